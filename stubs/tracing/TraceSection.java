// Stand-in for an obfuscated trace helper; hands on to android.os.Trace.
package tracing;

import android.os.Trace;

public final class TraceSection {
    public static void begin(String name) {
        Trace.beginSection(name);
    }

    public static void end() {
        Trace.endSection();
    }
}
