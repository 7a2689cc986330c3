/*
 * show posts a short toast onto the main looper, so any thread may call it, but it reads
 * AppGlobals.env.context, which must already be set. The static settings object carries the icon
 * style, the background type, a JsonObject and a File.
 */
package util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.JsonObject;

import java.io.File;

/**
 * Toasts from any thread, and the settings read from the JSON file.
 */
public final class Toasts {
	public static Toasts settings;

	public int iconStyle;
	public int backgroundType;
	public JsonObject json;
	public File file;

	public static void show(String text) {
		new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(AppGlobals.env.context, text, Toast.LENGTH_SHORT).show());
	}
}
