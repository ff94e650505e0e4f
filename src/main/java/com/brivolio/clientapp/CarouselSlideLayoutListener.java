package com.brivolio.clientapp;

import android.view.View;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;

/**
 * Shrinks the carousel's cards with their distance from the centre, in card widths.
 */
public class CarouselSlideLayoutListener implements CarouselLayoutManager.PostLayoutListener {
    @Override
    public void transformChild(View child, float distanceFromCenter) {
        float scale = 1.0f - 0.2f * Math.min(1.0f, Math.abs(distanceFromCenter));
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
