/*
 * A single callback run after the user confirms, such as the label editor's OK.
 */
package app.dialog;

public interface ConfirmListener {
	void onConfirm();
}
