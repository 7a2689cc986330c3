/*
 * Browses the file system on the dialog_picker layout. loadDir lists one directory into the
 * thumbnail grid, the directory bar records the path walked so far, and pick saves the chosen
 * image and posts PackageEvents. The picker also listens on the EventBus and closes when the event
 * for its own entry comes back.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import adapter.EntryAdapter;
import adapter.ThumbAdapter;

import com.jm.ay.MainActivity;
import com.jm.ay.R;
import com.jm.ay.db.MyDb;

import entity.DirItem;
import entity.PackageEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import model.AppEntry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.BaseDialog;

/**
 * Picks an image as the entry's icon: a directory bar over a grid of folders and images.
 */
public final class FilePickerDialog extends BaseDialog {
	public static final int initCode = 0;

	public AppEntry entry;
	public AppActionHandler listener;
	public ProgressBar progress;
	public RecyclerView dirList;
	public EntryAdapter dirAdapter;
	public RecyclerView thumbList;
	public ThumbAdapter thumbAdapter;

	public FilePickerDialog(Activity activity, Context context) {
		super(activity, context, R.layout.dialog_picker);
		findViewById(R.id.dlg_close).setOnClickListener(new DialogClickListener(3, this));
		findViewById(R.id.dlg_body).setOnClickListener(new ClickDispatcher(5));
		// Unregisters on every dismiss, so a closed picker stops receiving PackageEvents.
		setOnDismissListener(dialog -> EventBus.getDefault().unregister(this));
	}

	// Shows the folders, then the images, of the directory
	public void loadDir(String path) {
		progress.setVisibility(View.VISIBLE);
		var items = new ArrayList<DirItem>();
		var files = new File(path).listFiles();
		if (files != null) {
			// Folders sort first because false orders before true, then by name, case-sensitively;
			// [b.png, A, a.jpg] with A a folder becomes [A, a.jpg, b.png].
			Arrays.sort(files, Comparator.comparing((File file) -> !file.isDirectory()).thenComparing(File::getName));
			for (var file : files) {
				var name = file.getName().toLowerCase();
				// Hidden folders are skipped, and only files with an image extension, checked in
				// lower case, are listed.
				if (file.isDirectory() ? !name.startsWith(".") : name.matches(".+\\.(png|jpe?g|webp|bmp|gif)")) {
					items.add(new DirItem(file.getName(), file.getPath(), file.isDirectory()));
				}
			}
		}
		thumbAdapter.setItems(items);
		progress.setVisibility(View.GONE);
	}

	// The image becomes the entry's icon; its folder's icon is renewed too
	public void pick(DirItem image) {
		// The image is redrawn into a fixed-size PNG under the entry's package name, replacing its
		// earlier icon file.
		MainActivity.saveIcon(entry.packageName, Drawable.createFromPath(image.path));
		MyDb.instance.appDao().setIconKey(entry.packageName, entry.packageName + System.currentTimeMillis());
		// An entry inside a folder also drops the folder's cached mosaic and asks for the folder
		// tile to be rebound, because the folder icon shows its children.
		if (entry.parentId != 0) {
			MainActivity.invalidateIcon("" + entry.parentId);
			EventBus.getDefault().post(new PackageEvent("" + entry.parentId));
		}
		EventBus.getDefault().post(new PackageEvent(entry.packageName));
	}

	// Once the entry's tile is renewed, the picker and the item menu close
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPackageEvent(PackageEvent event) {
		// Events for other packages, such as the folder's, are ignored; only the entry's own event
		// closes the picker and the item menu behind it.
		if (entry.packageName.equals(event.packageName)) {
			dismiss();
			listener.owner.dismiss();
		}
	}
}
