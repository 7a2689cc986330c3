// Stand-in for an obfuscated text-field end icon (password toggle): the field and its refresh.
package z1;

import android.widget.EditText;

public class x_2 {
    public EditText f;

    public void q() {
    }
}
