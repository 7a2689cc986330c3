// Stand-in for an obfuscated text-field end icon (clear text): the field and its refresh.
package z1;

import android.widget.EditText;

public class d_2 {
    public EditText i;

    public void q() {
    }
}
