/*
 * Immutable pair of a main-list position and the entry shown there.
 */
package model;

/**
 * An entry and its row in the main list.
 */
public final class ItemPlacement {
	public final int position;
	public final AppEntry entry;

	public ItemPlacement(int position, AppEntry entry) {
		this.position = position;
		this.entry = entry;
	}
}
