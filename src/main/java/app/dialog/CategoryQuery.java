/*
 * Runs as an Observable source over the root rows, listByParent(0L); the excluded id is compared
 * as text, because a folder keeps its numeric id in packageName.
 */
package app.dialog;

import com.jm.ay.db.MyDb;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Emits the folders of the main list, except the one with the given id.
 */
public final class CategoryQuery implements ObservableOnSubscribe<Object> {
	public final long appId;

	public CategoryQuery(long appId) {
		this.appId = appId;
	}

	@Override
	public void subscribe(ObservableEmitter<Object> emitter) {
		for (var entry : MyDb.instance.appDao().listByParent(0L)) {
			if (entry.isFolder && !entry.packageName.equals("" + appId)) {
				emitter.onNext(entry);
			}
		}
		emitter.onComplete();
	}
}
