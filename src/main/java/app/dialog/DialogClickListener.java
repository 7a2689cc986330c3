package app.dialog;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import z1.x_2;

/**
 * Small click listeners. {@code kind} selects the action.
 */
public final class DialogClickListener implements View.OnClickListener {
	public final int kind;
	public final Object target;

	public DialogClickListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		// The target must be the type its kind casts to, otherwise the cast throws. Kinds 2 and 4
		// both dismiss a CategoryDialog.
		switch (this.kind) {
		case 0:
			((AppDetailDialog) this.target).dismiss();
			return;
		case 1:
			((ExtractDialog) this.target).dismiss();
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
			z1.d_2 field = (z1.d_2) this.target;
			EditText editText = field.i;
			if (editText != null) {
				Editable text = editText.getText();
				if (text != null) {
					text.clear();
				}
				field.q();
			}
			return;
		}
		case 7:
			((z1.l_2) this.target).u();
			return;
		default: {
			// toggles between hidden and visible password, keeping the cursor
			x_2 toggle = (x_2) this.target;
			EditText editText = toggle.f;
			if (editText != null) {
				int selectionEnd = editText.getSelectionEnd();
				EditText current = toggle.f;
				EditText field;
				PasswordTransformationMethod method;
				// A password transform switches to none, which shows the text. Any other transform
				// switches to password.
				if (current != null && current.getTransformationMethod() instanceof PasswordTransformationMethod) {
					field = toggle.f;
					method = null;
				} else {
					field = toggle.f;
					method = PasswordTransformationMethod.getInstance();
				}
				field.setTransformationMethod(method);
				// The cursor is restored because changing the transform can reset the selection. A
				// negative value means there was no cursor.
				if (selectionEnd >= 0) {
					toggle.f.setSelection(selectionEnd);
				}
				toggle.q();
			}
			return;
		}
		}
	}
}
