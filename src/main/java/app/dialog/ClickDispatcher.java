/*
 * Handles a click by reading one dialog's static code into a local, chosen by kind. Kinds 0, 3 and
 * any unmatched kind read CategoryDialog's code, while kinds 1, 2, 4 and 5 read the codes of the
 * other dialogs.
 */
package app.dialog;

import android.view.View;

/**
 * Click listener that only reads a dialog's static code; {@code kind} picks the dialog.
 */
public final class ClickDispatcher implements View.OnClickListener {
	public final int kind;

	public ClickDispatcher(int kind) {
		this.kind = kind;
	}

	@Override
	public final void onClick(View view) {
		switch (this.kind) {
		case 0: {
			// CategoryDialog.initCode is not a compile-time constant, so reading it initializes
			// the CategoryDialog class if that has not happened yet.
			int code = CategoryDialog.initCode;
			return;
		}
		case 1: {
			int code = AppDetailDialog.initCode;
			return;
		}
		case 2: {
			int code = PositionDialog.initCode;
			return;
		}
		case 3: {
			int code = CategoryDialog.initCode;
			return;
		}
		case 4: {
			int code = OptionsDialog.initCode;
			return;
		}
		case 5: {
			int code = FilePickerDialog.initCode;
			return;
		}
		default: {
			int code = CategoryDialog.initCode;
			return;
		}
		}
	}
}
