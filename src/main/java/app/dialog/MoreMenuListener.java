/*
 * Handles the two entries of the change-icon popup menu. One entry starts a background icon-key
 * refresh through AppActionHandler action 0 and reports to ExtractCallback mode 0. The other
 * checks the storage permissions, finds a root folder, and builds a FilePickerDialog: a horizontal
 * strip of directories and a six-column grid of thumbnails, both wired to PickerListener. It then
 * loads the root folder.
 */
package app.dialog;

import adapter.EntryAdapter;
import adapter.ThumbAdapter;

import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import entity.DirItem;
import entity.PackageEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;

import model.AppEntry;

import org.greenrobot.eventbus.EventBus;

import permissions.PermissionCheck;

import util.AppGlobals;
import util.Toasts;

public final class MoreMenuListener implements PopupMenu.OnMenuItemClickListener {
	public final AppDetailDialog owner;

	public MoreMenuListener(AppDetailDialog owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == 2131231003) {
			// Icon-refresh errors are dropped by mode 0. On completion the dialog is dismissed and
			// the listener receives "换标".
			AppActionHandler handler = new AppActionHandler(owner, 0);
			Observable.create(handler).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ExtractCallback(owner, 0));
		} else if (item.getItemId() == 2131231002) {
			// This uses the same storage-permission check as APK extraction: if either permission
			// is missing, a bare PackageEvent is posted.
			if (!PermissionCheck.isGranted(AppGlobals.env.context, Arrays.asList("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"))) {
				EventBus.getDefault().post(new PackageEvent());
			} else {
				File file = Environment.getExternalStorageDirectory();
				if (file == null) {
					file = AppDetailDialog.fallbackDir(owner.context);
				}
				if (file == null) {
					Toasts.show("你设备没有内部存储，无法选择文件");
				} else {
					FilePickerDialog fileGridView = new FilePickerDialog(owner.activity, owner.context);
					AppEntry entry = owner.app;
					String path = file.getPath();
					// This action-3 handler is not subscribed here. It is only stored as the
					// picker's listener.
					AppActionHandler callback = new AppActionHandler(owner, 3);
					fileGridView.show();
					EventBus.getDefault().register(fileGridView);
					fileGridView.entry = entry;
					fileGridView.listener = callback;
					((TextView) fileGridView.findViewById(2131231247)).setText("请选择图片");
					fileGridView.progress = fileGridView.findViewById(2131231240);
					// GONE, so the progress bar takes no space until needed.
					fileGridView.progress.setVisibility(View.GONE);
					fileGridView.dirList = fileGridView.findViewById(2131231239);
					fileGridView.dirList.setLayoutManager(new LinearLayoutManager(fileGridView.context, RecyclerView.HORIZONTAL, false));
					fileGridView.dirAdapter = new EntryAdapter(1);
					// The directory strip starts with one entry for the storage root.
					// PickerListener kind 0 handles taps on directories, and kind 1 handles taps
					// on thumbnails.
					fileGridView.dirAdapter.add(new DirItem("内部存储", path, true));
					fileGridView.dirList.setAdapter(fileGridView.dirAdapter);
					fileGridView.dirAdapter.listener = new PickerListener(fileGridView, 0);
					fileGridView.thumbList = fileGridView.findViewById(2131231237);
					fileGridView.thumbList.setLayoutManager(new GridLayoutManager(fileGridView.context, 6, RecyclerView.VERTICAL, false));
					fileGridView.thumbAdapter = new ThumbAdapter(fileGridView.context);
					fileGridView.thumbList.setAdapter(fileGridView.thumbAdapter);
					fileGridView.thumbAdapter.listener = new PickerListener(fileGridView, 1);
					// The root folder is loaded only after both lists, adapters and listeners
					// exist.
					fileGridView.loadDir(path);
				}
			}
		}
		// Returning true marks every click as handled, including ids that match neither branch.
		return true;
	}
}
