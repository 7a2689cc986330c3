/*
 * Serves two roles through the untyped owner field. With a MainActivity owner, onPositionChosen
 * moves an entry from index state to the chosen index, in the main list for kind 0 or in the open
 * folder for other kinds, and then saves the new order off the main thread. With a
 * SideSheetBehavior owner, perform is an accessibility command that moves the sheet to the state
 * held in state.
 */
package app.action;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import behavior.StateRunnable;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.jm.ay.MainActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import util.AppGlobals;

public final class SheetStateListener
implements AccessibilityViewCommand
{
	public final int kind, state;
	/**
	 * Cast to MainActivity or to SideSheetBehavior depending on the method called, so the owner
	 * must match the use.
	 */
	public final Object owner;

	public SheetStateListener(Object owner, int state, int kind){
		this.kind = kind;
		this.owner = owner;
		this.state = state;
	}

	public void onPositionChosen(int newPosition){
		switch (this.kind){
			case 0:
				moveInMainList(newPosition);
				break;
			default:
				moveInFolder(newPosition);
		}
	}
	
	private void moveInMainList(int newPosition){
		var activity = (MainActivity) this.owner;
		var oldPosition = this.state;
		// Choosing the same index changes nothing and saves nothing.
		if(oldPosition == newPosition){
			return;
		}
		activity.appAdapter.move(oldPosition, newPosition);
		AppGlobals.env.executor.submit(new MainTask(activity, 3));
	}
	
	private void moveInFolder(int newPosition){
		var activity = (MainActivity) this.owner;
		var oldPosition = this.state;
		if(oldPosition == newPosition){
			return;
		}
		activity.folderAdapter.move(oldPosition, newPosition);
		// AppListListener serves here only as the Observable source that stores the folder order
		// and renews the folder icon; its mode is not read.
		Observable.create(new AppListListener(activity, 3))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeWith(new RefreshObserver(activity, 5));
	}

	@Override
	public boolean perform(View view, CommandArguments arguments){
		var behavior = (SideSheetBehavior) this.owner;
		var newState = this.state;
		// States 1 and 2 are refused; for example, state 1 throws "STATE_DRAGGING should not be
		// set externally."
		if(newState != 1 && newState != 2){
			var sheetRef = behavior.viewRef;
			if(sheetRef != null && sheetRef.get() != null){
				var sheet = behavior.viewRef.get();
				var settle = new StateRunnable(behavior, newState, 1);
				ViewParent parent = sheet.getParent();
				// Waits for a pending layout before changing the state
				if(parent != null && parent.isLayoutRequested() && ViewCompat.isLaidOut(sheet)){
					sheet.post(settle);
				} else{
					settle.run();
				}
			} else{
				// With no live sheet view, the state is set directly, since there is no layout to
				// wait for.
				behavior.setStateInternal(newState);
			}
			return true;
		}
		throw new IllegalArgumentException("STATE_" + (newState == 1 ? "DRAGGING" : "SETTLING") + " should not be set externally.");
	}
}
