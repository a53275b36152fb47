/*
 * Shows a list of fund records filtered by status. The list reloads whenever the screen resumes or
 * the radio selection changes. getList asks YUser.getFundDetail for the current page and status,
 * rebuilds the shared list of row maps from the returned YFundEntity items, and notifies the
 * adapter on the UI thread. Myadapter is a SimpleAdapter over that same list that colours each
 * row's amount by its flag. setOnListener must run in onCreate before onResume, because it creates
 * the list and adapter that getList's callback fills.
 */
package com.pellania.hxd.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YFundDetailActivity extends BaseActivity {
    private ListView mListView;
    private ImageView mIVCash;
    private RadioGroup mRadio;
    private Button btnBack;

    private BaseAdapter mAdapter;
    /**
     * The activity and the adapter hold this same list object. getList clears and refills it in
     * place rather than replacing it, so the adapter keeps seeing the current rows.
     */
    private List<Map<String, Object>> list;
    private String name[] = {"占位押金冻结-温商贷", "占位押金冻结-温商贷",
            "占位押金冻结-温商贷", "占位押金冻结-温商贷"};
    private String desc[] = {"2017-03-23 22:29:07", "2017-03-23 22:29:07", "2017-03-23 22:29:07", "2017-03-23 22:29:07"};
    private int imageids[] = {R.mipmap.img_yuerxiangqing_zijin1, R.mipmap.img_yuerxiangqing_zijin1, R.mipmap.img_yuerxiangqing_zijin2, R.mipmap.img_yuerxiangqing_zijin1};
    private String money[] = {"+48.80", "+48.80", "+48.80", "+48.80"};
    /**
     * The page is sent as a string with each request. It starts at 1, and nothing in this class
     * changes it.
     */
    private int page = 1;

    /**
     * The status code sent with the request: radiobutton0 maps to "1", radiobutton1 to "3" and
     * radiobutton2 to "2". The initial "1" matches the first button.
     */
    private String status = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yfund_detail);
        findView();
        setOnListener();
    }

    private void getList() {
        YUser.getInstance().getFundDetail(String.valueOf(page), status, new YResultCallback() {
            @Override
            public void result(YResultBean resultBean) {
                if (resultBean.success.equals("1")) {
                    // Clearing before refilling makes each successful response replace all rows; a
                    // failed response leaves the previous rows in place.
                    list.clear();
                    for (Object item : resultBean.data.getList()) {
                        YFundEntity entity = (YFundEntity) item;

                        Map<String, Object> map = new HashMap<String, Object>();
                        // Flag "1" gets the zijin1 icon, and any other flag gets zijin2.
                        if (entity.getFlag().equals("1")) {
                            map.put("imageview", R.mipmap.img_yuerxiangqing_zijin1);
                        } else {
                            map.put("imageview", R.mipmap.img_yuerxiangqing_zijin2);
                        }

                        map.put("note", entity.getNote());

                        map.put("type", entity.getType());

                        map.put("status", entity.getStatus());

                        map.put("time", entity.getInputtime());

                        map.put("money", entity.getMoney());

                        // Flag is not one of the bound keys, but Myadapter reads it from the map
                        // to choose the amount colour.
                        map.put("flag", entity.getFlag());
                        list.add(map);
                    }
                    // The adapter is notified on the UI thread because the list view may only be
                    // refreshed there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
                // Only "0" shows the server message; any other value that is not "1" is silent.
                if (resultBean.success.equals("0")) {
                    showToast(resultBean.msg);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here covers the first display and every return to this screen, for example
        // after YCashActivity closes.
        getList();
    }

    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.listView);
        mIVCash = (ImageView) findViewById(R.id.imageView);
        mRadio = (RadioGroup) findViewById(R.id.radiogroup);
        btnBack = (Button) findViewById(R.id.button);

    }

    @Override
    protected void setOnListener() {

        mRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Each case updates status before reloading, so getList sends the new filter. Ids
                // not listed change nothing.
                switch (i) {
                    case R.id.radiobutton0:
                        status = "1";
                        getList();
                        break;

                    case R.id.radiobutton1:
                        status = "3";
                        getList();
                        break;

                    case R.id.radiobutton2:
                        status = "2";
                        getList();
                        break;
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        list = new ArrayList<Map<String, Object>>();
        // The from keys pair with the to ids in order: imageview goes to imageView as a drawable
        // resource id, note to textView, time to textView1 and money to textView2.
        mAdapter = new Myadapter(
                mContext,
                list,
                R.layout.list_fund_item,
                new String[]{"imageview", "note", "time", "money"},
                new int[]{R.id.imageView, R.id.textView, R.id.textView1, R.id.textView2});

        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        mIVCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, YCashActivity.class));
            }
        });
    }

    /**
     * 内部类，简单适配器
     */
      class Myadapter extends SimpleAdapter {

          /**
           * This keeps the same list passed to super, so getView reads the flag from the rows the
           * adapter is displaying.
           */
          private List<? extends Map<String, ?>> list;

        public Myadapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.list = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super binds the mapped fields first. The colour is then set in both branches, so a
            // recycled row view never keeps the colour of the row it showed before.
            View view = super.getView(position, convertView, parent);
            TextView tv2 = (TextView) view.findViewById(R.id.textView2);

            if (list.get(position).get("flag").equals("1")) {
                tv2.setTextColor(getResources().getColor(R.color.colorRed2));
            } else {
                tv2.setTextColor(getResources().getColor(R.color.colorBlue));
            }
            return view;
        }
    }

}
