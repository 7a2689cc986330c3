/*
 * Robolectric tests of the main screen: first and later starts, launching apps from the grid and
 * from a folder, recovery when a launch fails, and each toolbar button. They seed rows and
 * settings.json directly, then restart the activity to check what is read back.
 */
package com.jm.ay;

import static com.jm.ay.Launcher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jm.ay.db.MyDb;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import model.AppEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, launching from the grid and from a folder, the toolbar. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@Test
	public void firstStartFillsTheGridAndALaterStartKeepsOrderAndFolders() throws Exception {
		var activity = launcher("Mail", "Maps", "Clock");
		// Only the first start shows this toast; the second start below does not.
		assertTrue(ShadowToast.showedToast("正在生成横图标中"));
		var tile = tile(activity.binding.appList, 0);
		assertNotNull(((android.widget.ImageView) tile.findViewById(R.id.tile_icon)).getDrawable());

		var dao = MyDb.instance.appDao();
		var folder = new AppEntry();
		folder.packageName = "77";
		folder.label = "Tools";
		folder.isFolder = true;
		folder.sortTime = 1;
		dao.insert(folder);
		dao.setParent("com.a.maps", 77);
		dao.setOrder("com.a.clock", 0);
		// sortTime 0, 1 and 2 put Clock, Tools and Mail in that order; Maps sits in folder 77 and
		// leaves the main list.
		dao.setOrder("com.a.mail", 2);
		// Written before the restart so it is read at start: IcoStyle 3 gives 6 columns and BzType
		// 2 the bg_2 background.
		Files.write(new File(activity.getFilesDir(), "settings.json").toPath(), "{\"IcoStyle\":3,\"BzType\":2}".getBytes());
		ShadowToast.reset();
		var again = start();
		await(() -> labels(again.appAdapter).equals(List.of("Clock", "Tools", "Mail")));
		assertFalse(ShadowToast.showedToast("正在生成横图标中"));
		assertTrue(again.appAdapter.item(1) instanceof AppEntry && ((AppEntry) again.appAdapter.item(1)).isFolder);
		assertEquals(6, ((GridLayoutManager) again.binding.appList.getLayoutManager()).getSpanCount());
		assertEquals(R.drawable.bg_2, shadowOf(again.getWindow().getDecorView().getBackground()).getCreatedFromResId());
	}

	@Test
	public void clickingAnAppTileLaunchesItAndAFailedLaunchReloads() {
		var activity = launcher("Mail", "Gone");
		tile(activity.binding.appList, at(activity, "Mail")).performClick();
		assertEquals("com.a.mail", shadowOf(activity).getNextStartedActivity().getPackage());
		// Removing the package behind a tile makes its launch fail.
		shadowOf(activity.getPackageManager()).deletePackage("com.a.gone");
		tile(activity.binding.appList, at(activity, "Gone")).performClick();
		settle();
		assertTrue(ShadowToast.showedToast("无法启动,刷新列表中"));
		// The failed launch triggers a reload that drops the missing app.
		await(() -> labels(activity.appAdapter).equals(List.of("Mail")));
	}

	@Test
	public void aFolderTileOpensItsEntriesWhichLaunchAndAFailedLaunchClosesTheFolder() {
		var activity = launcher("Mail", "Gone");
		// Both apps go into folder 9, leaving Box as the only tile, at row 0.
		folder(activity, 9, "Box", "com.a.mail", "com.a.gone");
		tile(activity.binding.appList, 0).performClick();
		await(() -> activity.folderAdapter.count() == 2);
		assertEquals(View.VISIBLE, activity.binding.folderPanel.getVisibility());
		tile(activity.binding.folderList, labels(activity.folderAdapter).indexOf("Mail")).performClick();
		assertEquals("com.a.mail", shadowOf(activity).getNextStartedActivity().getPackage());
		shadowOf(activity.getPackageManager()).deletePackage("com.a.gone");
		tile(activity.binding.folderList, labels(activity.folderAdapter).indexOf("Gone")).performClick();
		settle();
		assertTrue(ShadowToast.showedToast("无法启动,刷新列表中"));
		// A failed launch from a folder closes the panel and deletes the missing app's row.
		assertEquals(View.GONE, activity.binding.folderPanel.getVisibility());
		await(() -> MyDb.instance.appDao().find("com.a.gone") == null);
	}

	@Test
	public void toolbarActions() throws Exception {
		var activity = launcher("Mail");
		var toolbar = activity.binding.toolbar;
		activity.binding.folderPanel.setVisibility(View.VISIBLE);
		// Button 0 hides an open folder panel.
		toolbar[0].performClick();
		assertEquals(View.GONE, activity.binding.folderPanel.getVisibility());
		install("com.a.new", "New");
		// Button 2 reloads and picks up the newly installed app.
		toolbar[2].performClick();
		await(() -> activity.appAdapter.count() == 2);
		toolbar[4].performClick();
		toolbar[5].performClick();
		var saved = new String(Files.readAllBytes(new File(activity.getFilesDir(), "settings.json").toPath()));
		// Buttons 4 and 5 leave IcoStyle 2 and BzType 2 saved; in both tests the column count is
		// IcoStyle plus 3.
		assertTrue(saved, saved.contains("\"IcoStyle\":2") && saved.contains("\"BzType\":2"));
		assertEquals(5, ((GridLayoutManager) activity.binding.appList.getLayoutManager()).getSpanCount());
		assertEquals(R.drawable.bg_2, shadowOf(activity.getWindow().getDecorView().getBackground()).getCreatedFromResId());
		toolbar[6].performClick();
		var about = ShadowDialog.getLatestDialog();
		// Button 6 opens the about dialog, which its OK button closes.
		assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.dlg_version)).getText().toString());
		about.findViewById(R.id.dlg_ok).performClick();
		assertFalse(about.isShowing());
		toolbar[1].performClick();
		toolbar[3].performClick();
		// After buttons 1 and 3 the activity is finishing.
		assertTrue(activity.isFinishing());
	}
}
