/*
 * Observable source that either dissolves a folder or reads its entries. Kind 0 moves every entry
 * out and deletes the folder row; any other kind emits the folder's entries as one list. The
 * folder's packageName holds its numeric id and is parsed with Long.valueOf, so a non-numeric
 * value throws before any work is done.
 */
package app.action;

import android.database.sqlite.SQLiteStatement;

import com.jm.ay.db.MyDb;

import data.AppDao;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import model.AppEntry;

import sql.SharedStatement;


public final class DbLoadTask
implements ObservableOnSubscribe<Object>
{
	public final int kind;
    public final AppEntry app;

	public DbLoadTask(int kind, AppEntry app)
	{
		this.kind = kind;
        this.app = app;
	}

	@Override
	public final void subscribe(ObservableEmitter<Object> emitter)
	{
		var folder = this.app;
		switch (this.kind)
		{
			case 0:
				dissolveFolder(emitter, folder);
				break;
			default:
				loadEntries(emitter, folder);
		}
	}

	// Gives each entry of the folder a new sort time, emits it and finally deletes the folder
	private void dissolveFolder(ObservableEmitter<Object> emitter, AppEntry folder)
	{
		var entries = MyDb.instance.appDao().listByParent(Long.valueOf(folder.packageName));
		var i = 0;
		while (i < entries.size())
		{
			var entry = entries.get(i);
			// Adding the index keeps the sort times strictly increasing in list order; for
			// example, three entries read at time T get T, T+1 and T+2.
			entry.sortTime = System.currentTimeMillis() + i;
			entry.parentId = 0L;
			AppDao dao = MyDb.instance.appDao();
			String packageName = entry.packageName;
			long sortTime = entry.sortTime;
			MyDb database = dao.database;
			database.ensureBackgroundThread();
			SharedStatement statementSlot = dao.sortTimeStatement;
			// The shared statement binds only the sort time and the package name, while parentId
			// is changed on the emitted object. The statement is always released and the
			// transaction always closed, even if the update throws.
			SQLiteStatement statement = statementSlot.acquire();
			statement.bindLong(1, sortTime);
			if (packageName == null)
			{
				statement.bindNull(2);
			}
			else
			{
				statement.bindString(2, packageName);
			}
			try
			{
				database.openTransaction();
				try
				{
					statement.executeUpdateDelete();
					database.markSuccessful();
				}
				finally
				{
					database.closeTransaction();
				}
			}
			finally
			{
				statementSlot.release(statement);
			}
			emitter.onNext(entry);
			i++;
		}
		// The folder row is deleted only after all of its entries have been written and emitted.
		MyDb.instance.appDao().delete(folder.packageName);
		emitter.onComplete();
	}

	private void loadEntries(ObservableEmitter<Object> emitter, AppEntry folder)
	{
		emitter.onNext(MyDb.instance.appDao().listByParent(Long.valueOf(folder.packageName)));
		emitter.onComplete();
	}
}
