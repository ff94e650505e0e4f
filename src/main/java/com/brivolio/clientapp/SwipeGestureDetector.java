/*
 * A gesture listener that turns a mostly horizontal fling into a call on the delegate passed to
 * the constructor. Only a leftward fling reaches the delegate; a rightward fling is reported as
 * handled and does nothing else. All thresholds come from the device's ViewConfiguration, so they
 * scale with screen density.
 */
package com.brivolio.clientapp;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener{


    MyDelegate mLeftSwipeDelegate;
    Context mContext;

    public SwipeGestureDetector(Context context, MyDelegate leftSwipeDelegate)
    {
        mContext = context;
        mLeftSwipeDelegate = leftSwipeDelegate;
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        boolean result = false;

            ViewConfiguration vc = ViewConfiguration.get(mContext);
            // Half the minimum fling velocity is used here as a pixel distance. For example, a
            // minimum of 100 allows at most 50 px of vertical drift.
            int swipeMaxOffPath = vc.getScaledMinimumFlingVelocity() / 2;
            int swipeMinDistance = vc.getScaledPagingTouchSlop() / 2;
            int swipeThresholdVelocity = vc.getScaledMinimumFlingVelocity() / 2;
            // Any exception, such as one caused by a null start event, is swallowed and leaves
            // result false.
            try {
                float diffAbs = Math.abs(e1.getY() - e2.getY());
                float diff = e1.getX() - e2.getX();

                if (diffAbs > swipeMaxOffPath) {
                    // too far off the horizontal path, not a swipe
                }

                // Left swipe
                else if (diff > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity) {
                    mLeftSwipeDelegate.Execute();
                    result = true;
                }

                // Right swipe
                else if (-diff > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity) {
                    result = true;
                }

            } catch (Exception e) {
            }
            return result;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Log.d("tag", "onDown: " + e.toString());
        return false;
    }
}
