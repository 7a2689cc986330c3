/*
 * Shows a single-line field prefilled with the current label inside an AlertDialog. The entry
 * changes only on the positive button, so cancel leaves it as it was.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import model.AppEntry;

/**
 * Edits an entry's label; confirm stores it in the entry and calls the listener.
 */
public final class LabelHolder {
	public final Activity activity;
	public final Context context;

	public LabelHolder(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public void showEditor(String title, AppEntry entry, ConfirmListener listener) {
		var field = new EditText(context);
		field.setSingleLine();
		field.setText(entry.label);
		new AlertDialog.Builder(activity)
		.setTitle(title)
		.setView(field)
		.setPositiveButton("确定", (dialog, which) -> {
			// Written before the callback, so onConfirm already sees the new label.
			entry.label = field.getText().toString();
			listener.onConfirm();
		})
		.setNegativeButton("取消", null)
		.show();
	}
}
