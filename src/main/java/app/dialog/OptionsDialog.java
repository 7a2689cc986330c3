/*
 * Declares only a zero initCode constant, with no fields or methods.
 */
package app.dialog;

public final class OptionsDialog {
	public static final int initCode = 0;
}
