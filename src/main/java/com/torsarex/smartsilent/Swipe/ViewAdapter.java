/*
 * Lists the calls an implementing list view must provide: touch handling, screen location, width,
 * child lookup, context, and a factory wrapping an AbsListView scroll listener, returned as
 * Object.
 */
package com.torsarex.smartsilent.Swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

public interface ViewAdapter {
    void requestDisallowInterceptTouchEvent(boolean value);
    void getLocationOnScreen(int[] location);
    int getWidth();
    void onTouchEvent(MotionEvent event);
    View getChildAt(int position);
    int getChildCount();
    int getChildPosition(View child);
    Object makeScrollListener(AbsListView.OnScrollListener listener);
    Context getContext();
}
