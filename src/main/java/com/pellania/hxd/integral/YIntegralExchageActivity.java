/*
 * Activity that shows one section's detail for the "id" it receives, lists that section's banks as
 * images, and converts entered points through a calc request. onCreate runs findView, which
 * creates the adapter, then setOnListener, then reads the id and calls getDetail, whose callback
 * fills mList and notifies the adapter. mList is shared by the adapter and the item click handler,
 * so list positions map directly to entries. Tapping an entry opens IntegralDetailActivity with
 * that entry's id, and the button shows the returned conversion text.
 */
package com.pellania.hxd.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YBankEntity;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.view.YListView;

import java.util.ArrayList;
import java.util.List;

public class YIntegralExchageActivity extends BaseActivity {

    private BaseAdapter adapter;
    private ListView listView;
    private Button btnCal;
    /**
     * Backing list read by Myadapter and the click handler, filled by getDetail.
     */
    List<YBankEntity> mList = new ArrayList<>();
    /**
     * From the intent extra "id"; null if the extra is absent, and passed on as is.
     */
    private String id;
    private YBankEntity bank;
    private EditText mETIntegral, mETIntegral2;
    private TextView mTVBankTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yintegral_exchage);
        // findView must run before getDetail, since the detail callback calls notifyDataSetChanged
        // on the adapter created there.
        findView();
        setOnListener();
        id = getIntent().getStringExtra("id");
        getDetail();
    }

    private void getDetail() {
        HIntegral.getInstance().getSectionDetail(id,
                new YResultCallback() {
                    @Override
                    public void result(YResultBean yResultBean) {
                        super.result(yResultBean);
                        if (yResultBean.success.equals("1")) {
                            bank = (YBankEntity) yResultBean.data.getInfo();
                            mTVBankTip.setText(bank.chaxun);
                            // When bank_list is null the list stays empty and no refresh happens.
                            if (bank.bank_list != null) {
                                mList.addAll(bank.bank_list);
                                // Without this call the ListView would keep showing the old, empty
                                // count.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    protected void findView() {
        btnCal = (Button) findViewById(R.id.button);
        mETIntegral = (EditText) findViewById(R.id.editText1);
        mETIntegral2 = (EditText) findViewById(R.id.editText2);
        mTVBankTip = (TextView) findViewById(R.id.textView);
        // The view is a YListView, stored through its ListView type.
        listView = (YListView) findViewById(R.id.listView);
        adapter = new Myadapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setOnListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(YIntegralExchageActivity.this, IntegralDetailActivity.class);
                // Position i indexes mList directly, matching the order getView uses.
                intent.putExtra("id", mList.get(i).getId());
                startActivity(intent);
            }
        });

        btnCal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen's id and the raw points text are sent; on success the returned rt
                // text is shown unchanged.
                HIntegral.getInstance().calc(id, mETIntegral.getText().toString(),
                        new YResultCallback() {
                            @Override
                            public void result(YResultBean yResultBean) {
                                super.result(yResultBean);
                                if (yResultBean.success.equals("1")) {
                                    mETIntegral2.setText(yResultBean.data.rt);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Reads the outer mList directly, so its count always follows that list's size.
     */
    class Myadapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;

        public Myadapter(Context context) {
            mInflater = LayoutInflater.from(context);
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are recycled: a new row is inflated with its holder stored in the tag,
            // otherwise the holder is taken from the reused view.
            ViewHolder holder = null;
            View v = view;
            if (v == null) {
                holder = new ViewHolder();
                v = mInflater.inflate(R.layout.jifen_list_item2, null);
                holder.imageView = (ImageView) v.findViewById(R.id.imageView);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // The image is reloaded on every bind so a recycled row shows the picture of its
            // current entry.
            Glide.with(YIntegralExchageActivity.this).load(mList.get(i).pic).into(holder.imageView);
            return v;
        }

        /**
         * Only imageView is assigned when a row is built.
         */
        private final class ViewHolder {
            public TextView textView;
            public ImageView imageView;
            public ImageView imageView2;
        }
    }
}
