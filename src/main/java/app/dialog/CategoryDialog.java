/*
 * Builds a dialog whose layout and buttons depend on a mode, and lists categories to choose from.
 * Modes 1 and 2 only wire two buttons, while every other mode also fills in the version text and
 * extra listeners through draw. showCategories shows the dialog and adds fixed entries. It then
 * loads the stored categories on the io scheduler and hands them to CategoryResultHandler on the
 * main thread.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.EntryAdapter;

import app.action.AppItemAction;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import model.AppEntry;

import ui.BaseDialog;

public final class CategoryDialog extends BaseDialog {
	/**
	 * initCode is assigned in the static block rather than at its declaration, so it is not a
	 * compile-time constant. noneCode and dismissCode are constants, and all three equal 0.
	 */
	public static final int initCode;
	public static final int noneCode = 0;
	public static final int dismissCode = 0;

	static {
		initCode = 0;
	}

	public CategoryDialog(Activity activity, Context context, int mode) {
		// modes 1 and 2 share one layout, every other mode uses the version layout
		super(activity, context, mode == 1 || mode == 2 ? 2131427377 : 2131427375);
		switch (mode) {
		case 1:
			// DialogClickListener kinds 2 and 4 both dismiss this dialog, so modes 1 and 2 differ
			// only in which ClickDispatcher kind they use.
			findViewById(2131231243).setOnClickListener(new DialogClickListener(2, this));
			findViewById(2131231244).setOnClickListener(new ClickDispatcher(3));
			return;
		case 2:
			findViewById(2131231243).setOnClickListener(new DialogClickListener(4, this));
			findViewById(2131231244).setOnClickListener(new ClickDispatcher(6));
			return;
		default:
			draw();
			return;
		}
	}

	private void draw() {
		findViewById(2131231243).setOnClickListener(new AboutClickListener(this, 0));
		findViewById(2131231244).setOnClickListener(new ClickDispatcher(0));
		String version;
		try {
			// If the lookup fails, the version text is left empty and the rest of the dialog is
			// still set up.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			version = "当前版本：" + packageInfo.versionName;
		} catch (Exception ep) {
			ep.printStackTrace();
			version = "";
		}
		((TextView) findViewById(2131231249)).setText(version);
		try {
			String str = "由【示例工作室】冠名开发\n如有BUG请到QQ频道反馈";
			// Only the Base64 form of this text goes to standard output. The text view shows the
			// fixed string below, decoded as UTF-8.
			System.out.println(Base64.encodeToString(str.getBytes("UTF-8"), 0));
			str = "55Sx44CQ5bqU55So566h5a6244CR5Yag5ZCN5byA5Y+RCuWmguaciUJVR+ivt+WIsFFR6aKR6YGT5Y+N6aaI";
			str = new String(Base64.decode(str, 0), "UTF-8");
			((TextView) findViewById(2131231248)).setText(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		findViewById(2131231227).setOnClickListener(new AboutClickListener(this, 1));
	}

	public void showCategories(long appId, AppItemAction action) {
		super.show();
		((TextView) findViewById(2131231247)).setText("请选择分类");
		RecyclerView recyclerView = findViewById(2131231236);
		recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
		final EntryAdapter adapter = new EntryAdapter(2);
		// When appId is 0 the no-category entry is left out, and the new-category entry is the
		// only fixed item.
		if (appId != 0) {
			AppEntry none = new AppEntry();
			none.label = "不分类";
			none.packageName = "0";
			adapter.add(none);
		}
		AppEntry newCategory = new AppEntry();
		newCategory.label = "新建分类";
		newCategory.packageName = "";
		adapter.add(newCategory);
		recyclerView.setAdapter(adapter);
		// The listener and both fixed entries are in place before the category query starts.
		adapter.listener = new CategoryClickListener(this, action, adapter, 1);
		CategoryQuery query = new CategoryQuery(appId);
		Observable.create(query).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new CategoryResultHandler(adapter));
	}
}
