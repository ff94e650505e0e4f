/* Stand-in for the carousel layout manager library (com.azoft.carousellayoutmanager), which no registry serves. */
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of cards, laid out by LinearLayoutManager; after each layout and scroll every card is
 * handed to the post-layout listener with its distance from the centre, in card widths.
 */
public class CarouselLayoutManager extends LinearLayoutManager {
    public interface PostLayoutListener {
        void transformChild(View child, float distanceFromCenter);
    }

    private PostLayoutListener mPostLayoutListener;

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        super(null, orientation, false);
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        mPostLayoutListener = postLayoutListener;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        transformChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    private void transformChildren() {
        for (int i = 0; mPostLayoutListener != null && i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            mPostLayoutListener.transformChild(child, (childCenter - getWidth() / 2f) / Math.max(1, child.getWidth()));
        }
    }
}
