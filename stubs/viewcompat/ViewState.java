// Stand-in for an obfuscated view-compat helper; hands on to View.isLaidOut().
package viewcompat;

import android.view.View;

public final class ViewState {
    public static boolean isLaidOut(View view) {
        return view.isLaidOut();
    }
}
