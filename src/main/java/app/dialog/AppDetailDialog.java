/*
 * Builds the long-press menu on the dialog_list layout. show stores the entry and its action,
 * fills a new EntryAdapter in mode 0 with one ActionItem per row title, and hands row clicks to an
 * AppActionHandler bound to this dialog.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.EntryAdapter;

import app.action.AppItemAction;

import com.jm.ay.R;

import entity.ActionItem;

import java.io.File;

import model.AppEntry;

import ui.BaseDialog;

/**
 * The item menu: the entry's action rows. Row 1 of an app is 提取; a folder can be dissolved.
 */
public final class AppDetailDialog extends BaseDialog {
	public static final int initCode = 0;
	/**
	 * Positions follow array order, so an app gets six rows and a folder three, and the same
	 * position means a different action for each.
	 */
	private static final String[] APP_ROWS = {"卸载", "提取", "换标", "改名", "移位", "归类"};
	private static final String[] FOLDER_ROWS = {"改名", "移位", "解散"};

	public EntryAdapter adapter;
	public AppEntry app;
	public AppItemAction listener;

	public AppDetailDialog(Activity activity, Context context) {
		super(activity, context, R.layout.dialog_list);
		findViewById(R.id.dlg_close).setOnClickListener(new DialogClickListener(0, this));
		findViewById(R.id.dlg_body).setOnClickListener(new ClickDispatcher(1));
	}

	public void show(AppEntry app, AppItemAction listener) {
		this.app = app;
		this.listener = listener;
		((TextView) findViewById(R.id.dlg_title)).setText(app.label);
		// A new adapter on every show, so rows left from an earlier entry never remain.
		adapter = new EntryAdapter(0);
		for (var title : app.isFolder ? FOLDER_ROWS : APP_ROWS) {
			adapter.add(new ActionItem(title, title.equals("提取") ? R.drawable.ic_extract : R.drawable.ic_action));
		}
		adapter.listener = new AppActionHandler(this, 1);
		RecyclerView list = findViewById(R.id.dlg_list);
		list.setLayoutManager(new LinearLayoutManager(context));
		list.setAdapter(adapter);
		show();
	}

	// Where files go when the device has no external storage
	public static File fallbackDir(Context context) {
		// Returns the app-specific external files directory; Android returns null when that
		// storage is unavailable.
		return context.getExternalFilesDir(null);
	}
}
