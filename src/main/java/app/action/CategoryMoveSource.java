/*
 * Runs as an Observable source, so subscribe does its database writes on whatever scheduler the
 * subscriber picks and reports each result through the emitter.
 */
package app.action;

import com.jm.ay.MainActivity;
import com.jm.ay.db.MyDb;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import model.AppEntry;

/**
 * Moves an entry of an open folder: into another folder as SwapTask does, or, for category "0",
 * back to the main list, emitting its old folder with a renewed icon and then the entry.
 */
public final class CategoryMoveSource implements ObservableOnSubscribe<Object> {
	public final MainActivity activity;
	public final AppEntry entry;
	public final AppEntry category;
	public final int kind;

	public CategoryMoveSource(MainActivity activity, AppEntry entry, AppEntry category, int kind) {
		this.activity = activity;
		this.entry = entry;
		this.category = category;
		this.kind = kind;
	}

	@Override
	public void subscribe(ObservableEmitter<Object> emitter) {
		if (!category.packageName.equals("0")) {
			new SwapTask(entry, category, 0).subscribe(emitter);
			return;
		}
		var dao = MyDb.instance.appDao();
		dao.setParent(entry.packageName, 0L);
		dao.setOrder(entry.packageName, System.currentTimeMillis());
		// The old folder's id is read before entry.parentId is reset below; a folder's packageName
		// holds its numeric id as text.
		var folder = dao.find("" + entry.parentId);
		if (folder != null) {
			// A new icon key together with the dropped cache entry makes iconOf rebuild the
			// folder's mosaic, now without this entry.
			folder.iconKey = folder.packageName + System.currentTimeMillis();
			dao.setIconKey(folder.packageName, folder.iconKey);
			MainActivity.invalidateIcon(folder.packageName);
			emitter.onNext(folder);
		}
		// Reset on the caller's object too, so an observer such as RefreshObserver sees a root
		// entry and adds its tile to the main list.
		entry.parentId = 0L;
		emitter.onNext(entry);
		emitter.onComplete();
	}
}
