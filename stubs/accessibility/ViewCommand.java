// Stand-in for an obfuscated accessibility view command interface.
package accessibility;

import android.view.View;

public interface ViewCommand {
    boolean perform(View view);
}
