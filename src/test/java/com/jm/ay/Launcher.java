/*
 * Shared Robolectric helpers: install registers a fake launchable app, start builds MainActivity,
 * and settle and await wait out the app's background executor and main looper. The rest read
 * labels from adapters, seed folders into the database, drive the item menu by row title and lay
 * out a RecyclerView so its tiles exist. controller keeps the most recent activity's controller.
 */
package com.jm.ay;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapter.TileAdapter;

import com.jm.ay.db.MyDb;

import entity.ActionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import model.AppEntry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import util.AppGlobals;

/** Test helper: installs launchable apps, starts the launcher and waits for its background work. */
final class Launcher {
	static ActivityController<MainActivity> controller;

	static void install(String packageName, String label, String apkPath, boolean system) {
		var app = new ApplicationInfo();
		app.packageName = packageName;
		app.nonLocalizedLabel = label;
		app.sourceDir = apkPath;
		app.enabled = true;
		app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		var info = new PackageInfo();
		info.packageName = packageName;
		// Extract names its copy after this version.
		info.versionName = "2.5";
		info.applicationInfo = app;
		var packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packageManager.installPackage(info);
		// A MAIN/LAUNCHER activity makes queries for launcher activities return this package.
		var component = new ComponentName(packageName, packageName + ".Main");
		packageManager.addActivityIfNotPresent(component);
		var filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager.addIntentFilterForActivity(component, filter);
	}

	static void install(String packageName, String label) {
		// The nonexistent path makes extraction fail for such apps.
		install(packageName, label, "/nonexistent/" + packageName + ".apk", false);
	}

	// The launcher started with apps com.a.<label> installed
	static MainActivity launcher(String... labels) {
		for (var label : labels) {
			install("com.a." + label.toLowerCase(), label);
		}
		var activity = start();
		// Uses >= rather than == because apps installed by earlier calls in the same test also
		// count.
		await(() -> activity.appAdapter.count() >= labels.length);
		return activity;
	}

	static MainActivity start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		return controller.get();
	}

	// Runs the executor's queue and the main looper until both are quiet
	static void settle() {
		for (var i = 0; i < 5; i++) {
			try {
				// The executor has one thread, so waiting on an empty task means every earlier
				// task has finished.
				AppGlobals.env.executor.submit(() -> {}).get();
				Thread.sleep(20);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			// Idling the main looper runs posted callbacks, which may queue more background work;
			// five rounds let such chains finish.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void await(BooleanSupplier condition) {
		// At most 200 settle rounds, each with about 100 ms of sleep, before the test fails.
		for (var i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			settle();
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("condition not reached");
		}
	}

	static List<String> labels(TileAdapter adapter) {
		var labels = new ArrayList<String>();
		for (var i = 0; i < adapter.count(); i++) {
			labels.add(((AppEntry) adapter.item(i)).label);
		}
		return labels;
	}

	// A folder in the database holding the given packages, shown after a reload
	static void folder(MainActivity activity, long id, String label, String... packages) {
		var folder = new AppEntry();
		// A folder's packageName is its numeric id as text, and its sortTime stays 0.
		folder.packageName = "" + id;
		folder.label = label;
		folder.isFolder = true;
		MyDb.instance.appDao().insert(folder);
		for (var packageName : packages) {
			MyDb.instance.appDao().setParent(packageName, id);
		}
		// Toolbar button 2 reloads the list from the database.
		activity.binding.toolbar[2].performClick();
		await(() -> at(activity, label) >= 0);
	}

	// Long press on a tile, then the item menu's row with that title
	static void menu(MainActivity activity, RecyclerView list, int position, String title) {
		tile(list, position).performLongClick();
		var adapter = activity.itemMenu.adapter;
		for (var i = 0; i < adapter.getItemCount(); i++) {
			if (((ActionItem) adapter.getItem(i)).title.equals(title)) {
				tile(activity.itemMenu.findViewById(R.id.dlg_list), i).performClick();
				return;
			}
		}
		throw new AssertionError(title);
	}

	static int at(MainActivity activity, String label) {
		// Returns -1 when no tile has that label.
		return labels(activity.appAdapter).indexOf(label);
	}

	// The tile view at a position, laid out as a user sees it
	static View tile(RecyclerView list, int position) {
		// Measuring and laying out at 1920x1080 makes the RecyclerView bind holders; a position
		// outside that area has no holder, and findViewHolderForAdapterPosition returns null.
		list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1920, 1080);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}
}
