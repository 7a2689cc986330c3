/*
 * Appends each emitted folder to the category list as it arrives, so rows show up one at a time.
 */
package app.dialog;

import adapter.EntryAdapter;

import base.BaseObserver;

public final class CategoryResultHandler extends BaseObserver {
	public final EntryAdapter adapter;

	public CategoryResultHandler(EntryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onNext(Object category) {
		adapter.add(category);
	}
}
