// Stand-in for Material's clear-text end icon of a text field: the field and its refresh.
package com.google.android.material.textfield;

import android.widget.EditText;

public class ClearTextEndIconDelegate {
    public EditText editText;

    public void refreshIconState() {
    }
}
