/* Stand-in for the carousel layout manager library (com.azoft.carousellayoutmanager), which no registry serves. */
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** When a scroll stops, brings the card nearest to the centre into the centre. */
public class CenterScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.getChildCount() == 0) {
            return;
        }
        int center = recyclerView.getWidth() / 2;
        int nearest = Integer.MAX_VALUE;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int offset = (child.getLeft() + child.getRight()) / 2 - center;
            if (Math.abs(offset) < Math.abs(nearest)) {
                nearest = offset;
            }
        }
        if (nearest != 0) {
            recyclerView.smoothScrollBy(nearest, 0);
        }
    }
}
