/*
 * Plays two roles in one flow: the ConfirmListener of the name editor, whose confirm starts the
 * work, and the observer of that work, whose completion updates the grids.
 */
package app.action;

import app.dialog.ConfirmListener;

import base.BaseObserver;

import com.jm.ay.MainActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import model.AppEntry;

/**
 * Once the new category has a name, creates it as a folder with a numeric id and puts the entry
 * in it. The entry leaves the main list (kind 0) or the open folder (other kinds), and the folder
 * tile is added to the main list.
 */
public final class NewCategoryCallback extends BaseObserver implements ConfirmListener {
	public final MainActivity activity;
	public final AppEntry category;
	public final AppEntry entry;
	public final int position;
	public final int kind;

	public NewCategoryCallback(MainActivity activity, AppEntry category, AppEntry entry, int position, int kind) {
		this.activity = activity;
		this.category = category;
		this.entry = entry;
		this.position = position;
		this.kind = kind;
	}

	@Override
	public void onConfirm() {
		// The current time in milliseconds becomes the folder's numeric id, kept as text so iconOf
		// and CategoryMoveSource can parse it back with Long.parseLong.
		category.packageName = "" + System.currentTimeMillis();
		category.iconKey = category.packageName;
		category.isFolder = true;
		category.sortTime = System.currentTimeMillis();
		// SwapTask runs on the io scheduler, and its completion comes back on the main thread,
		// where the adapters may be changed.
		Observable.create(new SwapTask(category, entry, 1))
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribeWith(this);
	}

	/**
	 * Removes by the position captured when the menu opened, so that list must not have shifted in
	 * the meantime.
	 */
	@Override
	public void onComplete() {
		(kind == 0 ? activity.appAdapter : activity.folderAdapter).remove(position);
		activity.appAdapter.add(category);
	}
}
