/*
 * Runnable for the shared executor, chosen by kind: 0 to 2 reload the app list, 3 saves the
 * main-list order, and any other value loads the root entries into the activity before reloading.
 */
package app.action;

import com.jm.ay.MainActivity;
import com.jm.ay.db.MyDb;

import util.Toasts;

public final class MainTask
implements Runnable
{
	public final int kind;
	public final MainActivity activity;

	public MainTask(MainActivity activity, int kind)
	{
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		switch (this.kind)
		{
			case 0:
				mode0();
				break;
			case 1:
				mode1();
				break;
			case 2:
				mode2();
				break;
			case 3:
				saveOrder();
				break;
			default:
				loadRootEntries();
		}
	}

	private void mode0()
	{
		this.activity.reloadApps();
	}

	private void mode1()
	{
		this.activity.reloadApps();
	}

	private void mode2()
	{
		this.activity.reloadApps();
	}
	
	// Stores the current order of the main list
	private void saveOrder()
	{
		var i = 0;
		while (i < this.activity.appAdapter.count())
		{
			// item(i) is read before i++ takes effect, so each row gets its own index as its
			// order, starting with order 0 for the first row.
			MyDb.instance.appDao().setOrder(this.activity.appAdapter.item(i).packageName, i++);
		}
	}
	
	private void loadRootEntries()
	{
		this.activity.rootEntries = MyDb.instance.appDao().listByParent(0L);
		// An empty root list shows a toast; in either case the handler gets message 2 before the
		// reload.
		if (this.activity.rootEntries.size() == 0)
		{
			Toasts.show("正在生成横图标中");
		}
		this.activity.handler.sendEmptyMessage(2);
		this.activity.reloadApps();
	}

}
