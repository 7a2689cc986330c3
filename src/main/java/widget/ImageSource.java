/*
 * Wraps one int layout value, fixed at construction.
 */
package widget;

public final class ImageSource {
	public final int layout;

	public ImageSource(int layout) {
		this.layout = layout;
	}
}
