/*
 * Shows a list of share articles fetched once from YUser.getShareArticle and lets the user reuse
 * each one. Each row shows the app name, the post time, the description and a thumbnail loaded
 * with Glide. Tapping the thumbnail opens it in ImagePagerActivity, and the copy button puts the
 * description on the clipboard. The save button renders the thumbnail view into a bitmap, writes
 * it under the hxd folder on external storage and asks the media scanner to index it.
 */
package com.pellania.hxd.share;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.ImagePagerActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YLog;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.account.YUser;
import com.pellania.hxd.utils.PermissionUtils;
import com.pellania.hxd.utils.YImageUtil;
import com.pellania.hxd.xp.YXPBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HShareArticleActivity extends BaseActivity {

    private ListView mListView;
    /**
     * Filled only by the getShareArticle callback, which appends to it; rows read from it by
     * position.
     */
    private List<YXPBean.YXPEntity> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hshare_article);
        findView();
        setOnListener();
        // The adapter must exist before getArticle runs, because the callback calls
        // notifyDataSetChanged on it.
        adapter=new Myadapter(this);
        mListView.setAdapter(adapter);
        getArticle();
    }

    private BaseAdapter adapter;

    private void getArticle() {
        YUser.getInstance().getShareArticle(new YResultCallback(){
            @Override
            public void result(YResultBean bean) {
                super.result(bean);
                if (bean.success.equals("1")){
                    // This appends rather than replaces, so a second call would add the rows
                    // again; onCreate is the only caller here.
                    mList.addAll(bean.data.getList());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void setOnListener() {

    }

    class Myadapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;

        public Myadapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            final ViewHolder holder;
            // Views are recycled: a new row inflates the layout and stores its child views in a
            // ViewHolder tag, and a reused row takes the holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.list_item_sharearticle, null);
                holder.textView = (TextView) view.findViewById(R.id.textView1);
                holder.textView1 = (TextView) view.findViewById(R.id.textView2);
                holder.textView2 = (TextView) view.findViewById(R.id.textView3);
                holder.imageView = (ImageView) view.findViewById(R.id.imageView1);
                holder.imageView2 = (ImageView) view.findViewById(R.id.imageView2);
                holder.frameLayout = (FrameLayout) view.findViewById(R.id.framelayout);
                holder.button1 = (Button) view.findViewById(R.id.button1);
                holder.button2 = (Button) view.findViewById(R.id.button2);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // The title is always the app name; only the time, the description and the thumbnail
            // change from row to row.
            holder.textView.setText(R.string.app_name);
            holder.textView2.setText(mList.get(position).description);
            holder.textView1.setText(mList.get(position).inputtime);
            // The frame is reused for other rows, so the current position is stored in its tag and
            // the click handler reads it at click time. The button listeners are replaced on every
            // bind, so the position they capture also matches the row shown.
            holder.frameLayout.setTag(position);
            Glide.with(HShareArticleActivity.this)
                    .load(YImageUtil.getImageUrl(mList.get(position).thumb))
                    .into(holder.imageView2);
            holder.frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos= (int)holder.frameLayout.getTag();
                    Intent intent=new Intent(mContext,ImagePagerActivity.class);
                    // The pager gets a one-item list, so index 0 always points at this row's
                    // thumbnail.
                    ArrayList<String> list=new ArrayList<>();
                    list.add(mList.get(pos).thumb);
                    intent.putExtra("image_urls",list);
                    intent.putExtra("image_index",0);
                    mContext.startActivity(intent);
                }
            });
            holder.button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(mList.get(position).description);
                    Toast.makeText(HShareArticleActivity.this,"复制成功，可以发给朋友们了。",Toast.LENGTH_LONG).show();
                }
            });
            holder.button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving goes ahead only when checkPer returns true for storage write access.
                    if (PermissionUtils.checkPer(HShareArticleActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE,"请打开设置-权限管理-存储权限")) {
                        Canvas canvas = new Canvas();
                        holder.imageView2.draw(canvas);
                        // The bitmap is sized to the image view's current on-screen size, so the
                        // view must already be laid out; Bitmap.createBitmap throws for a zero
                        // width or height.
                        Bitmap bitmap = Bitmap.createBitmap(holder.imageView2.getWidth(),
                                holder.imageView2.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        // Drawing the view into a canvas backed by the bitmap captures what the
                        // view shows right now, including the loaded thumbnail.
                        holder.imageView2.draw(new Canvas(bitmap));
                        String savedPicPath = SAVE_REAL_PATH;
                        YLog.d("Environment  " + Environment.getExternalStorageState());
                        // The millisecond timestamp gives each save its own name, such as
                        // <millis>.jpg, inside SAVE_REAL_PATH.
                        String filename = System.currentTimeMillis() + ".jpg";
                        boolean result = YImageUtil.savePic(bitmap, savedPicPath, filename);

                        if (result) {
                            // The scan broadcast makes the new file visible to gallery apps. Its
                            // path joins SAVE_REAL_PATH, which ends in a slash, with the file
                            // name.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(new File(savedPicPath + filename)));
                            mContext.sendBroadcast(intent);
                            Toast.makeText(mContext, "保存成功！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "保存失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            return view;
        }

        private final class ViewHolder {
            public TextView textView1;
            public TextView textView;
            public TextView textView2;
            public ImageView imageView;
            public ImageView imageView2;
            public FrameLayout frameLayout;
            public Button button1;
            public Button button2;
        }
    }

    /**
     * Evaluated once, when the class loads: it is the external storage root if that is mounted,
     * and the fixed sdcard path otherwise.
     */
    private static final String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)//判断是否有SD卡
            ? Environment.getExternalStorageDirectory().getAbsolutePath()//获取跟目录
            : "/mnt/sdcard";//或者使用硬编码"/mnt/sdcard/"
    /**
     * The trailing slash lets file names be appended directly, both when saving and when building
     * the scan URI.
     */
    private static final String SAVE_REAL_PATH = SAVE_PIC_PATH + "/hxd/";//保存的确切位置
}
