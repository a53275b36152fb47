/*
 * Builds the invite screen from a QR code for the invite URL plus the user's id, the user's
 * avatar, and a large background image. The background is chosen from three bundled images through
 * a Gallery strip that drives an ImageSwitcher. findView sets up the views in onCreate, onStart
 * then regenerates the QR, and share passes the frame layout view to YShareWindow.
 */
package com.pellania.hxd.share;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YShareWindow;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.account.YUser;
import com.pellania.hxd.utils.PermissionUtils;
import com.pellania.hxd.utils.YDpUtil;
import com.pellania.hxd.utils.YImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HShareQRActivity extends BaseActivity {
    private ImageView imageView1;
    private ImageView imageView2;
    private TextView mShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hshare_qr);
        // mImage must be filled before findView, which builds the gallery entries and the first
        // switcher image from it.
        mImage=new int[]{R.mipmap.share_bg1,R.mipmap.share_bg2,R.mipmap.share_bg3};
        findView();
        setOnListener();
        // Runs the storage permission check as soon as the screen opens, with a message pointing
        // to the permission settings.
        PermissionUtils.checkPer(this,Manifest.permission.WRITE_EXTERNAL_STORAGE,"请打开设置-权限管理-存储权限");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so the QR is rebuilt each time the screen comes back; with no
        // user info the image view is left as it is.
        if (YUser.getInstance().getInfo() != null) {
            String address = YUrl.INVITE + YUser.getInstance().getInfo().getId();
            // The QR side lengths are the view's declared layout width and height, each plus 150dp
            // converted to pixels by YDpUtil.
            int width = imageView1.getLayoutParams().width;
            int height = imageView1.getLayoutParams().height;
            Bitmap bitmap = YImageUtil.createQRImage(address,
                    width + YDpUtil.dip2px(this, 150),
                    height + YDpUtil.dip2px(this, 150));
            imageView1.setImageBitmap(bitmap);
        }
    }

    public void share(View view) {
        // Builds a share window from the frame layout view.
        new YShareWindow.Builder(this).create(mFrameLayout);
    }
    private LinearLayout mLinearLayout;
    private FrameLayout mFrameLayout;
    private Gallery mGallery;
    private BaseAdapter adapter;
    private List<Map<String, Object>> mList = new ArrayList<>();
    private ImageSwitcher mImageSwitcher;
    private int[] mImage;

    @Override
    protected void findView() {
        mLinearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        mFrameLayout = (FrameLayout) findViewById(R.id.framelayout1);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        // The avatar loads only for a logged-in user whose avatar URL isn't empty.
        if (YUser.getInstance().getInfo() != null
                && !YUser.getInstance().getInfo().getAvatar().equals("")) {
            Glide.with(this).load(YUser.getInstance().getInfo().getAvatar()).into(imageView2);
        }
        mGallery = (Gallery) findViewById(R.id.gallery);
        // Each resource id becomes a one-key map so SimpleAdapter can bind it to the item's image
        // view. mList keeps the order of mImage, so gallery positions index mImage directly.
        for (int i : mImage) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", i);
            mList.add(map);
        }
        adapter = new SimpleAdapter(
                this,
                mList,
                R.layout.switcher_item,
                new String[]{"image"},
                new int[]{R.id.imageView});
        mGallery.setAdapter(adapter);
        // Both tapping an item and scrolling to it switch the large image. The handlers read
        // mImageSwitcher when they fire, after it is assigned below.
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mImageSwitcher.setImageResource(mImage[position]);
            }
        });
        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mImageSwitcher.setImageResource(mImage[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mImageSwitcher = (ImageSwitcher) findViewById(R.id.iswitcher);
        // The factory supplies the plain ImageViews the switcher alternates between, and the fade
        // animations play on each setImageResource.
        mImageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return new ImageView(HShareQRActivity.this);
            }
        });
        mImageSwitcher.setInAnimation(this, android.R.anim.fade_in);
        mImageSwitcher.setOutAnimation(this, android.R.anim.fade_out);
        // Shows the first background before any gallery event happens.
        mImageSwitcher.setImageResource(mImage[0]);
    }

    private View getView(int i) {
        View view = LayoutInflater.from(this).inflate(R.layout.switcher_item, mLinearLayout, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return view;
    }

    @Override
    protected void setOnListener() {
    }
}
