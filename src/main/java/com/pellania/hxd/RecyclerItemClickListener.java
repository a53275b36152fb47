/*
 * Watches touches before the RecyclerView handles them. On each down it remembers the row under
 * the finger, then feeds every event to a GestureDetector and reports a single tap or a long press
 * on that row to the listener. It never consumes events, so scrolling and the rows' own handling
 * go on as usual.
 */
package com.pellania.hxd;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports taps and long presses on a RecyclerView's rows with their adapter positions.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongClick(View view, int position);
    }

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;
    private RecyclerView mRecyclerView;
    private View mChild;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        // onSingleTapUp returning true is what onInterceptTouchEvent reads as a tap. The long
        // press is reported from the detector's own callback instead.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // mRecyclerView is set in onInterceptTouchEvent before any event reaches the
                // detector, so it is present when a long press fires.
                if (mChild != null && mListener != null) {
                    mListener.onLongClick(mChild, mRecyclerView.getChildAdapterPosition(mChild));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mRecyclerView = rv;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only the down event picks the row, so a tap or press counts for the row where the
            // finger first landed. A down on empty space gives null and no report.
            mChild = rv.findChildViewUnder(e.getX(), e.getY());
        }
        if (mGestureDetector.onTouchEvent(e) && mChild != null && mListener != null) {
            // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a row being
            // removed, or when the data has changed and has not been laid out yet.
            mListener.onItemClick(mChild, rv.getChildAdapterPosition(mChild));
        }
        // Returning false leaves every event to the RecyclerView, which is why onTouchEvent below
        // stays empty.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
