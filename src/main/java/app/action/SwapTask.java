package app.action;

import com.jm.ay.MainActivity;
import com.jm.ay.db.MyDb;

import model.AppEntry;

import source.StreamSource;

import stream.StreamEmitter;

/**
 * Kind 0 moves an entry into an existing category. Other kinds insert the item and place the
 * target under it.
 */
public final class SwapTask
implements StreamSource
{
	public final int kind;
	public final AppEntry app;
	public final AppEntry target;

	public SwapTask(AppEntry app, AppEntry target, int kind)
	{
		this.kind = kind;
		this.app = app;
		this.target = target;
	}

	@Override
	public final void subscribe(StreamEmitter emitter)
	{
		var target = this.target;
		var item = this.app;
		var unused = MainActivity.INIT_STATE;
		switch (this.kind)
		{
			case 0:
				mode0(emitter, target, item);
				break;
			default:
				mode1(emitter, target, item);
		}
	}

	// Moves the item into the target category and renews the icons of the old and new category
	private void mode0(StreamEmitter emitter, AppEntry target, AppEntry item)
	{
		// The target's packageName is used as the category id and must parse as a long.
		MyDb.instance.appDao().setParent(item.packageName, Long.valueOf(target.packageName));
		// Using the current time as the order puts the entry well above the 0-based indices that
		// list saves write.
		MyDb.instance.appDao().setOrder(item.packageName, System.currentTimeMillis());
		// Only an entry with parentId above 0 has an old category. That category is emitted before
		// the target.
		if (item.parentId > 0L)
		{
			var oldCategory = MyDb.instance.appDao().find("" + item.parentId);
			if (oldCategory != null)
			{
				oldCategory.iconKey = oldCategory.packageName + System.currentTimeMillis();
				MyDb.instance.appDao().setIconKey(oldCategory.packageName, oldCategory.iconKey);
				MainActivity.invalidateIcon(oldCategory.packageName);
				emitter.emit(oldCategory);
			}

		}
		target.iconKey = target.packageName + System.currentTimeMillis();
		MyDb.instance.appDao().setIconKey(target.packageName, target.iconKey);
		MainActivity.invalidateIcon(target.packageName);
		emitter.emit(target);
		emitter.complete();
	}
	
	private void mode1(StreamEmitter emitter, AppEntry target, AppEntry item)
	{
		MyDb.instance.appDao().insert(item);
		// The item's packageName must parse as a long to become the target's parent.
		MyDb.instance.appDao().setParent(target.packageName, Long.valueOf(item.packageName));
		MainActivity.invalidateIcon(item.packageName);
		emitter.complete();
	}
}
