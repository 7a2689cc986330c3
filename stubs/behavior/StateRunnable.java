// Stand-in for a side sheet's settle runnable; sets the target state on the behaviour.
package behavior;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class StateRunnable implements Runnable {
    private final SideSheetBehavior behavior;
    private final int state;

    public StateRunnable(SideSheetBehavior behavior, int state, int kind) {
        this.behavior = behavior;
        this.state = state;
    }

    @Override
    public void run() {
        behavior.setStateInternal(state);
    }
}
