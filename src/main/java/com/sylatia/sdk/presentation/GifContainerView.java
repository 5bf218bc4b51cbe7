package com.sylatia.sdk.presentation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The Class GifContainerView.
 */
public class GifContainerView extends RelativeLayout {

    /**
     * Instantiates a new gif container view.
     *
     * @param context the context
     * @param attrs   the attribute set
     */
    public GifContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    /**
     * Instantiates a new gif container view.
     *
     * @param context the context
     */
    public GifContainerView(Context context) {
        super(context);
        init();
    }

    /**
     * Instantiates a new gif container view.
     *
     * @param context      the context
     * @param attrs        the attribute set
     * @param defStyleAttr the style attribute
     */
    public GifContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Left empty; each constructor calls it so setup added later runs on every inflation path.
     */
    private void init() {
    }

    /**
     * Measures exactly as RelativeLayout does.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

}
