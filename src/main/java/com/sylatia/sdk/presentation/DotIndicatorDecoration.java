/*
 * Draws a row of dot indicators over a horizontally paging RecyclerView, one dot per adapter item,
 * centered near the top of the list. On each draw pass `onDrawOver` first paints every dot in the
 * inactive color, then finds the first visible item through the LinearLayoutManager. If that
 * item's left edge sits exactly at zero, the list has settled on a page, so it repaints that
 * item's dot in the active color on top. Sizes come from the system display density, so they scale
 * with screen density and not with the list's own size.
 */
package com.sylatia.sdk.presentation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DotIndicatorDecoration extends RecyclerView.ItemDecoration {
    /**
     * Read once from the system resources when the class loads; every size below is a dp value
     * multiplied by this factor.
     */
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;

    private final float mIndicatorTopPadding = 15 * DP;
    private final float mIndicatorItemLengthActive = 3 * DP;
    private final float mIndicatorItemLengthInactive = 2.4F * DP;
    private final float mIndicatorItemPadding = 7 * DP;

    /**
     * Horizontal step from one dot center to the next: the gap plus an inactive dot's diameter,
     * 9.4 dp.
     */
    private final float mItemFullWidth = mIndicatorItemPadding + mIndicatorItemLengthInactive;

    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    private final Paint mActivePaint = new Paint();
    private final Paint mInactivePaint = new Paint();

    /**
     * Both paints use STROKE style, and stroke width equals the dot diameter. Each circle is drawn
     * with a radius of half the stroke, so the stroke fills the disc.
     */
    DotIndicatorDecoration(Context context, int activeColorResource, int inactiveColorResource) {
        mActivePaint.setStrokeWidth(mIndicatorItemLengthActive);
        mActivePaint.setStyle(Paint.Style.STROKE);
        mActivePaint.setAntiAlias(true);
        mActivePaint.setColor(context.getResources().getColor(activeColorResource));

        mInactivePaint.setStrokeWidth(mIndicatorItemLengthInactive);
        mInactivePaint.setStyle(Paint.Style.STROKE);
        mInactivePaint.setAntiAlias(true);
        mInactivePaint.setColor(context.getResources().getColor(inactiveColorResource));

    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView rv, RecyclerView.State state) {
        super.onDrawOver(c, rv, state);

        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter != null) {
            int itemCount = adapter.getItemCount();

            // center horizontally
            float totalLength = mIndicatorItemLengthActive * itemCount;
            // Gives n-1 gaps for n items. Math.max keeps this at zero for an empty adapter, so it
            // does not go negative.
            float paddingBetweenItems = Math.max(0, itemCount - 1) * mIndicatorItemPadding;
            float indicatorTotalWidth = totalLength + paddingBetweenItems;
            // At density 1 with 3 items the width is 3*3 + 2*7 = 23, so on a 300 px wide list the
            // first dot center falls at (300-23)/2 = 138.5.
            float indicatorStartX = (rv.getWidth() - indicatorTotalWidth) / 2F;

            float indicatorPosY = mIndicatorTopPadding;

            drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount);

            // find active page (which should be highlighted)
            LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
            if (layoutManager != null) {
                // A LayoutManager that is not a LinearLayoutManager would make the cast above
                // throw. With no visible item the method stops here, so only the inactive dots
                // stay drawn.
                int activePosition = layoutManager.findFirstVisibleItemPosition();
                if (activePosition == RecyclerView.NO_POSITION) {
                    return;
                }
                View activeChild = layoutManager.findViewByPosition(activePosition);
                if (activeChild != null) {
                    int left = activeChild.getLeft();
                    int width = activeChild.getWidth();
                    // The raw offset is the fraction of the item scrolled off the left edge. For
                    // example, left -540 with width 1080 gives 0.5. The interpolator returns 0 for
                    // an input of 0, so the result is 0 only when left is exactly 0.
                    float positionOffset = mInterpolator.getInterpolation(left * -1 / (float) width);

                    // highlight the active indicator only once the page has settled
                    if (positionOffset == 0 && rv.getAdapter() != null) {
                        // Drawn after the inactive row, so the active dot covers the inactive dot
                        // at the same center.
                        drawActiveIndicators(c, indicatorStartX, indicatorPosY, activePosition);
                    }
                }
            }
        }
    }

    private void drawInactiveIndicators(Canvas c, float indicatorStartX, float indicatorPosY, int itemCount) {
        float start = indicatorStartX;
        for (int i = 0; i < itemCount; i++) {
            // draw a dot for every item
            c.drawCircle(start, indicatorPosY, mIndicatorItemLengthInactive / 2F, mInactivePaint);
            // Each dot advances by the same fixed step from the computed start.
            start += mItemFullWidth;
        }
    }

    private void drawActiveIndicators(Canvas c, float indicatorStartX, float indicatorPosY, int highlightPosition) {
        // Same x as the inactive dot with this index, so the highlight lands on it. Position 2
        // sits two steps right of the start.
        float start = indicatorStartX + mItemFullWidth * highlightPosition;
        // draw the active item in the right position
        c.drawCircle(start, indicatorPosY, mIndicatorItemLengthActive / 2F, mActivePaint);
    }
}
