/*
 * Performs one click action, chosen by kind, on the object it was built with. Kinds 0 to 4 dismiss
 * the dialog the target is cast to, and kind 6 clears an end-icon field's text. The default kind
 * toggles password masking and keeps the cursor where it was.
 */
package app.dialog;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.ClearTextEndIconDelegate;
import com.google.android.material.textfield.PasswordToggleEndIconDelegate;

/**
 * Small click listeners. {@code kind} selects the action.
 */
public final class DialogClickListener implements View.OnClickListener {
	public final int kind;
	/**
	 * The target must be of the class that its kind casts to, or onClick throws
	 * ClassCastException.
	 */
	public final Object target;

	public DialogClickListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		switch (this.kind) {
		case 0:
			((AppDetailDialog) this.target).dismiss();
			return;
		case 1:
			((PositionDialog) this.target).dismiss();
			return;
		case 2:
			((CategoryDialog) this.target).dismiss();
			return;
		case 3:
			((FilePickerDialog) this.target).dismiss();
			return;
		case 4:
			((CategoryDialog) this.target).dismiss();
			return;
		case 5:
			((com.google.android.material.datepicker.m_2) this.target).D();
			throw null;
		case 6: {
			// clears the field's text
			ClearTextEndIconDelegate field = (ClearTextEndIconDelegate) this.target;
			EditText editText = field.editText;
			if (editText != null) {
				Editable text = editText.getText();
				if (text != null) {
					text.clear();
				}
				// The icon state is refreshed even when the text was already null.
				field.refreshIconState();
			}
			return;
		}
		case 7:
			((z1.l_2) this.target).u();
			return;
		default: {
			// toggles between hidden and visible password, keeping the cursor
			PasswordToggleEndIconDelegate toggle = (PasswordToggleEndIconDelegate) this.target;
			EditText editText = toggle.editText;
			if (editText != null) {
				// A value of -1 means there is no cursor, and the >= 0 check then skips restoring
				// it.
				int selectionEnd = editText.getSelectionEnd();
				EditText current = toggle.editText;
				EditText field;
				PasswordTransformationMethod method;
				// A masked field becomes plain (null method), and any other method, including
				// none, becomes masked.
				if (current != null && current.getTransformationMethod() instanceof PasswordTransformationMethod) {
					field = toggle.editText;
					method = null;
				} else {
					field = toggle.editText;
					method = PasswordTransformationMethod.getInstance();
				}
				field.setTransformationMethod(method);
				if (selectionEnd >= 0) {
					toggle.editText.setSelection(selectionEnd);
				}
				toggle.refreshIconState();
			}
			return;
		}
		}
	}
}
