/*
 * Fills dialog_list with the numbers 1 to count, marks the current position, and reports the
 * chosen row to the listener after the dialog closes.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.EntryAdapter;

import app.action.SheetStateListener;

import com.jm.ay.R;

import ui.BaseDialog;

/**
 * Lets the user pick a new position, numbered from 1, in a grid of the list's columns or, in
 * a vertical display, one column.
 */
public final class PositionDialog extends BaseDialog {
	public static final int initCode = 0;

	public PositionDialog(Activity activity, Context context) {
		super(activity, context, R.layout.dialog_list);
		findViewById(R.id.dlg_close).setOnClickListener(new DialogClickListener(1, this));
		findViewById(R.id.dlg_body).setOnClickListener(new ClickDispatcher(2));
	}

	public void show(int spanCount, int count, int position, boolean vertical, SheetStateListener listener) {
		((TextView) findViewById(R.id.dlg_title)).setText("请选择位置");
		var adapter = new EntryAdapter(2);
		for (var i = 1; i <= count; i++) {
			// Rows are Integers except the current one, which is a String with a star; position 2
			// of 5 gives 1, 2, 3 *, 4, 5.
			adapter.add(i == position + 1 ? i + " *" : i);
		}
		// The listener gets the zero-based row index, not the shown number, so tapping 3 passes 2.
		adapter.listener = (view, chosen) -> {
			dismiss();
			listener.onPositionChosen(chosen);
		};
		RecyclerView list = findViewById(R.id.dlg_list);
		// A vertical display uses a single column; otherwise spanCount columns match the main
		// grid.
		list.setLayoutManager(vertical ? new LinearLayoutManager(context) : new GridLayoutManager(context, spanCount));
		list.setAdapter(adapter);
		show();
	}
}
