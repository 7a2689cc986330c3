/*
 * kind is kept per button, but onClick does not branch on it, so every button only dismisses the
 * dialog.
 */
package app.dialog;

import android.view.View;

/**
 * The about dialog's buttons: 0 its close view, 1 its confirm button; both close it.
 */
public final class AboutClickListener implements View.OnClickListener {
	public final CategoryDialog dialog;
	public final int kind;

	public AboutClickListener(CategoryDialog dialog, int kind) {
		this.dialog = dialog;
		this.kind = kind;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
