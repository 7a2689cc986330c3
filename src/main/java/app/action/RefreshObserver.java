/*
 * Dispatches on each value's runtime type; a value that is neither a placement nor a list change
 * must be an AppEntry, or the cast fails.
 */
package app.action;

import base.BaseObserver;

import com.jm.ay.MainActivity;

import model.AppEntry;
import model.ItemPlacement;
import model.ListChange;

/**
 * Applies what a stream reports to the main list: a placement replaces its row, a list change
 * renews, adds or removes a row, and an entry replaces its tile or, back in the main list, is added.
 */
public final class RefreshObserver extends BaseObserver {
	public final MainActivity activity;
	public final int kind;

	public RefreshObserver(MainActivity activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public void onNext(Object value) {
		var adapter = activity.appAdapter;
		if (value instanceof ItemPlacement) {
			var placement = (ItemPlacement) value;
			adapter.replace(placement.position, placement.entry);
		} else if (value instanceof ListChange) {
			var change = (ListChange) value;
			// Kind 1 wins over any entry: ListChange(1, 3), as dropApp emits it, removes row 3.
			if (change.kind == 1) {
				adapter.remove(change.position);
			} else if (change.entry != null) {
				adapter.add(change.entry);
			} else {
				adapter.changes.notifyChanged(change.position);
			}
		} else {
			var entry = (AppEntry) value;
			var position = adapter.indexOf(entry.packageName);
			if (position >= 0) {
				adapter.replace(position, entry);
			} else if (entry.parentId == 0L) {
				adapter.add(entry);
			}
		}
	}
}
