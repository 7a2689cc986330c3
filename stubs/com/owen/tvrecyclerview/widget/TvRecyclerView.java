// Stand-in for the TvRecyclerView library (not served): a plain RecyclerView.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds nothing to RecyclerView here, while the TvRecyclerView library's class adds focus and
 * selection handling for remote-control navigation.
 */
public class TvRecyclerView extends RecyclerView {
    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
