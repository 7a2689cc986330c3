/*
 * Gives every Observer callback an empty body, so subclasses override only what they need; an
 * error is swallowed unless a subclass handles onError.
 */
package base;

import G1.MessageConfig;

import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.jm.ay.R;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import util.AppGlobals;

/**
 * Observer of the program's streams; each subclass overrides what it reacts to.
 */
public abstract class BaseObserver implements Observer<Object> {
	@Override
	public void onSubscribe(Disposable d) {
	}

	@Override
	public void onNext(Object value) {
	}

	@Override
	public void onError(Throwable e) {
	}

	@Override
	public void onComplete() {
	}

	// A toast made of the config's image layout with the title in it
	public static void showMessage(MessageConfig config) {
		var context = AppGlobals.env.context;
		// Inflated with a null parent, so the root's layout params are dropped; the layout must
		// contain a dlg_title TextView, or the cast line fails.
		var view = LayoutInflater.from(context).inflate(config.image.layout, null);
		((TextView) view.findViewById(R.id.dlg_title)).setText(config.title);
		var toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(config.kind);
		toast.show();
	}
}
