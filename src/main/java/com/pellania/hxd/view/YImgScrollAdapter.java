/*
 * Pager adapter for an image banner: each map in the list supplies an "image" address loaded with
 * Glide and an optional "url" that opens YWebActivity on click. The constructor also fills the
 * RadioGroup found in the given view with one indicator button per page. An empty or null list
 * still yields one blank page, so the pager is never empty.
 */
package com.pellania.hxd.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.pellania.hxd.R;
import com.pellania.hxd.YWebActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class YImgScrollAdapter extends PagerAdapter {

    /**
     * Each map is read by the keys "image" and "url"; a null entry gets a page with no picture.
     */
    private ArrayList<HashMap<String, String>> infors;
    protected Context mContext;
    private RadioGroup mIndicator;
    /**
     * Layout that must contain the R.id.radiogroup indicator group; init looks it up once.
     */
    private View view;
    private int size;

    /**
     * @param context 上下文
     * @param infors  广告图片来源
     */
    public YImgScrollAdapter(Context context,
                             ArrayList<HashMap<String, String>> infors, View view) {
        mContext = context;
        this.infors = infors;
        this.view = view;
        init();
    }


    private void init() {
        // Indicator height and base width come from the pixel width of the selected-dot bitmap.
        size = ((BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.img_2shouye_xuanzhong2)).getBitmap().getWidth();
        mIndicator = (RadioGroup) view.findViewById(R.id.radiogroup);

        mIndicator.removeAllViews();
        // Indicator buttons are built only for two or more pages; their ids equal their page
        // index, and the first starts checked.
        if (getCount() > 1) {
            for (int i = 0; i < getCount(); i++) {
                RadioButton button = new RadioButton(mContext);
                button.setButtonDrawable(R.drawable.indicator_show);
                button.setId(i);
                button.setScaleX(0.7f);
                button.setScaleY(0.7f);
                button.setClickable(false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        (i == getCount() - 1) ? size : size * 2, size);
                button.setLayoutParams(params);
                if (i == 0) {
                    button.setChecked(true);
                }
                mIndicator.addView(button);
            }
        } else {
            // INVISIBLE hides the dots but keeps their space in the layout.
            mIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {

        // 填充具体内容
        final View image = LayoutInflater.from(mContext).inflate(
                R.layout.viewpager_imageview3, null);
        ImageView img1 = (ImageView) image.findViewById(R.id.imageView);

        // In the empty case the page is the inflated layout with no image and no click handler.
        if (!isEmpty()) {
            if (infors.get(position) != null) {
                Glide.with(mContext).load(infors.get(position).get("image")).into(img1);
            }
            image.setTag(position);
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read back from the tag set above, so it always matches this
                    // page's list entry.
                    int pos = (int) v.getTag();
                    String url = infors.get(pos).get("url");
                    if (url != null) {
                        Intent intent = new Intent(mContext, YWebActivity.class);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        // Added at index 0; destroyItem removes it again when the pager drops the page.
        container.addView(image, 0);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Returning 1 for an empty list gives the pager a single blank page instead of none.
        if (isEmpty())
            return 1;
        return infors.size();
    }

    private boolean isEmpty() {
        return infors == null || infors.size() == 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public ViewGroup getIndicator() {
        return mIndicator;
    }

}
