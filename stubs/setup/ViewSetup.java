// Stand-in for an obfuscated view setup hook; leaves the view as it is.
package setup;

import android.view.View;

public final class ViewSetup {
    public static void prepare(View view) {
    }
}
