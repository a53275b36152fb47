package com.pellania.hxd;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.pellania.hxd.view.YImgScrollAdapter;

/**
 * Checks the banner indicator button of the selected page; the adapter gives each button the id
 * of its page.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * getIndicator must return a RadioGroup, or the cast in onPageSelected throws.
     */
    private YImgScrollAdapter mAdapter;

    public PageChangeListener(YImgScrollAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * The position is passed as a view id, so the indicator buttons' ids must equal their page
     * indices.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioGroup) mAdapter.getIndicator()).check(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
