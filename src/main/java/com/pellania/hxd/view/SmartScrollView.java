/*
 * Compares each new scroll offset with the child's height and keeps the previous state in atTop
 * and atBottom, so a callback fires only when an edge is newly reached.
 */
package com.pellania.hxd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports reaching its top and its bottom, once per arrival.
 */
public class SmartScrollView extends ScrollView {

    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }

    private ISmartScrollChangedListener mListener;
    /**
     * Starts true, so resting at offset 0 before any scroll is not reported as reaching the top.
     */
    private boolean atTop = true;
    private boolean atBottom;

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super keeps View.OnScrollChangeListener working.
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(0);
        boolean top = t <= 0;
        // At the bottom once the visible window reaches the child's end: a 2000 child in an 800
        // view counts from t 1200.
        boolean bottom = child != null && t + getHeight() >= child.getHeight();
        if (mListener != null) {
            if (top && !atTop) {
                mListener.onScrolledToTop();
            }
            if (bottom && !atBottom) {
                mListener.onScrolledToBottom();
            }
        }
        // Updated even with no listener set, so a listener added later is not told about an edge
        // already reached.
        atTop = top;
        atBottom = bottom;
    }
}
