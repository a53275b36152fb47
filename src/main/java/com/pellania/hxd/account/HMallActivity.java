/*
 * Shows the user's orders in four status tabs, fetched page by page through YUser.getOrders with a
 * type string. The intent extra "index" (default 1) picks the first checked radio button and the
 * first type; after that, each tab change resets page to 1, sets type from the GOOD_STATUS ordinal
 * of the chosen button and reloads. onResume also reloads from page 1, so coming back to the
 * screen refreshes the current tab. Myadapter renders rows straight from mList, and mHandler
 * handles pay and auth results posted as messages, switching to the second tab after a successful
 * payment.
 */
package com.pellania.hxd.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pellania.hxd.AuthResult;
import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.PayResult;
import com.pellania.hxd.R;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.cs.CSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HMallActivity extends BaseActivity {
    private Button mBtnBack;
    private ListView mListView;
    private RadioGroup mRadioGroup;
    private BaseAdapter mAdapter;
    private List<YOrderEntity> mList = new ArrayList<>();
    /**
     * Indexed both by the index extra and by GOOD_STATUS order, so position i must be the button
     * whose status has ordinal i.
     */
    private int[] radios = new int[]{R.id.radiobutton0, R.id.radiobutton1, R.id.radiobutton2, R.id.radiobutton3};
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private GOOD_STATUS status = GOOD_STATUS.UNPAY;
    /**
     * Must be 0 to 3, since findView uses it to index radios.
     */
    private int index = 1;
    private int page = 1;
    /**
     * Sent to getOrders and also read by the adapter, where "1" decides whether the review-period
     * column shows.
     */
    private String type = "1";

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Checking radiobutton1 fires the tab listener when the selection changes,
                        // which resets page and reloads with type "1"; if that tab is already
                        // checked, RadioGroup ignores the call and nothing reloads.
                        mRadioGroup.check(R.id.radiobutton1);
                        Toast.makeText(HMallActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(HMallActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(HMallActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(HMallActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Shows msg under a fixed heading in a centered, focusable popup as wide as its parent; the
     * button dismisses it, and so does a touch outside.
     */
    private void popTips(String msg) {
        @SuppressLint("RestrictedApi") View popView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.pop_tips2, null);
        final PopupWindow mPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPop.setTouchable(true);//设置PopupWindow可触摸
        mPop.setOutsideTouchable(true);
        mPop.showAtLocation(popView, Gravity.CENTER, 0, 0);
        Button mBtnQu = (Button) popView.findViewById(R.id.button2);
        TextView tvTips = (TextView) popView.findViewById(R.id.textView);
        tvTips.setText("温馨提示\n" + msg + "\n");
        mBtnQu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPop.dismiss();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ymall);
        index = getIntent().getIntExtra("index", 1);
        type = String.valueOf(index);
        findView();
        setOnListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        // This also runs on first start, so onCreate needs no separate load; setting page to 1
        // makes the callback clear old rows before adding new ones.
        getList();
    }

    private void getList() {
        YUser.getInstance().getOrders(String.valueOf(page), type, new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                // The cast comes before the success check, so the reply must be a YOrderBean
                // whatever its flag.
                YOrderBean data = (YOrderBean) bean;
                if (bean.success.equals("1")) {
                    if (page == 1) mList.clear();
                    mList.addAll(data.data.getList());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.listView);
        mBtnBack = (Button) findViewById(R.id.button);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // The tab is checked before setOnListener registers the change listener, so no load starts
        // here and onResume does the first fetch.
        mRadioGroup.check(radios[index]);
        mAdapter = new Myadapter(mList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setOnListener() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // More rows load only when the list has over six rows, scrolling has stopped and
                // the last row is visible. For example, with 10 rows and row 9 shown, page 2 is
                // fetched and appended.
                if (mListView.getCount() > 6 && i == SCROLL_STATE_IDLE && mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
                    page++;
                    getList();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                page = 1;
                switch (i) {
                    case R.id.radiobutton0:
                        status = GOOD_STATUS.UNPAY;
                        break;

                    case R.id.radiobutton1:
                        status = GOOD_STATUS.UNRECIEPT;
                        break;

                    case R.id.radiobutton2:
                        status = GOOD_STATUS.UNCOMMENT;
                        break;

                    case R.id.radiobutton3:
                        status = GOOD_STATUS.FINISHED;
                        break;
                }

                // The ordinal becomes the request type: radiobutton2 gives UNCOMMENT, ordinal 2,
                // so type is "2".
                type = String.valueOf(status.ordinal());
                getList();
            }
        });
    }

    class Goods {
        String name;
        String desciption;
        String brand;
        String id;
        String img;
        String goodsid;
        String price;
        String oldPrice;
        String tips1;
        String tips2;
    }

    /**
     * Constant order matters, because ordinals are sent as type and must line up with radios.
     */
    enum GOOD_STATUS {
        UNPAY, UNRECIEPT, UNCOMMENT, FINISHED
    }

    /**
     * 适配器
     */
    class Myadapter extends BaseAdapter {
        class Viewholder {
            TextView tvName;
            TextView tvDes;
            TextView tvMoney;
            TextView tvTime;
            TextView tvStatus;
            TextView tvLimit;
            TextView tvIntegral;
        }

        /**
         * The argument is not stored; every method reads the activity's mList, so changes to it
         * show after notifyDataSetChanged.
         */
        public Myadapter(List<YOrderEntity> list) {
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            Viewholder holder;

            // Rows are recycled: a new view caches its text views in a Viewholder set as its tag,
            // and a reused view reads them back from the tag.
            if (convertView == null) {
                holder = new Viewholder();
                view = LayoutInflater.from(mContext).inflate(R.layout.list_item_goods2, null);
                holder.tvDes = (TextView) view.findViewById(R.id.textView);
                holder.tvLimit = (TextView) view.findViewById(R.id.textView6);
                holder.tvName = (TextView) view.findViewById(R.id.textView1);
                holder.tvStatus = (TextView) view.findViewById(R.id.textView2);
                holder.tvTime = (TextView) view.findViewById(R.id.textView3);
                holder.tvIntegral = (TextView) view.findViewById(R.id.textView4);
                holder.tvMoney = (TextView) view.findViewById(R.id.textView5);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (Viewholder) view.getTag();
            }

            YOrderEntity entity = mList.get(position);
            SpannableString ss;
            // Each figure is shown at 16dp in colorTextBlack2. The color span has an exclusive
            // end, so the label appended after the line break is not colored.
            ss = new SpannableString(entity.money);
            ss.setSpan(new AbsoluteSizeSpan(16, true), 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorTextBlack2)), 0, ss.length(), Spannable
                    .SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tvMoney.setText(ss);
            holder.tvMoney.append("\n兑换金");

            holder.tvName.setText(entity.name);
            // A non-empty audit_remarks shows as the rejection reason; an empty one hides the view
            // with GONE so it takes no space.
            if (!entity.audit_remarks.equals("")) {
                holder.tvDes.setText("驳回原因： " + entity.audit_remarks);
                holder.tvDes.setVisibility(View.VISIBLE);
            } else {
                holder.tvDes.setVisibility(View.GONE);
            }

            // Only type "1" shows the review-period column; INVISIBLE rather than GONE keeps its
            // space so the other columns stay in place.
            if (type.equals("1")) {
                holder.tvLimit.setVisibility(View.VISIBLE);
                ss = new SpannableString(entity.days + "个工作日");
                ss.setSpan(new AbsoluteSizeSpan(16, true), 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorTextBlack2)), 0, ss.length(), Spannable
                        .SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tvLimit.setText(ss);
                holder.tvLimit.append("\n审核周期");
            } else {
                holder.tvLimit.setVisibility(View.INVISIBLE);
            }
            ss = new SpannableString(entity.integral);
            ss.setSpan(new AbsoluteSizeSpan(16, true), 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorTextBlack2)), 0, ss.length(), Spannable
                    .SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tvIntegral.setText(ss);
            holder.tvIntegral.append("\n使用积分");


            holder.tvTime.setText(entity.uptime);
            // The listener is set on every bind, so a recycled row passes the kefu of its current
            // position to CSHelper under the key "cs".
            holder.tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("cs", mList.get(position).kefu);
                    CSHelper.getInstance().addCS(HMallActivity.this, map);
                }
            });
            return view;
        }


    }
}
