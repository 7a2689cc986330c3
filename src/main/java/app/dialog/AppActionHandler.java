/*
 * Handles taps on the app detail dialog's action list and runs the background work that some of
 * those actions start. onItemClick reads the tapped item's title and then does one of four things:
 * it launches the system uninstaller, starts an APK copy, opens a popup menu, or passes the title
 * to the dialog's listener. The class is also an RxJava source. A second instance built with an
 * action code is passed to Observable.create, its subscribe runs on the io scheduler, and
 * ExtractCallback receives the result on the main thread. Action 0 refreshes the stored icon keys,
 * and every other action copies the installed APK into the Download folder of external storage.
 */
package app.dialog;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.PopupMenu;

import app.action.AppItemAction;

import com.jm.ay.MainActivity;
import com.jm.ay.db.MyDb;

import util.AppGlobals;
import util.Toasts;

import entity.ActionItem;
import entity.PackageEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import listener.ItemClickListener;

import org.greenrobot.eventbus.EventBus;

import permissions.PermissionCheck;

public final class AppActionHandler implements ItemClickListener, ObservableOnSubscribe<Object> {
	public final AppDetailDialog owner;
	/**
	 * Chooses the subscribe branch: 0 refreshes the icon keys and any other value copies the APK.
	 * onItemClick never reads it.
	 */
	public final int action;

	public AppActionHandler(AppDetailDialog owner, int action) {
		this.action = action;
		this.owner = owner;
	}

	@Override
	public void onItemClick(View view, int position) {
		boolean apkExists = false;
		// Dispatch goes by the visible title text, so changing an item's title changes which
		// branch runs. Any title that matches none of the three falls through to the listener
		// branch.
		String title = ((ActionItem) owner.adapter.getItem(position)).title;
		if (title.equals("卸载")) {
			// System apps are refused before any intent is built, and in that case the dialog
			// stays open.
			if (owner.app.system) {
				Toasts.show("无权限卸载系统应用");
			} else {
				try {
					Intent intent = new Intent("android.intent.action.UNINSTALL_PACKAGE");
					intent.setData(Uri.parse("package:" + owner.app.packageName));
					owner.context.startActivity(intent);
				} catch (Exception ep) {
					Toasts.show("调用卸载程序出错");
				}
				// The dialog is dismissed whether or not the uninstaller could be started.
				owner.dismiss();
			}
		} else if (title.equals("提取")) {
			// Unless both storage permissions are granted, nothing is copied. A PackageEvent with
			// no argument is posted on the default EventBus instead.
			if (!PermissionCheck.isGranted(AppGlobals.env.context, Arrays.asList("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"))) {
				EventBus.getDefault().post(new PackageEvent());
			} else {
				if (owner.app.apkPath != null && !owner.app.apkPath.isEmpty()) {
					String path = owner.app.apkPath;
					try {
						apkExists = new File(path).exists();
					} catch (Exception e) {
						// treated as missing
					}
					if (!apkExists) {
						Toasts.show("无法找到apk文件");
					}
				} else {
					Toasts.show("无法找到apk文件");
				}
				// The copy task starts only when the APK file was found.
				if (apkExists) {
					// A fresh handler with action 2 carries the copy, which leaves this click
					// handler's own action unchanged. ExtractCallback mode 1 shows a waiting item
					// while it runs and then reports the result.
					AppActionHandler handler = new AppActionHandler(owner, 2);
					Observable.create(handler).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ExtractCallback(owner, 1));
				}
			}
		} else if (title.equals("换标")) {
			PopupMenu popupMenu = new PopupMenu(owner.context, view);
			popupMenu.getMenuInflater().inflate(2131558400, popupMenu.getMenu());
			popupMenu.setOnMenuItemClickListener(new MoreMenuListener(owner));
			popupMenu.show();
		} else {
			AppItemAction listener = owner.listener;
			if (listener != null) {
				listener.onMenuChoice(title);
			}
			owner.dismiss();
		}
	}

	@Override
	public void subscribe(ObservableEmitter<Object> emitter) throws PackageManager.NameNotFoundException {
		String error = "";
		String noPermission = "无权限写入此(目录/文件)";
		String path;
		switch (this.action) {
		case 0:
			PackageInfo info;
			info = AppGlobals.env.packageManager.getPackageInfo(owner.app.packageName, 0);
			if (info != null) {
				MainActivity.cacheIcon(info.applicationInfo);
				// Appending the current time gives a different key on each call. For example,
				// com.example.notes at 12345 ms is stored as com.example.notes12345.
				MyDb.instance.appDao().setIconKey(owner.app.packageName, owner.app.packageName + System.currentTimeMillis());
				// A parentId of 0 means there is no parent entry. Otherwise the parent's key is
				// refreshed the same way, its icon is invalidated, and a PackageEvent names it by
				// id.
				if (owner.app.parentId != 0) {
					MyDb.instance.appDao().setIconKey(owner.app.parentId + "", owner.app.parentId + "" + System.currentTimeMillis());
					MainActivity.invalidateIcon(owner.app.parentId + "");
					EventBus.getDefault().post(new PackageEvent(owner.app.parentId + ""));
				}
			} else {
				Toasts.show("无法获取原图标");
			}
			// Completion is signalled even when the package info was null and only a toast was
			// shown.
			emitter.onComplete();
			return;
		default:
			File sdcard = Environment.getExternalStorageDirectory();
			if (sdcard == null) {
				sdcard = AppDetailDialog.fallbackDir(owner.context);
			}
			if (sdcard == null) {
				emitter.onError(new Exception("你设备没有内部存储，无法保存文件"));
				return;
			}
			// For example, /storage/emulated/0 gives /storage/emulated/0/Download/. mkdir creates
			// only this last level and its result is ignored, so an existing folder does no harm.
			path = sdcard.getAbsolutePath() + "/Download/";
			File dir = new File(path);
			dir.mkdir();
			PackageInfo packageInfo;
			try {
				// If the lookup fails, the task ends through onError before any stream is opened.
				packageInfo = AppGlobals.env.packageManager.getPackageInfo(owner.app.packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			} catch (Exception e7) {
				emitter.onError(e7);
				return;
			}
			// The file name is the label, an underscore and the versionName. Label Notes with
			// version 2.1 gives .../Download/Notes_2.1.apk, and FileOutputStream overwrites any
			// existing file of that name.
			String filePath = path + owner.app.label + "_" + packageInfo.versionName + ".apk";
			InputStream apkInput = null;
			OutputStream sdcardFileOutputStream = null;
			BufferedInputStream bufferedInputStream = null;
			BufferedOutputStream bufferedOutputStream = null;
			try {
				apkInput = new FileInputStream(owner.app.apkPath);
				sdcardFileOutputStream = new FileOutputStream(filePath);
				bufferedInputStream = new BufferedInputStream(apkInput);
				bufferedOutputStream = new BufferedOutputStream(sdcardFileOutputStream);
				// The buffer holds 1 MiB (1024 × 1024 bytes), and each chunk is flushed right
				// after it is written.
				byte[] buffer = new byte[1048576];
				while (true) {
					int readBytesCount = bufferedInputStream.read(buffer);
					// read returns -1 only at end of file, and a short read writes just
					// readBytesCount bytes.
					if (readBytesCount == -1) {
						break;
					}
					bufferedOutputStream.write(buffer, 0, readBytesCount);
					bufferedOutputStream.flush();
				}
				// Each close is tried on its own, so one failing close does not skip the others.
				// On this path error stays empty.
				try {
					bufferedInputStream.close();
				} catch (IOException e) {
				}
				try {
					bufferedOutputStream.close();
				} catch (IOException e) {
				}
				try {
					apkInput.close();
				} catch (IOException e) {
				}
				try {
					sdcardFileOutputStream.close();
				} catch (IOException e) {
				}
			} catch (SecurityException e) {
				// A SecurityException and a FileNotFoundException are reported with the same
				// no-permission text. The latter covers both a source that cannot be opened and a
				// target that cannot be created.
				error = noPermission;
				if (bufferedInputStream != null) {
					try {
						bufferedInputStream.close();
					} catch (IOException e2) {
					}
				}
				if (bufferedOutputStream != null) {
					try {
						bufferedOutputStream.close();
					} catch (IOException e2) {
					}
				}
				if (apkInput != null) {
					try {
						apkInput.close();
					} catch (IOException e11) {
					}
				}
				if (sdcardFileOutputStream != null) {
					try {
						sdcardFileOutputStream.close();
					} catch (IOException e2) {
					}
				}
			} catch (FileNotFoundException e3) {
				error = noPermission;
				if (bufferedInputStream != null) {
					try {
						bufferedInputStream.close();
					} catch (IOException e4) {
					}
				}
				if (bufferedOutputStream != null) {
					try {
						bufferedOutputStream.close();
					} catch (IOException e4) {
					}
				}
				if (apkInput != null) {
					try {
						apkInput.close();
					} catch (IOException e4) {
					}
				}
				if (sdcardFileOutputStream != null) {
					try {
						sdcardFileOutputStream.close();
					} catch (IOException e4) {
					}
				}
			} catch (Exception e5) {
				// The concatenation turns a null message into the text "null", so the
				// unknown-error fallback below applies only to an empty message.
				String msg = "" + e5.getMessage();
				// Matching from the second letter accepts both "Permission denied" and "permission
				// denied". A read-only file system maps to the system-file text, and any other
				// message is passed on unchanged.
				if (!msg.contains("ermission denied")) {
					if (msg.contains("ead-only file system")) {
						msg = "失败：无权限，系统文件";
					}
				} else {
					msg = noPermission;
				}
				if (msg.isEmpty()) {
					msg = "失败：未知错误";
				}
				error = msg;
				if (bufferedInputStream != null) {
					try {
						bufferedInputStream.close();
					} catch (IOException e6) {
					}
				}
				if (bufferedOutputStream != null) {
					try {
						bufferedOutputStream.close();
					} catch (IOException e6) {
					}
				}
				if (apkInput != null) {
					try {
						apkInput.close();
					} catch (IOException e6) {
					}
				}
				if (sdcardFileOutputStream != null) {
					try {
						sdcardFileOutputStream.close();
					} catch (IOException e6) {
					}
				}
			} catch (Throwable th) {
				// Streams are closed, then the Throwable is rethrown without reporting through the emitter.
				if (bufferedInputStream != null) {
					try {
						bufferedInputStream.close();
					} catch (IOException e6) {
					}
				}
				if (bufferedOutputStream != null) {
					try {
						bufferedOutputStream.close();
					} catch (IOException e6) {
					}
				}
				if (apkInput != null) {
					try {
						apkInput.close();
					} catch (IOException e6) {
					}
				}
				if (sdcardFileOutputStream != null) {
					try {
						sdcardFileOutputStream.close();
					} catch (IOException e6) {
					}
				}
				// Observable.create catches this rethrow and passes it to onError unless it is a
				// fatal JVM error.
				throw th;
			}
			// An empty error means no catch branch ran.
			if (error.isEmpty()) {
				emitter.onComplete();
				return;
			} else {
				// The text chosen above is what ExtractCallback mode 1 shows as a toast.
				emitter.onError(new Exception(error));
				return;
			}
		}
	}
}
