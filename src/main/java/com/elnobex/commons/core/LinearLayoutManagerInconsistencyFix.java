/*
 * Linear layout manager whose child layout pass catches and logs an IndexOutOfBoundsException
 * instead of letting it propagate.
 */
package com.elnobex.commons.core;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.ErrorLogger;

public final class LinearLayoutManagerInconsistencyFix extends LinearLayoutManager {
    /**
     * Context, orientation and reverseLayout all reach the superclass.
     */
    public LinearLayoutManagerInconsistencyFix(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught; any other exception from the layout pass still
        // propagates to the caller.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            ErrorLogger.log(e, "IndexOutOfBoundsException: Inconsistency detected. Invalid item position");
        }
    }
}
