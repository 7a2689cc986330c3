/*
 * Click handler for the toolbar buttons, one instance per action: 0 closes the open folder, 1
 * sends the task to the back, 2 queues a reload, 3 finishes the activity, 4 and 5 step a saved
 * setting, and any other value opens the category dialog.
 */
package app.action;

import android.view.View;

import app.dialog.CategoryDialog;

import com.google.gson.JsonPrimitive;
import com.jm.ay.MainActivity;

import java.io.BufferedWriter;
import java.io.FileWriter;

import util.AppGlobals;
import util.Toasts;

public final class ToolbarClickListener
implements View.OnClickListener
{
	public final int action;
	public final MainActivity activity;
	
	public ToolbarClickListener(MainActivity activity, int action)
	{
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		var settings = Toasts.settings;
		switch (this.action)
		{
			case 0:
				// Focus moves to the main list before the folder views are hidden.
				this.activity.binding.appList.requestFocus();
				this.activity.binding.folderPanel.setVisibility(View.GONE);
				this.activity.binding.folderList.setVisibility(View.GONE);
				break;
			case 1:
				this.activity.moveTaskToBack(true);
				break;
			case 2:
				AppGlobals.env.executor.submit(new MainTask(this.activity, 0));
				break;
			case 3:
				this.activity.finish();
				break;
			case 4:
				// Cycles the icon style through 1..4 and saves it
				settings.iconStyle++;
				if (settings.iconStyle > 4)
				{
					settings.iconStyle = 1;
				}
				// The whole settings JSON overwrites the file, because FileWriter truncates it; if
				// the write throws, the new style still applies in memory.
				try
				{
					settings.json.add("IcoStyle", new JsonPrimitive(settings.iconStyle));
					try (var writer = new BufferedWriter(new FileWriter(settings.file)))
					{
						writer.write(settings.json.toString());
						writer.flush();
					}
				}
				catch (Exception e) {}
				Toasts.show("切换样式" + settings.iconStyle);
				this.activity.applyIconStyle();
				break;
			case 5:
				// Cycles the background through 1..2, saves it and applies it
				settings.backgroundType++;
				if (settings.backgroundType > 2)
				{
					settings.backgroundType = 1;
				}
				try
				{
					settings.json.add("BzType", new JsonPrimitive(settings.backgroundType));
					try (var writer = new BufferedWriter(new FileWriter(settings.file)))
					{
						writer.write(settings.json.toString());
						writer.flush();
					}
				}
				catch (Exception e) {}
				// Each of the two values maps to a fixed drawable resource; any other value leaves
				// the window background unchanged.
				switch (settings.backgroundType)
				{
					case 1:
						this.activity.getWindow().setBackgroundDrawableResource(2131165438);
						break;
					case 2:
						this.activity.getWindow().setBackgroundDrawableResource(2131165439);
				}
				break;
			default:
				var categoryDialog = new CategoryDialog(this.activity, this.activity, 0);
				categoryDialog.show();
		}
	}
}
