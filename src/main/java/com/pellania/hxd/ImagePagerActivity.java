/*
 * Pages through images: the list from the "image_urls" extra feeds a PagerAdapter that builds one
 * ImageView per page on demand. Glide loads each view from the address YImageUtil.getImageUrl
 * makes of the path, and the view is removed again when the pager drops the page. The pager then
 * jumps to "image_index".
 */
package com.pellania.hxd;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pellania.hxd.utils.YImageUtil;

import java.util.ArrayList;

/**
 * Full-screen pager over the images in "image_urls" (server paths), opened at "image_index".
 */
public class ImagePagerActivity extends BaseActivity {

    private ViewPager mViewPager;
    private ArrayList<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        // urls has to be read before setOnListener installs the adapter, because getCount reads it
        // once the adapter is in place.
        urls = getIntent().getStringArrayListExtra("image_urls");
        findView();
        setOnListener();
        // This runs after the adapter is set. ViewPager clamps an index outside 0 to count-1 into
        // that range.
        mViewPager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
    }

    @Override
    protected void findView() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void setOnListener() {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                // Pages are built only when the pager needs them, so each image is requested when
                // its page or a neighbour is about to be shown.
                Glide.with(ImagePagerActivity.this).load(YImageUtil.getImageUrl(urls.get(position))).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
