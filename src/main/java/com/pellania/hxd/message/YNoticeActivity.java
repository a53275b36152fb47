/*
 * Lists the first page of system notices and opens a notice's page in YWebActivity when it is
 * tapped. On a successful reply, the total notice count is saved to the "sp" preferences under
 * YUser.NOTICE. That saved count is what YMessageActivity compares against to show its badge. Each
 * YNoticeEntity becomes a map row that a SimpleAdapter subclass binds to list_notice_item. The
 * subclass also swaps in a default icon when a row has no image.
 */
package com.pellania.hxd.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.YWebActivity;
import com.pellania.hxd.account.YUser;
import com.pellania.hxd.utils.YImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YNoticeActivity extends BaseActivity {

    /**
     * Rows backing the adapter; the key names must match the from-array passed to Myadapter.
     */
    private List<Map<String, Object>> list;
    private BaseAdapter adapter;
    private ListView mListView;
    private String page = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ynotice);
        findView();
        setOnListener();
    }

    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void setOnListener() {
        // The header button simply closes this screen.
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        YUser.getInstance().notice(page, new YResultCallback() {
            @Override
            public void result(final YResultBean yResultBean) {
                super.result(yResultBean);
                if (yResultBean.success.equals("1")) {
                    // The count is saved even when it is zero, which marks every fetched notice as
                    // seen. Example: 5 notices here stores 5, so a later 5 in YMessageActivity
                    // shows no badge.
                    mContext.getSharedPreferences("sp", Activity.MODE_PRIVATE).edit().putInt(YUser.NOTICE, yResultBean.data.getList().size()).commit();
                    if (yResultBean.data.getList().size() > 0) {
                        // Clearing first keeps a repeated reply from doubling the rows.
                        list.clear();
                        YNoticeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (YNoticeEntity mes : (List<YNoticeEntity>) yResultBean.data.getList()) {
                                    Map<String, Object> map = new HashMap<>();
                                    // Always empty here, so getView shows the built-in notice icon
                                    // for every row.
                                    map.put("imageview", "");
                                    map.put("title", mes.title);
                                    map.put("content", mes.description);
                                    map.put("time", mes.inputtime);
                                    map.put("id", mes.id);
                                    list.add(map);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
        list = new ArrayList<>();

        // Binds the image, title, content and time keys to the four row views; "id" is left
        // unbound and only read on click.
        adapter = new Myadapter(this, list, R.layout.list_notice_item, new String[]{"imageview", "title", "content", "time"}, new int[]{R.id.imageView, R.id.textView, R.id.textView1, R.id.textView2});
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, YWebActivity.class);
                // The page URL is YUrl.HELP with the notice id appended; the id is also passed on
                // its own.
                intent.putExtra("url", YUrl.HELP + list.get(position).get("id"));
                intent.putExtra("id", (String) list.get(position).get("id"));
                startActivity(intent);
            }
        });
    }

    /**
     * Keeps its own reference to the row data so getView can read the "imageview" key of each
     * position.
     */
    class Myadapter extends SimpleAdapter {
        private List<? extends Map<String, ?>> list;

        public Myadapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            list = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView mTV = (TextView) view.findViewById(R.id.textView);
            TextView mTV1 = (TextView) view.findViewById(R.id.textView2);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);

            // A non-empty value is loaded with Glide from the URL YImageUtil builds. An empty one
            // sets the local icon, which also replaces any image left on a recycled row view.
            if (!list.get(position).get("imageview").equals("")) {
                Glide.with(YNoticeActivity.this.getBaseContext()).load(YImageUtil.getImageUrl((String) list.get(position).get("imageview"))).into(imageView);
            } else {
                imageView.setImageResource(R.mipmap.img_1shouye_xiaoxi_xitong);
            }
            return view;
        }
    }
}
