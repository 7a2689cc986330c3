/*
 * Plain mutable holder: showMessage inflates image.layout and passes kind straight to
 * Toast.setDuration.
 */
package G1;

import widget.ImageSource;

/**
 * What BaseObserver.showMessage shows: a title over an image layout, kind 1 for a long message.
 */
public final class MessageConfig {
	public String title;
	public ImageSource image;
	public int kind;
}
