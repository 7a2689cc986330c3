/*
 * The position constructor leaves entry null and the entry constructor sets position to -1, so
 * each change carries exactly one of the two.
 */
package model;

/**
 * A change of the main list: kind 0 renews the row at position or adds entry, kind 1 removes the row.
 */
public final class ListChange {
	public final int kind;
	public final int position;
	public final AppEntry entry;

	public ListChange(int kind, int position) {
		this.kind = kind;
		this.position = position;
		this.entry = null;
	}

	public ListChange(int kind, AppEntry entry) {
		this.kind = kind;
		this.position = -1;
		this.entry = entry;
	}
}
