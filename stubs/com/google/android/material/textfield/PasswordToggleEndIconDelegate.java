// Stand-in for Material's password-toggle end icon of a text field: the field and its refresh.
package com.google.android.material.textfield;

import android.widget.EditText;

public class PasswordToggleEndIconDelegate {
    public EditText editText;

    public void refreshIconState() {
    }
}
