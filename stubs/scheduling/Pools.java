// Stand-in for an obfuscated scheduler holder of RxJava 3; hands on to Schedulers.io().
package scheduling;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class Pools {
    public static final Scheduler IO = Schedulers.io();
}
