/*
 * Observable source for category changes. Kind 0 moves an entry into a category and emits the
 * category entries whose icons changed. Any other kind stores a new category, puts the target
 * entry into it and emits nothing. A category's packageName holds its numeric id, which is parsed
 * with Long.valueOf.
 */
package app.action;

import com.jm.ay.MainActivity;
import com.jm.ay.db.MyDb;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import model.AppEntry;

public final class SwapTask
implements ObservableOnSubscribe<Object>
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
	public final void subscribe(ObservableEmitter<Object> emitter)
	{
		var target = this.target;
		var item = this.app;
		switch (this.kind)
		{
			case 0:
				moveToCategory(emitter, target, item);
				break;
			default:
				createCategory(emitter, target, item);
		}
	}

	// Moves the item into the target category and renews the icons of the old and new category
	private void moveToCategory(ObservableEmitter<Object> emitter, AppEntry target, AppEntry item)
	{
		MyDb.instance.appDao().setParent(item.packageName, Long.valueOf(target.packageName));
		MyDb.instance.appDao().setOrder(item.packageName, System.currentTimeMillis());
		// item.parentId is the in-memory value, which setParent does not touch, so it still names
		// the old category; a value of 0 or less means the entry had no category.
		if (item.parentId > 0L)
		{
			var oldCategory = MyDb.instance.appDao().find("" + item.parentId);
			if (oldCategory != null)
			{
				// A new icon key is the package name plus the current time; for example, category
				// 7 at time 900 gives 7900.
				oldCategory.iconKey = oldCategory.packageName + System.currentTimeMillis();
				MyDb.instance.appDao().setIconKey(oldCategory.packageName, oldCategory.iconKey);
				MainActivity.invalidateIcon(oldCategory.packageName);
				emitter.onNext(oldCategory);
			}

		}
		target.iconKey = target.packageName + System.currentTimeMillis();
		MyDb.instance.appDao().setIconKey(target.packageName, target.iconKey);
		MainActivity.invalidateIcon(target.packageName);
		emitter.onNext(target);
		emitter.onComplete();
	}
	
	private void createCategory(ObservableEmitter<Object> emitter, AppEntry target, AppEntry item)
	{
		// In this branch item is the new category, and target is the entry placed in it.
		MyDb.instance.appDao().insert(item);
		MyDb.instance.appDao().setParent(target.packageName, Long.valueOf(item.packageName));
		MainActivity.invalidateIcon(item.packageName);
		emitter.onComplete();
	}
}
