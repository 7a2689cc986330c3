package app.model;

import util.ObjectUtil;

import base.SizedBuffer;

import androidx.lifecycle.ViewModel;

import n.l_2;

public final class StoreViewModel extends ViewModel {
	public final l_2 store = new l_2();

	@Override
	public final void onCleared() {
		l_2 items = this.store;
		int size = items.c;
		if (size > 0) {
			ObjectUtil.consume(items.b[0]);
			throw null;
		}
		Object[] values = items.b;
		for (int i = 0; i < size; i++) {
			values[i] = null;
		}
		// The slots are nulled before the count is reset, so no stale references stay below the
		// new count.
		items.c = 0;
	}

	static {
		new SizedBuffer(16);
	}
}
