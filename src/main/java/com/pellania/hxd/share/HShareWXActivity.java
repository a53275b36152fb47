/*
 * Lists three ready-made share texts taken from the server config and lets the user share any of
 * them with an invite link. getConfig turns the config's three texts into list entries, and the
 * adapter shows each entry as a row. Tapping a row's second image opens YShareWindow with the
 * invite URL and that row's text.
 */
package com.pellania.hxd.share;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.YShareWindow;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.account.YUser;
import com.pellania.hxd.xp.YXPBean;

import java.util.ArrayList;
import java.util.List;

public class HShareWXActivity extends BaseActivity {

    private ListView mListView;
    private BaseAdapter adapter;
    private List<YXPBean.YXPEntity> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hshare_wx);
        findView();
        setOnListener();
        // The list and adapter are set up in findView before getConfig runs, because the callback
        // notifies the adapter.
        getConfig();
    }

    private void getConfig() {
        YUser.getInstance().getConfig(new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                super.result(bean);
                if (bean.success.equals("1")){
                    // YXPEntity is an inner class, so each entry is created from a fresh YXPBean
                    // instance.
                    YXPBean.YXPEntity entity=new YXPBean().new YXPEntity();
                    // The config payload is cast to YShareEntity, and share_text1, share_text2 and
                    // share_text3 become the three rows in that order.
                    entity.content=((YShareBean.YShareEntity)bean.data.getInfo()).share_text1;
                    mList.add(entity);
                    entity=new YXPBean().new YXPEntity();
                    entity.content=((YShareBean.YShareEntity)bean.data.getInfo()).share_text2;
                    mList.add(entity);
                    entity=new YXPBean().new YXPEntity();
                    entity.content=((YShareBean.YShareEntity)bean.data.getInfo()).share_text3;
                    mList.add(entity);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.listView);
        adapter = new Myadapter(this);
        mListView.setAdapter(adapter);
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
            if (convertView == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.share_wx_item, null);
                holder.textView = (TextView) view.findViewById(R.id.textView1);
                holder.imageView = (ImageView) view.findViewById(R.id.imageView1);
                holder.imageView2 = (ImageView) view.findViewById(R.id.imageView2);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Rows bind only the share text; the first image view isn't set here.
            holder.textView.setText(mList.get(position).content);

            holder.imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds the invite link from the current user's id, as the QR screen does.
                    // The listener is replaced on each bind, so the captured position matches the
                    // row shown.
                    new YShareWindow.Builder(HShareWXActivity.this).create(YUrl.INVITE + YUser.getInstance().getInfo().getId(), mList.get(position).content);
                }
            });

            return view;
        }

        private final class ViewHolder {
            public TextView textView;
            public ImageView imageView;
            public ImageView imageView2;
        }
    }
}
