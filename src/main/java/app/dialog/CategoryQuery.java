package app.dialog;

import com.jm.ay.db.MyDb;

import source.StreamSource;

import stream.StreamEmitter;

/**
 * Emits the folders of the main list, except the one with the given id.
 */
public final class CategoryQuery implements StreamSource {
	public final long appId;

	public CategoryQuery(long appId) {
		this.appId = appId;
	}

	@Override
	public void subscribe(StreamEmitter emitter) {
		for (var entry : MyDb.instance.appDao().listByParent(0L)) {
			if (entry.isFolder && !entry.packageName.equals("" + appId)) {
				emitter.emit(entry);
			}
		}
		emitter.complete();
	}
}
