/*
 * Holds the application context, its package manager, its own package name and a background
 * executor in the static env. The executor has one thread, so submitted tasks run one at a time in
 * submission order.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * What the whole program shares, set once at start.
 */
public final class AppGlobals {
	public static AppGlobals env;

	public final Context context;
	public final PackageManager packageManager;
	public final String selfPackage;
	public final ScheduledThreadPoolExecutor executor;

	public AppGlobals(Context context) {
		this.context = context;
		this.packageManager = context.getPackageManager();
		this.selfPackage = context.getPackageName();
		this.executor = new ScheduledThreadPoolExecutor(1);
	}
}
