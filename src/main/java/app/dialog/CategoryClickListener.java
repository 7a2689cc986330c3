/*
 * The adapter's rows must all be AppEntry objects, or the cast fails. The dialog is closed before
 * the action runs, and kind does not change what happens.
 */
package app.dialog;

import android.view.View;

import adapter.EntryAdapter;

import app.action.AppItemAction;

import listener.ItemClickListener;

import model.AppEntry;

/**
 * A category picked in the category dialog goes to the item action.
 */
public final class CategoryClickListener implements ItemClickListener {
	public final CategoryDialog dialog;
	public final AppItemAction action;
	public final EntryAdapter adapter;
	public final int kind;

	public CategoryClickListener(CategoryDialog dialog, AppItemAction action, EntryAdapter adapter, int kind) {
		this.dialog = dialog;
		this.action = action;
		this.adapter = adapter;
		this.kind = kind;
	}

	@Override
	public void onItemClick(View view, int position) {
		dialog.dismiss();
		action.assignCategory((AppEntry) adapter.getItem(position));
	}
}
