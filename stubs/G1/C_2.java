// Stand-in for an obfuscated collection helper: an array as a list.
package G1;

import java.util.Arrays;
import java.util.List;

public final class C_2 {
    public static List<String> b(String[] items) {
        return Arrays.asList(items);
    }
}
