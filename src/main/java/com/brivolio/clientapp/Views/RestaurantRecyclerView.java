/*
 * A RecyclerView for the restaurant carousel that calls an optional delegate each time the user
 * starts dragging it. Scroll states other than dragging only reach the base class.
 */
package com.brivolio.clientapp.Views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.brivolio.clientapp.MyDelegate;

/**
 * The restaurants' carousel; tells its scrolling delegate when the user starts to drag it.
 */
public class RestaurantRecyclerView extends RecyclerView {
    /**
     * Stays null until SetScrollingDelegate is called. While null, drags are not reported.
     */
    private MyDelegate mScrollingDelegate = null;

    public RestaurantRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetScrollingDelegate(MyDelegate scrollingDelegate) {
        mScrollingDelegate = scrollingDelegate;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Fires once per drag start, not for fling settling or the return to idle.
        if (state == SCROLL_STATE_DRAGGING && mScrollingDelegate != null) {
            mScrollingDelegate.Execute();
        }
    }
}
