/*
 * Robolectric tests for the long-press item menu: which menu a tile gets, and the uninstall,
 * extract and change-icon actions with their toasts, permission requests and copied files. They
 * read the menu's own fields, such as its listener kind and its row titles, to see its state.
 */
package com.jm.ay;

import static com.jm.ay.Launcher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.FilePickerDialog;

import com.jm.ay.db.MyDb;

import entity.ActionItem;

import java.io.File;
import java.nio.file.Files;

import model.AppEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The item menu, uninstall, extract, change the icon. */
@RunWith(RobolectricTestRunner.class)
public class ItemMenuTest {
	/**
	 * The exact request that extract makes, granted before it may copy.
	 */
	private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

	/**
	 * Row 1's title shows the extract action's progress in the tests below.
	 */
	private String row1(MainActivity activity) {
		return ((ActionItem) activity.itemMenu.adapter.getItem(1)).title;
	}

	@Test
	public void longPressOpensTheItemMenuOnMainTilesAndFolderEntries() {
		var activity = launcher("Mail", "Maps");
		menu(activity, activity.binding.appList, at(activity, "Mail"), "改名");
		// A main-list tile opens the menu with listener kind 6, and choosing a row closes it
		// before the rename dialog shows.
		assertEquals(6, activity.itemMenu.listener.kind);
		assertFalse(activity.itemMenu.isShowing());
		assertEquals("改名", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		folder(activity, 5, "Box", "com.a.maps");
		tile(activity.binding.appList, at(activity, "Box")).performClick();
		await(() -> activity.folderAdapter.count() == 1);
		tile(activity.binding.folderList, 0).performLongClick();
		// An entry inside a folder opens the menu with kind 7 and that entry as its app.
		assertEquals(7, activity.itemMenu.listener.kind);
		assertEquals("Maps", activity.itemMenu.app.label);
		assertEquals("提取", row1(activity));
	}

	@Test
	public void uninstallRefusesSystemAppsAndStartsTheUninstallerForOthers() {
		// Core is flagged as a system app, which uninstall refuses.
		install("com.a.core", "Core", "/x.apk", true);
		var activity = launcher("Mail");
		menu(activity, activity.binding.appList, at(activity, "Core"), "卸载");
		settle();
		assertTrue(ShadowToast.showedToast("无权限卸载系统应用"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.itemMenu.findViewById(R.id.dlg_close).performClick();
		assertFalse(activity.itemMenu.isShowing());
		menu(activity, activity.binding.appList, at(activity, "Mail"), "卸载");
		var intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, intent.getAction());
		// Other apps get the platform uninstall intent with a package: URI, and the menu closes.
		assertEquals("package:com.a.mail", intent.getDataString());
		assertFalse(activity.itemMenu.isShowing());
	}

	@Test
	public void extractAsksForPermissionsThenCopiesTheApk() throws Exception {
		var apk = File.createTempFile("base", ".apk");
		Files.write(apk.toPath(), new byte[]{1, 2, 3, 4});
		install("com.a.mail", "Mail", apk.getPath(), false);
		install("com.a.lost", "Lost");
		var activity = start();
		await(() -> activity.appAdapter.count() == 2);
		menu(activity, activity.binding.appList, at(activity, "Mail"), "提取");
		settle();
		// Without the permissions, extract only requests them.
		assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		menu(activity, activity.binding.appList, at(activity, "Mail"), "提取");
		// While copying, row 1 reads 稍等; it returns to 提取 when done.
		assertEquals("稍等", row1(activity));
		await(() -> "提取".equals(row1(activity)));
		// The copy is named label_versionName.apk in Download, with version 2.5 from
		// Launcher.install.
		var copy = new File(Environment.getExternalStorageDirectory(), "Download/Mail_2.5.apk");
		assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(copy.toPath()));
		assertEquals("提取成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.dlg_title)).getText().toString());

		menu(activity, activity.binding.appList, at(activity, "Lost"), "提取");
		// A missing apk gives a toast, restores the row and keeps the menu open.
		await(() -> ShadowToast.showedToast("无法找到apk文件") && "提取".equals(row1(activity)));
		assertTrue(activity.itemMenu.isShowing());
	}

	@Test
	public void changeIconRestoresTheOriginalOrTakesAPickedImage() throws Exception {
		var activity = launcher("Mail");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		menu(activity, activity.binding.appList, 0, "换标");
		var popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.restore_icon));
		// Restoring the original icon closes the menu and saves a key made of the package name
		// followed by digits, which the tile's entry also holds.
		await(() -> !activity.itemMenu.isShowing());
		var key = MyDb.instance.appDao().find("com.a.mail").iconKey;
		assertTrue(key, key.matches("com\\.a\\.mail\\d+"));
		assertEquals(key, ((AppEntry) activity.appAdapter.item(0)).iconKey);

		var pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
		pictures.mkdirs();
		// bg_1.png is copied in so the picker finds one real image.
		Files.write(new File(pictures, "red.png").toPath(), Files.readAllBytes(new File("src/main/res/drawable/bg_1.png").toPath()));
		var before = ((ImageView) tile(activity.binding.appList, 0).findViewById(R.id.tile_icon)).getDrawable();
		menu(activity, activity.binding.appList, 0, "换标");
		popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.pick_icon));
		var picker = (FilePickerDialog) ShadowDialog.getLatestDialog();
		// Row 0 of dirList is the storage-root crumb; thumbList lists the current folder, with
		// Pictures first at the root.
		assertEquals("内部存储 >", text(picker.dirList, 0));
		tile(picker.thumbList, 0).performClick();
		assertEquals("Pictures >", text(picker.dirList, 1));
		// Tapping the root crumb goes back up and drops the Pictures crumb.
		tile(picker.dirList, 0).performClick();
		assertEquals(1, picker.dirAdapter.getItemCount());
		tile(picker.thumbList, 0).performClick();
		// The first tap opens Pictures, the second picks red.png, its only file.
		tile(picker.thumbList, 0).performClick();
		settle();
		assertFalse(picker.isShowing());
		assertFalse(activity.itemMenu.isShowing());
		// A new drawable object on the tile shows the picked image was applied.
		assertNotSame(before, ((ImageView) tile(activity.binding.appList, 0).findViewById(R.id.tile_icon)).getDrawable());
	}

	private static String text(RecyclerView list, int position) {
		return ((TextView) tile(list, position)).getText().toString();
	}
}
