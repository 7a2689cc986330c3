/*
 * Pairs a menu row's title with an int icon value, both fixed at construction.
 */
package entity;

/**
 * One row of the item menu.
 */
public final class ActionItem {
	public final String title;
	public final int icon;

	public ActionItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}
}
