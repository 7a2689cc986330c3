/*
 * Receives the result of an AppActionHandler task on the main thread and updates the detail
 * dialog. Mode 1 follows an APK copy: it shows a waiting item on subscribe, then restores the
 * extract item and shows either a success message or the error text as a toast. Mode 0 follows an
 * icon refresh and ignores errors.
 */
package app.dialog;

import G1.MessageConfig;

import base.BaseObserver;

import entity.ActionItem;

import io.reactivex.rxjava3.disposables.Disposable;

import util.Toasts;

import widget.ImageSource;

public final class ExtractCallback extends BaseObserver {
	public final int mode;
	public final AppDetailDialog dialog;

	public ExtractCallback(AppDetailDialog dialog, int mode) {
		this.mode = mode;
		this.dialog = dialog;
	}

	@Override
	public final void onComplete() {
		AppDetailDialog dialog;
		switch (this.mode) {
		case 0:
			dialog = this.dialog;
			dialog.dismiss();
			if (dialog.listener != null) {
				// The dismissed dialog's listener gets the change-icon title, the same title
				// onMenuChoice would receive from the list.
				dialog.listener.onMenuChoice("换标");
			}
			return;
		default:
			dialog = this.dialog;
			dialog.dismiss();
			// Position 1 is overwritten with the extract item on every mode-1 outcome, so the
			// dialog's list must keep that item at index 1.
			dialog.adapter.replace(1, new ActionItem("提取", 2131165437));
			MessageConfig config = new MessageConfig();
			config.title = "提取成功";
			config.image = new ImageSource(2131427459);
			config.kind = 1;
			BaseObserver.showMessage(config);
			return;
		}
	}

	@Override
	public void onError(Throwable e) {
		switch (this.mode) {
		case 1:
			Toasts.show("" + e.getMessage());
			this.dialog.adapter.replace(1, new ActionItem("提取", 2131165437));
			return;
		default:
			return;
		}
	}

	@Override
	public void onSubscribe(Disposable d) {
		switch (this.mode) {
		case 1:
			this.dialog.adapter.replace(1, new ActionItem("稍等", 2131165437));
			return;
		default:
			return;
		}
	}
}
