/*
 * Image view that always measures itself as a square, taking its height from whatever width the
 * parent allows.
 */
package com.sylatia.sdk.presentation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {


    public SquareImageView(final Context context) {
        super(context);
    }

    public SquareImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // getDefaultSize takes the spec size for EXACTLY and AT_MOST and the suggested minimum for
        // UNSPECIFIED. super.onMeasure is not called, so the drawable's own size has no effect on
        // the result.
        final int width = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Passes the width as both dimensions, so the superclass always sees a square size change.
        super.onSizeChanged(w, w, oldw, oldh);
    }

}
