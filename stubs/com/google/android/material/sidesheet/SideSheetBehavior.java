// Stand-in for Material's SideSheetBehavior (no linkable version here): the sheet and its state only.
package com.google.android.material.sidesheet;

import android.view.View;

import java.lang.ref.WeakReference;

public class SideSheetBehavior {
    public WeakReference<View> viewRef;
    public int state;

    /**
     * In this stub it only stores the value, while Material's SideSheetBehavior also notifies its
     * registered callbacks of the new state.
     */
    public void setStateInternal(int state) {
        this.state = state;
    }
}
