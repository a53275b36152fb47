/*
 * Auto-advancing pager: once an adapter is set, a runnable posted every 3000 ms animates to the
 * next page and wraps from the last page back to the first; touching the pager pauses that cycle
 * until the finger lifts.
 */
package com.pellania.hxd.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BannerView extends ViewPager {
    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Removing first keeps a single pending runnable, so repeated setAdapter calls do not
        // start parallel chains that would advance twice per period.
        stopNext();
        startNext();
    }

    private Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            // 步骤一:获取总数,还有当前位子
            PagerAdapter adapter = getAdapter();
            // Without an adapter the chain ends here without rescheduling; an empty adapter keeps
            // ticking but never moves.
            if (adapter != null) {
                int count = adapter.getCount();
                if (count > 0) {
                    // 处理”下一个”位子
                    int nextItem = getCurrentItem() + 1;
                    // Example: count 4 at item 3 gives nextItem 4, which equals count, so paging
                    // wraps to item 0.
                    int item = nextItem == count ? 0 : nextItem;
                    setCurrentItem(item, true);
                }
                // 步骤二:安排下一次切换
                startNext();
            }
        }
    };

    public void startNext() {
        postDelayed(nextRunnable, 3000);
    }

    public void stopNext() {
        removeCallbacks(nextRunnable);
    }

    // 处理手动滑动的情况
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 手指触摸时:停止自动切换
        stopNext();
        // 手指离开时:开始自动切换
        int action = ev.getAction();
        // Every touch event, MOVE included, cancels the pending tick, so auto-paging resumes 3 s
        // after the lift or cancel.
        if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
            startNext();
        }
        return super.onTouchEvent(ev);
    }
}
