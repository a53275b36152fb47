/*
 * Vertical ticker built on ViewFlipper: the constructor sets a 3000 ms flip interval and loads the
 * in and out animations, and setViews swaps in a new list of child views and starts flipping
 * through them in order.
 */
package com.pellania.hxd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.pellania.hxd.R;

import java.util.List;

/**
 * 上滚动条，由一个ViewFlipper完成的上滚效果
 *
 */
public class UPMarqueeView extends ViewFlipper {
	private Context mContext;
	/** 循环的间隔，单位毫秒 */
	private int interval = 3000;
	/** 动画持续时间 */
	private int animDuration = 500;
	/** 是否设置了动画持续时间 */
	private boolean isSetAnimDuration = false;

	public UPMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		mContext = context;

		setFlipInterval(interval);
		Animation animIn = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_marquee_in);
		// isSetAnimDuration is still false when the constructor runs init, so both animations keep
		// the durations from their resources.
		if (isSetAnimDuration)
			animIn.setDuration(animDuration);
		setInAnimation(animIn);
		Animation animOut = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_marquee_out);
		if (isSetAnimDuration)
			animOut.setDuration(animDuration);
		setOutAnimation(animOut);
	}

	/** 设置要轮播的view */
	public void setViews(List<View> views) {
		// A null or empty list leaves the current children and flipping state untouched.
		if (views != null && views.size() != 0) {
			// 设置新的view之前先清空原有的view
			removeAllViews();
			// 一个一个地加入view
			for (int i = 0; i < views.size(); i++) {
				addView(views.get(i));
			}
			// 开始轮播
			startFlipping();
		}
	}

}
