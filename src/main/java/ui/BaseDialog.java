/*
 * Titleless dialog with a fixed layout that keeps its Activity and Context; requestWindowFeature
 * has to run before setContentView, or Android throws.
 */
package ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class BaseDialog extends Dialog {
	public final Activity activity;
	public final Context context;

	public BaseDialog(Activity activity, Context context, int layout) {
		super(context);
		this.activity = activity;
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
	}
}
