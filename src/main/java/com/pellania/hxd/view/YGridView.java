/*
 * GridView that measures its height from all of its rows instead of the height its parent offers,
 * with otherwise unchanged GridView behaviour.
 */
package com.pellania.hxd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class YGridView extends GridView {

    public YGridView(Context context) {
        super(context);
    }

    public YGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重新定义高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
