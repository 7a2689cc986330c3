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

/** Jobs 1 to 4: start, launching from the grid and from a folder, the toolbar. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@Test
	public void firstStartFillsTheGridAndALaterStartKeepsOrderAndFolders() throws Exception {
		install("com.a.mail", "Mail");
		install("com.a.maps", "Maps");
		install("com.a.clock", "Clock");
		var activity = start();
		assertTrue(ShadowToast.showedToast("正在生成横图标中"));
		await(() -> activity.appAdapter.count() == 3);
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
		dao.setOrder("com.a.mail", 2);
		Files.write(new File(activity.getFilesDir(), "settings.json").toPath(), "{\"IcoStyle\":3,\"BzType\":2}".getBytes());
		ShadowToast.reset();
		var again = start();
		await(() -> labels(again.appAdapter).equals(List.of("Clock", "Tools", "Mail")));
		assertFalse(ShadowToast.showedToast("正在生成横图标中"));
		assertTrue(again.appAdapter.item(1) instanceof AppEntry && ((AppEntry) again.appAdapter.item(1)).isFolder);
		assertEquals(6, ((GridLayoutManager) again.binding.appList.getLayoutManager()).getSpanCount());
		assertEquals(R.drawable.bg_2, shadowOf(again.getWindow().getDecorView().getBackground()).getCreatedFromResId());
	}
}
