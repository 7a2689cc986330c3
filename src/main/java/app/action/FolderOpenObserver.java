/*
 * Reacts to a stream about one folder: either a single value holding the whole entry list, or the
 * entries one by one followed by completion.
 */
package app.action;

import android.view.View;

import base.BaseObserver;

import com.jm.ay.MainActivity;

import java.util.List;

import model.AppEntry;

/**
 * Kind 0 opens the folder panel with the folder's entries. Other kinds add the entries of a
 * dissolved folder to the main list and then remove the folder's tile.
 */
public final class FolderOpenObserver extends BaseObserver {
	public final MainActivity activity;
	public final AppEntry folder;
	public final int kind;

	public FolderOpenObserver(MainActivity activity, AppEntry folder, int kind) {
		this.activity = activity;
		this.folder = folder;
		this.kind = kind;
	}

	@Override
	public void onNext(Object value) {
		switch (kind) {
			case 0:
				// Kind 0 expects the whole entry list as its value; anything else fails this cast.
				activity.folderAdapter.setItems((List<AppEntry>) value);
				activity.binding.folderPanel.setVisibility(View.VISIBLE);
				activity.binding.folderList.setVisibility(View.VISIBLE);
				activity.binding.folderList.requestFocus();
				break;
			default:
				activity.appAdapter.add((AppEntry) value);
		}
	}

	@Override
	public void onComplete() {
		if (kind == 0) {
			return;
		}
		// The folder tile is looked up by package name at completion; if it is already gone,
		// nothing is removed.
		var position = activity.appAdapter.indexOf(folder.packageName);
		if (position >= 0) {
			activity.appAdapter.remove(position);
		}
	}
}
