/*
 * Runnable for the shared executor that writes an entry's label to the database by package name;
 * every kind, 0, 1 or any other, makes the same setLabel call, so the result does not depend on
 * the kind.
 */
package app.action;

import com.jm.ay.db.MyDb;

import model.AppEntry;

public final class DbWriteTask
implements Runnable
{
	public final int kind;
    public final AppEntry app;
    
	public DbWriteTask(int kind, AppEntry app)
	{
		this.kind = kind;
        this.app = app;
	}

	@Override
	public final void run()
	{
		var entry = this.app;
		switch (this.kind)
		{
			case 0:
				mode0();
				break;
			case 1:
				mode1(entry);
				break;
			default:
				modeDefault(entry);
		}
	}

	private void mode0()
	{
		var entry = this.app;
		MyDb.instance.appDao().setLabel(entry.packageName, entry.label);
	}

	private void mode1(AppEntry entry)
	{
		MyDb.instance.appDao().setLabel(entry.packageName, entry.label);
	}

	private void modeDefault(AppEntry entry)
	{
		MyDb.instance.appDao().setLabel(entry.packageName, entry.label);
	}
}
