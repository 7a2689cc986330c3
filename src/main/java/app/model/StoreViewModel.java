/*
 * Holds one ValueArray for as long as the view model lives. onCleared, which the lifecycle library
 * calls once when the model's owner is finished, works on that array's size and values.
 */
package app.model;

import base.SizedBuffer;

import androidx.lifecycle.ViewModel;

import collection.ValueArray;

public final class StoreViewModel extends ViewModel {
	public final ValueArray store = new ValueArray();

	@Override
	public final void onCleared() {
		ValueArray items = this.store;
		int size = items.size;
		if (size > 0) {
			throw null;
		}
		Object[] values = items.values;
		for (int i = 0; i < size; i++) {
			values[i] = null;
		}
		items.size = 0;
	}

	static {
		new SizedBuffer(16);
	}
}
