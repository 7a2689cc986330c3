/*
 * One instance in mode 0 serves the directory bar and another serves the thumbnail grid; both
 * drive the same dialog.
 */
package app.dialog;

import android.view.View;

import entity.DirItem;

import listener.ItemClickListener;

/**
 * Mode 0: a directory bar entry goes back to that folder. Other modes: a folder of the grid opens,
 * an image becomes the icon.
 */
public final class PickerListener implements ItemClickListener {
	public final FilePickerDialog dialog;
	public final int mode;

	public PickerListener(FilePickerDialog dialog, int mode) {
		this.dialog = dialog;
		this.mode = mode;
	}

	@Override
	public void onItemClick(View view, int position) {
		switch (mode) {
			case 0:
				// The bar is trimmed to the clicked folder before that folder loads, so the bar
				// always ends at the shown directory; clicking row 1 of A > B > C leaves A > B.
				dialog.dirAdapter.clearAfter(position);
				dialog.loadDir(((DirItem) dialog.dirAdapter.getItem(position)).path);
				break;
			default:
				var item = dialog.thumbAdapter.items.get(position);
				if (item.isDir) {
					dialog.dirAdapter.add(item);
					dialog.loadDir(item.path);
				} else {
					dialog.pick(item);
				}
		}
	}
}
