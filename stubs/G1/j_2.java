// Stand-in for an obfuscated permission helper: whether every permission is granted.
package G1;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

public final class j_2 {
    public static boolean b(Context context, List<String> permissions) {
        for (var permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
