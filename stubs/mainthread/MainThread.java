// Stand-in for an obfuscated RxAndroid class; hands on to AndroidSchedulers.mainThread().
package mainthread;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;

public final class MainThread {
    public static Scheduler scheduler() {
        return AndroidSchedulers.mainThread();
    }
}
