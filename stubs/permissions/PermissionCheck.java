// Stand-in for an obfuscated permission helper: whether every permission is granted.
package permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

public final class PermissionCheck {
    public static boolean isGranted(Context context, List<String> permissions) {
        for (var permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
