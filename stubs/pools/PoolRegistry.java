// Stand-in for a library's registry of scheduled pools (weak keys).
package pools;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class PoolRegistry {
    public static final Map<ScheduledThreadPoolExecutor, Object> executors = Collections.synchronizedMap(new WeakHashMap<>());
}
