/*
 * Robolectric tests that drive folders through the item menu the way a user would, then check both
 * the adapters and the saved rows. Folders are seeded straight into the database, and await or
 * settle wait while changes finish on the background executor and the main looper.
 */
package com.jm.ay;

import static com.jm.ay.Launcher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jm.ay.db.MyDb;

import java.util.List;

import model.AppEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Rename, move, categorise, dissolve a folder. */
@RunWith(RobolectricTestRunner.class)
public class FolderActionsTest {
	/**
	 * Types into the EditText of the newest alert dialog, confirms it, and settles so the
	 * resulting write and redraw are done before the next assertion.
	 */
	private static void enter(String text) {
		var dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	private static void pick(RecyclerView list, int position) {
		tile(list, position).performClick();
	}

	private static AppEntry saved(String packageName) {
		return MyDb.instance.appDao().find(packageName);
	}

	@Test
	public void renameChangesTheTileAndSurvivesARestart() {
		var activity = launcher("Mail", "Maps");
		menu(activity, activity.binding.appList, at(activity, "Mail"), "改名");
		enter("Post");
		assertTrue(labels(activity.appAdapter).contains("Post"));
		// Box gets id 3 and holds only Maps, so the opened folder has exactly one row.
		folder(activity, 3, "Box", "com.a.maps");
		pick(activity.binding.appList, at(activity, "Box"));
		await(() -> activity.folderAdapter.count() == 1);
		menu(activity, activity.binding.folderList, 0, "改名");
		enter("Atlas");
		assertEquals(List.of("Atlas"), labels(activity.folderAdapter));
		// The folder list changes at once, but the saved label is only awaited.
		await(() -> "Atlas".equals(saved("com.a.maps").label));
		// A fresh activity reloads from the database, which shows the main-list rename was saved.
		var again = start();
		await(() -> labels(again.appAdapter).contains("Post"));
	}

	@Test
	public void moveInTheMainListAndInAFolder() {
		var activity = launcher("A", "B", "C");
		var order = labels(activity.appAdapter);
		menu(activity, activity.binding.appList, 0, "移位");
		// Confirming right away leaves the order as it was.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals(order, labels(activity.appAdapter));
		menu(activity, activity.binding.appList, 0, "移位");
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		// Two steps right carry the first tile to index 2: with order [x, y, z] the list becomes
		// [y, z, x].
		var moved = List.of(order.get(1), order.get(2), order.get(0));
		assertEquals(moved, labels(activity.appAdapter));
		settle();
		var again = start();
		await(() -> labels(again.appAdapter).equals(moved));

		folder(again, 8, "Box", "com.a.a", "com.a.b", "com.a.c");
		// All three apps now sit in folder 8, so Box is the only main-list tile.
		pick(again.binding.appList, 0);
		await(() -> again.folderAdapter.count() == 3);
		var inFolder = labels(again.folderAdapter);
		menu(again, again.binding.folderList, 2, "移位");
		// Picking row 0 of the move dialog sends the third folder entry to the front, so [x, y, z]
		// becomes [z, x, y].
		pick(((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_list)), 0);
		var expected = List.of(inFolder.get(2), inFolder.get(0), inFolder.get(1));
		assertEquals(expected, labels(again.folderAdapter));
		await(() -> saved("8").iconKey != null);
		// Labels map back to packages as com.a. plus the lowercase label; the front entry is saved
		// with sortTime 0.
		assertEquals(0, saved("com.a." + expected.get(0).toLowerCase()).sortTime);
	}

	@Test
	public void categoriseIntoAFolderOutOfItAndIntoANewOne() {
		var activity = launcher("Mail", "Maps", "Clock");
		folder(activity, 4, "Box", "com.a.clock");
		menu(activity, activity.binding.appList, at(activity, "Mail"), "归类");
		var categories = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_list);
		// With one folder the category list has two rows, and row 1 files Mail under folder 4.
		await(() -> categories.getAdapter().getItemCount() == 2);
		pick(categories, 1);
		await(() -> at(activity, "Mail") < 0 && saved("com.a.mail").parentId == 4);

		pick(activity.binding.appList, at(activity, "Box"));
		await(() -> activity.folderAdapter.count() == 2);
		menu(activity, activity.binding.folderList, labels(activity.folderAdapter).indexOf("Mail"), "归类");
		var inFolder = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_list);
		// Inside a folder, row 0 reads 不分类 and sends the entry back to parent 0.
		assertEquals("不分类", ((android.widget.TextView) tile(inFolder, 0)).getText().toString());
		pick(inFolder, 0);
		await(() -> at(activity, "Mail") >= 0 && saved("com.a.mail").parentId == 0);
		assertEquals(View.VISIBLE, activity.binding.folderPanel.getVisibility());

		menu(activity, activity.binding.folderList, 0, "归类");
		// Row 1 of the in-folder list opens the 添加分类 dialog; the typed name becomes a new folder
		// that takes Clock.
		pick((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_list), 1);
		assertEquals("添加分类", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		enter("Time");
		await(() -> at(activity, "Time") >= 0);
		var folder = (AppEntry) activity.appAdapter.item(at(activity, "Time"));
		assertTrue(folder.isFolder && folder.packageName.matches("\\d+"));
		assertEquals(Long.parseLong(folder.packageName), saved("com.a.clock").parentId);
		menu(activity, activity.binding.appList, at(activity, "Mail"), "归类");
		var again = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_list);
		// Two folders give three rows; row 1 again files Mail under Box, as the count of 1 below
		// shows.
		await(() -> again.getAdapter().getItemCount() == 3);
		pick(again, 1);
		await(() -> at(activity, "Mail") < 0);
		pick(activity.binding.appList, at(activity, "Box"));
		await(() -> activity.folderAdapter.count() == 1);
		menu(activity, activity.binding.folderList, 0, "归类");
		pick((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_list), 0);
		// Moving the last entry out of Box closes the panel.
		assertEquals(View.GONE, activity.binding.folderPanel.getVisibility());
	}

	@Test
	public void dissolvingAFolderBringsItsEntriesBack() {
		var activity = launcher("Mail", "Maps", "Clock");
		folder(activity, 6, "Box", "com.a.mail", "com.a.maps");
		menu(activity, activity.binding.appList, at(activity, "Box"), "解散");
		await(() -> activity.appAdapter.count() == 3 && at(activity, "Box") < 0);
		// Returned entries are appended after Clock, which never left the main list.
		assertTrue(at(activity, "Mail") > at(activity, "Clock") && at(activity, "Maps") > at(activity, "Clock"));
		assertNull(saved("6"));
		assertTrue(MyDb.instance.appDao().listByParent(6).isEmpty());
	}
}
