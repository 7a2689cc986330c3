/*
 * Hosts the launcher screen and the state most other classes reach through it: the two
 * TileAdapters, the item menu, the settings and a static cache of icon drawables. onCreate sets up
 * the globals, the database and the views, then starts the background tasks. reloadApps brings the
 * database in line with the installed launchable apps and hands the root list to the main thread
 * through the handler. Package broadcasts and PackageEvents keep tiles current, a key-driven move
 * mode repositions a tile, and iconOf builds each drawable from a saved PNG or, for a folder, a
 * mosaic of its children.
 */
package com.jm.ay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import adapter.TileAdapter;

import app.action.AppItemAction;
import app.action.AppListListener;
import app.action.MainTask;
import app.action.RefreshObserver;
import app.action.SheetStateListener;
import app.action.ToolbarClickListener;
import app.dialog.AppDetailDialog;
import app.startup.BackgroundTask;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.jm.ay.db.MyDb;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import entity.PackageEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import model.AppEntry;
import model.ListChange;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pools.PoolRegistry;

import util.AppGlobals;
import util.Toasts;

/**
 * The launcher: a grid of the root entries (apps and folders), an open-folder panel and a toolbar.
 */
public final class MainActivity extends Activity {
	/**
	 * Side in pixels of every saved icon and every folder mosaic.
	 */
	private static final int ICON_SIZE = 96;
	/**
	 * Keyed by package name and shared across instances; invalidateIcon drops one entry so the
	 * next iconOf rebuilds it. A concurrent map lets stream sources such as CategoryMoveSource
	 * invalidate entries while the main thread reads.
	 */
	private static final Map<String, Drawable> icons = new ConcurrentHashMap<>();

	public Binding binding;
	public TileAdapter appAdapter;
	public TileAdapter folderAdapter;
	public AppDetailDialog itemMenu;
	public Handler handler;
	/**
	 * Set by reloadApps and shown when the handler gets message 2.
	 */
	public List<AppEntry> rootEntries;
	/**
	 * Columns of both grids; the move mode's up and down keys also step by this many tiles.
	 */
	public int spanCount;
	public int displayMode;
	// The tile being moved by startMove and where it would land; -1 when no move runs
	private int moveFrom = -1;
	private int moveTarget;

	/**
	 * Looks the views up once; toolbar order is the index each ToolbarClickListener receives, so
	 * index 0 is the folder close button.
	 */
	public static final class Binding {
		public final TvRecyclerView appList;
		public final TvRecyclerView folderList;
		public final ConstraintLayout folderPanel;
		public final View[] toolbar;

		Binding(Activity activity) {
			appList = activity.findViewById(R.id.app_list);
			folderList = activity.findViewById(R.id.folder_list);
			folderPanel = activity.findViewById(R.id.folder_panel);
			toolbar = new View[]{activity.findViewById(R.id.folder_close), activity.findViewById(R.id.tool_back),
					activity.findViewById(R.id.tool_reload), activity.findViewById(R.id.tool_exit), activity.findViewById(R.id.tool_style),
					activity.findViewById(R.id.tool_background), activity.findViewById(R.id.tool_about)};
		}
	}

	// Package broadcasts: 1001 removes, 1002 drops a disabled app, any other adds or renews
	private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			var action = intent.getAction();
			// A removal that is part of an update is skipped; the replace broadcast that follows
			// renews the entry instead.
			if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
				return;
			}
			var position = Intent.ACTION_PACKAGE_REMOVED.equals(action) ? 1001 : Intent.ACTION_PACKAGE_CHANGED.equals(action) ? 1002 : 0;
			// The package name is the scheme-specific part of the package: URI, and the code above
			// travels as the position argument; the work runs on io, and its results reach the
			// main list through RefreshObserver.
			Observable.create(new AppItemAction(MainActivity.this, position, intent.getData().getSchemeSpecificPart(), 0))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeWith(new RefreshObserver(MainActivity.this, 1));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The globals and the database are created before the views, adapters and tasks that use
		// them.
		AppGlobals.env = new AppGlobals(getApplicationContext());
		MyDb.instance = new MyDb(getApplicationContext());
		// The cache is static and outlives the activity, so a recreated activity starts with
		// drawables built on its own resources.
		icons.clear();
		loadSettings();
		setContentView(R.layout.activity_main);
		// Needs loadSettings first; backgroundType 2 picks bg_2, and any other value, the default
		// 1 included, picks bg_1.
		getWindow().setBackgroundDrawableResource(Toasts.settings.backgroundType == 2 ? R.drawable.bg_2 : R.drawable.bg_1);
		binding = new Binding(this);
		// Message 2, sent by reloadApps, shows rootEntries on the main thread; other messages are
		// consumed and ignored.
		handler = new Handler(Looper.getMainLooper(), message -> {
			if (message.what == 2) {
				appAdapter.setItems(rootEntries);
			}
			return true;
		});
		appAdapter = new TileAdapter(this, new AppListListener(this, 0));
		folderAdapter = new TileAdapter(this, new AppListListener(this, 1));
		// Both grids start with one column; applyIconStyle sets the real count once the adapters
		// exist.
		binding.appList.setLayoutManager(new GridLayoutManager(this, 1));
		binding.folderList.setLayoutManager(new GridLayoutManager(this, 1));
		binding.appList.setAdapter(appAdapter);
		binding.folderList.setAdapter(folderAdapter);
		// Must come after the layout managers are set, because it casts them to GridLayoutManager.
		applyIconStyle();
		for (var i = 0; i < binding.toolbar.length; i++) {
			binding.toolbar[i].setOnClickListener(new ToolbarClickListener(this, i));
		}
		itemMenu = new AppDetailDialog(this, this);
		EventBus.getDefault().register(this);
		var filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		filter.addDataScheme("package");
		// The package data scheme is needed, because package broadcasts carry a package: URI and
		// would not match a filter without it.
		registerReceiver(packageReceiver, filter);
		var executor = AppGlobals.env.executor;
		PoolRegistry.executors.put(executor, Boolean.TRUE);
		// BackgroundTask 1 repeats every minute after a one-minute delay; BackgroundTask 2 and
		// MainTask mode 4 each run once, right away.
		executor.scheduleWithFixedDelay(new BackgroundTask(1), 1, 1, TimeUnit.MINUTES);
		executor.submit(new BackgroundTask(2));
		executor.submit(new MainTask(this, 4));
	}

	@Override
	protected void onDestroy() {
		// Undoes both registrations made in onCreate, so neither the bus nor the system calls a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
		unregisterReceiver(packageReceiver);
		super.onDestroy();
	}

	private void loadSettings() {
		var settings = new Toasts();
		settings.file = new File(getFilesDir(), "settings.json");
		// A missing or unparsable file, or a top level that is not an object, falls back to an
		// empty object, so every setting takes its default.
		try {
			settings.json = JsonParser.parseString(new String(Files.readAllBytes(settings.file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception e) {
			settings.json = new JsonObject();
		}
		settings.iconStyle = setting(settings.json, "IcoStyle");
		settings.backgroundType = setting(settings.json, "BzType");
		Toasts.settings = settings;
	}

	// A number saved under the key, or 1
	private static int setting(JsonObject json, String key) {
		var value = json.get(key);
		// Anything absent, non-primitive or non-numeric gives 1; a quoted number is a string
		// primitive, so "3" also gives 1.
		return value instanceof JsonPrimitive && ((JsonPrimitive) value).isNumber() ? value.getAsInt() : 1;
	}

	// The style sets the number of columns: 4 for style 1 up to 7 for style 4
	public void applyIconStyle() {
		// Only the main grid is told to rebind; the folder grid takes the new count from its
		// layout manager.
		spanCount = Toasts.settings.iconStyle + 3;
		((GridLayoutManager) binding.appList.getLayoutManager()).setSpanCount(spanCount);
		((GridLayoutManager) binding.folderList.getLayoutManager()).setSpanCount(spanCount);
		appAdapter.notifyDataSetChanged();
	}

	// Brings the database in line with the installed launchable apps, then shows the root entries
	public void reloadApps() {
		var dao = MyDb.instance.appDao();
		var installed = new HashSet<String>();
		// Only activities answering the launcher intent count, so an app without a launcher entry
		// never gets a row and is deleted below if it had one.
		var launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		for (var resolveInfo : AppGlobals.env.packageManager.queryIntentActivities(launcher, 0)) {
			var info = resolveInfo.activityInfo.applicationInfo;
			// The launcher itself is skipped, and a second launcher activity of the same app is
			// skipped because the set's add returns false.
			if (info.packageName.equals(AppGlobals.env.selfPackage) || !installed.add(info.packageName)) {
				continue;
			}
			// New apps get a full row from toEntry; known ones are passed to updateInfo with their
			// enabled state, APK path and system flag.
			if (dao.find(info.packageName) == null) {
				dao.insert(toEntry(info));
			} else {
				dao.updateInfo(info.packageName, info.enabled, info.sourceDir, (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
			}
		}
		// Walks the root and one level of folders and deletes every app row whose package is no
		// longer installed. A folder is never deleted here, since it is never in the inner list,
		// so an emptied folder stays.
		for (var root : dao.listByParent(0L)) {
			for (var entry : root.isFolder ? dao.listByParent(Long.parseLong(root.packageName)) : List.of(root)) {
				if (!installed.contains(entry.packageName)) {
					dao.delete(entry.packageName);
				}
			}
		}
		// Read again after the deletions so the grid shows the cleaned list; the handler hands it
		// to the main thread.
		rootEntries = dao.listByParent(0L);
		handler.sendEmptyMessage(2);
	}

	/**
	 * label and name both start as the system label, and iconKey as the package name.
	 */
	public AppEntry toEntry(ApplicationInfo info) {
		var entry = new AppEntry();
		entry.packageName = info.packageName;
		entry.label = info.loadLabel(AppGlobals.env.packageManager).toString();
		entry.name = entry.label;
		entry.iconKey = info.packageName;
		entry.sortTime = System.currentTimeMillis();
		entry.system = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		entry.apkPath = info.sourceDir;
		return entry;
	}

	// Deletes the package's row and reports its tile in the main list for removal
	public void dropApp(String packageName, ObservableEmitter<Object> emitter) {
		MyDb.instance.appDao().delete(packageName);
		// Looks only in the main list, so an app inside a folder loses its database row but emits
		// nothing.
		var position = appAdapter.indexOf(packageName);
		if (position >= 0) {
			emitter.onNext(new ListChange(1, position));
		}
	}

	/**
	 * Serves only the main grid: the entry is read from appAdapter, and its position goes to the
	 * action with kind 6.
	 */
	public void openItemMenu(int position) {
		var entry = appAdapter.item(position);
		itemMenu.show(entry, new AppItemAction(this, entry, position, 6));
	}

	// The arrow keys pick where the tile goes, OK drops it there and back cancels
	public void startMove(int position) {
		moveFrom = position;
		moveTarget = position;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Outside move mode, and for key releases, keys behave normally; in move mode every key
		// press is consumed, unknown keys included.
		if (moveFrom < 0 || event.getAction() != KeyEvent.ACTION_DOWN) {
			return super.dispatchKeyEvent(event);
		}
		var target = moveTarget;
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				target--;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				target++;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				// Up and down move a whole row of spanCount tiles; with 5 columns, up from tile 7
				// lands on tile 2.
				target -= spanCount;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				target += spanCount;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// OK hands the original index and the chosen one to SheetStateListener, the same
				// call a PositionDialog choice ends in, then leaves move mode.
				new SheetStateListener(this, moveFrom, 0).onPositionChosen(moveTarget);
				moveFrom = -1;
				return true;
			case KeyEvent.KEYCODE_BACK:
				moveFrom = -1;
				return true;
			default:
				return true;
		}
		// Clamped to the existing tiles; with 10 tiles and 5 columns, down from 8 gives 13, which
		// is clamped to 9.
		moveTarget = Math.max(0, Math.min(appAdapter.count() - 1, target));
		binding.appList.scrollToPosition(moveTarget);
		// The holder is null if the row is not laid out yet after the scroll, and then focus does
		// not follow.
		var holder = binding.appList.findViewHolderForAdapterPosition(moveTarget);
		if (holder != null) {
			holder.itemView.requestFocus();
		}
		return true;
	}

	// Without a package it asks for the storage permissions, with one it renews that package's tiles
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPackageEvent(PackageEvent event) {
		if (event.packageName == null) {
			requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
			return;
		}
		// Both grids are checked because the package can be a main tile or a folder member, and
		// the rebind calls iconOf again.
		for (var adapter : new TileAdapter[]{appAdapter, folderAdapter}) {
			var position = adapter.indexOf(event.packageName);
			if (position >= 0) {
				adapter.changes.notifyChanged(position);
			}
		}
	}

	/**
	 * Each package name maps to one PNG in files/icons, and the directory is created on demand.
	 */
	public static File iconFile(String packageName) {
		var dir = new File(AppGlobals.env.context.getFilesDir(), "icons");
		dir.mkdirs();
		return new File(dir, packageName + ".png");
	}

	// Saves a drawable as the package's icon
	public static void saveIcon(String packageName, Drawable drawable) {
		// Every source is drawn into its 96x96 bounds whatever its size, so a chosen photo is
		// scaled to fit.
		var bitmap = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
		drawable.draw(new Canvas(bitmap));
		try (var out = new FileOutputStream(iconFile(packageName))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			// A failed write only shows a toast; the cache entry is still dropped, so the next
			// lookup reads whatever file exists.
			Toasts.show("" + e.getMessage());
		}
		invalidateIcon(packageName);
	}

	// Saves the app's own icon, replacing a chosen one
	public static void cacheIcon(ApplicationInfo info) {
		saveIcon(info.packageName, info.loadIcon(AppGlobals.env.packageManager));
	}

	public static void invalidateIcon(String packageName) {
		icons.remove(packageName);
	}

	// A folder shows its first four entries' icons in a 2x2 grid
	public Drawable iconOf(AppEntry entry) {
		var icon = icons.get(entry.packageName);
		if (icon != null) {
			return icon;
		}
		if (entry.isFolder) {
			var bitmap = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
			var canvas = new Canvas(bitmap);
			canvas.drawColor(0x66FFFFFF);
			// Children are read from the database on every cache miss; the folder's id is parsed
			// from its packageName.
			var children = MyDb.instance.appDao().listByParent(Long.parseLong(entry.packageName));
			// Child i fills column i % 2 and row i / 2 of 48-pixel cells, so child 3 fills (48,
			// 48, 96, 96); children past the fourth are not drawn.
			for (var i = 0; i < Math.min(4, children.size()); i++) {
				var half = ICON_SIZE / 2;
				// Recursive, so the children's icons get cached too; the cast holds because iconOf
				// only ever builds BitmapDrawables.
				var child = ((BitmapDrawable) iconOf(children.get(i))).getBitmap();
				if (child != null) {
					canvas.drawBitmap(child, null, new Rect(i % 2 * half, i / 2 * half, i % 2 * half + half, i / 2 * half + half), null);
				}
			}
			icon = new BitmapDrawable(getResources(), bitmap);
		} else {
			// The file is made from the installed app's icon the first time it is needed; a
			// package the system no longer knows leaves no file.
			if (!iconFile(entry.packageName).exists()) {
				try {
					cacheIcon(AppGlobals.env.packageManager.getApplicationInfo(entry.packageName, 0));
				} catch (PackageManager.NameNotFoundException e) {
					// No icon to show: an empty one
				}
			}
			// Built from the path even when no file exists; its bitmap is then null, and the
			// folder mosaic skips such a child.
			icon = new BitmapDrawable(getResources(), iconFile(entry.packageName).getPath());
		}
		// An empty drawable is cached too, so it stays empty until invalidateIcon removes it.
		icons.put(entry.packageName, icon);
		return icon;
	}
}
