/*
 * Shows a two-level list of promotions grouped by the time string from the server, with every
 * group expanded. A "today" intent extra chooses which of two YXP requests runs first, and a radio
 * group switches between the two later. Each response is parsed by Gson, and the parsed lists are
 * copied into groupArray and childArray on the UI thread. The adapter reads those two lists by
 * position, so they must stay the same length and in step. Tapping a child opens
 * YPromotionDetailActivity with that item's id.
 */
package com.pellania.hxd.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.utils.YImageUtil;
import com.pellania.hxd.xp.YSecListBean;
import com.pellania.hxd.xp.YXP;

import java.util.ArrayList;
import java.util.List;

public class YSecondActivity extends BaseActivity {

    private List mList = new ArrayList();
    /**
     * Group headers, one time string per group, in the order the server sends them.
     */
    private List<String> groupArray = new ArrayList<String>();
    /**
     * One list of entities per group. Index i matches groupArray index i.
     */
    private List<List<YPromotionEntity>> childArray = new ArrayList<List<YPromotionEntity>>();
    private ExpandableListView exListView;
    private RadioGroup mRadioGroup;

    /**
     * True selects the request made by getSec, false the one made by getSecT.
     */
    private boolean isTodaySecond = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ysecond);
        // If the "today" extra is absent, the screen defaults to the getSec request.
        isTodaySecond = getIntent().getBooleanExtra("today",true);
        findView();
        // The radio group is looked up in setOnListener, so it must run before mRadioGroup.check
        // is used below.
        setOnListener();
        if (isTodaySecond) {
            getSec();
        } else {
            mRadioGroup.check(R.id.radiobutton1);
            getSecT();
        }
    }

    /**
     * Requests the list with secKill, then rebuilds the groups when the response has success equal
     * to "1". Any other value leaves the current list as it is.
     */
    private void getSec() {
        YXP.getInstance().secKill(new YResultCallback() {
            @Override
            public void result(String json) {
                super.result(json);
                final YSecListBean res = new Gson().fromJson(json, YSecListBean.class);
                if (res.success.equals("1")) {
                    // The new data is posted with runOnUiThread, so the lists the adapter reads
                    // only change on the thread that draws the views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing both lists together keeps groupArray and childArray the
                            // same length. For example, a response with two time groups yields two
                            // headers and two child lists.
                            groupArray.clear();
                            childArray.clear();
                            for (YSecListBean.YSecListEntity group : res.data.getList()) {
                                groupArray.add(group.time);
                                childArray.add(group.news_list);
                            }
                            // Setting the same adapter again makes the list view re-query counts
                            // and views from the refilled lists.
                            exListView.setAdapter(adapter);
                            // Expands each group so that all items show without tapping a header.
                            for (int i = 0; i < groupArray.size(); i++) {
                                exListView.expandGroup(i);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Does the same as getSec but uses secKillT. The parsing and UI update steps match getSec line
     * for line.
     */
    private void getSecT() {
        YXP.getInstance().secKillT(new YResultCallback() {
            @Override
            public void result(String json) {
                super.result(json);
                final YSecListBean res = new Gson().fromJson(json, YSecListBean.class);
                if (res.success.equals("1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            groupArray.clear();
                            childArray.clear();
                            for (YSecListBean.YSecListEntity group : res.data.getList()) {
                                groupArray.add(group.time);
                                childArray.add(group.news_list);
                            }
                            exListView.setAdapter(adapter);
                            for (int i = 0; i < groupArray.size(); i++) {
                                exListView.expandGroup(i);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Binds the adapter early so the list view has a source before any data arrives. At that point
     * both counts are 0.
     */
    @Override
    protected void findView() {
        exListView = (ExpandableListView) findViewById(R.id.expandListView);
        exListView.setAdapter(adapter);
        exListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false lets the list view handle the tap as usual and expand or
                // collapse the group.
                return false;
            }
        });

        exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The positions passed here index straight into childArray, which the adapter also
                // reads. The detail screen receives the item's id under the key "newsid".
                Intent intent = new Intent(mContext, YPromotionDetailActivity.class);
                intent.putExtra("newsid", childArray.get(groupPosition).get(childPosition).id);
                startActivity(intent);
                return false;
            }
        });
    }

    /**
     * Wires the back button to finish and the radio buttons to the two requests. Each change of
     * checked button starts a fresh request that replaces the list when it succeeds.
     */
    @Override
    protected void setOnListener() {
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {

                    case R.id.radiobutton0:
                        getSec();
                        break;
                    case R.id.radiobutton1:
                        getSecT();
                        break;
                }
            }
        });
    }


    /**
     * Reads groupArray and childArray directly. It keeps no copy, so its output always reflects
     * the current contents of those lists.
     */
    final ExpandableListAdapter adapter = new BaseExpandableListAdapter() {
        //判断子标签是否可选
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            return true;
        }

        //判断标识id是否稳定
        @Override
        public boolean hasStableIds() {
            return true;
        }

        //取得用于显示给定分组的视图. 这个方法仅返回分组的视图对象
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // Reuses a recycled header view when one is given and keeps the TextView lookup in a
            // Holder tag. This way findViewById runs only when a view is first inflated.
            Holder groupHolder = null;
            if (convertView == null) {
                groupHolder = new Holder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.listview_header, null);
                groupHolder.txtNote = (TextView) convertView
                        .findViewById(R.id.textView);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (Holder) convertView.getTag();
            }
            groupHolder.txtNote.setText(groupArray.get(groupPosition));
            return convertView;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // The group id is the group's position in groupArray.
            return groupPosition;
        }

        //取得分组的个数
        @Override
        public int getGroupCount() {
            // Returns the size of groupArray, which is 0 when it is empty.
            if (groupArray.isEmpty()) {
                return 0;
            } else {
                return groupArray.size();
            }
        }

        //取得有关一个指定的分组的数据
        @Override
        public Object getGroup(int groupPosition) {
            return groupArray.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childArray.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // The child id is the position within its own group, so children in different groups
            // can share an id.
            return childPosition;
        }

        //取得显示给定分组给定子位置的数据用的视图
        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // Uses the same recycling pattern as the headers, caching all six child views in a
            // Viewholder.
            Viewholder holder = null;
            if (convertView == null) {
                holder = new Viewholder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.list_item_sec, null);
                holder.imgLogo = (ImageView) convertView
                        .findViewById(R.id.imageView);
                holder.tvBank = (TextView) convertView
                        .findViewById(R.id.textView);
                holder.tvType = (TextView) convertView
                        .findViewById(R.id.textView1);
                holder.tvTimes = (TextView) convertView
                        .findViewById(R.id.textView2);
                holder.tvContent = (TextView) convertView
                        .findViewById(R.id.textView4);
                holder.tvTitle = (TextView) convertView
                        .findViewById(R.id.textView3);

                convertView.setTag(holder);
            } else {
                holder = (Viewholder) convertView.getTag();
            }

            final YPromotionEntity promotion = childArray.get(groupPosition).get(
                    childPosition);

            // A null logo shows the bundled R.mipmap.cbc image. Any other value is turned into a
            // URL by YImageUtil.getImageUrl and loaded by Glide into the recycled ImageView.
            if (promotion.logo != null)
                Glide.with(mContext).load(YImageUtil.getImageUrl(promotion.logo))
                        .into(holder.imgLogo);
            else
                holder.imgLogo.setImageResource(R.mipmap.cbc);

            holder.tvBank.setText(promotion.bankname);
            holder.tvType.setText(promotion.typename);
            // Joins the time, read count and reply count into one line. For example, "10:00", "5"
            // and "2" give "10:00   5阅    2评", and a null field prints as the text null.
            holder.tvTimes.setText(promotion.inputtime + "   " + promotion.read + "阅    " + promotion.reply + "评");
            holder.tvTitle.setText(promotion.title);
            holder.tvContent.setText(promotion.description);

            return convertView;
        }

        //取得用于显示给定分组中的子分组的视图的个数
        @Override
        public int getChildrenCount(int groupPosition) {
            // The empty check stops get(groupPosition) from being called on a list with no groups.
            if (childArray.isEmpty())
                return 0;
            else
                return childArray.get(groupPosition).size();
        }


        final class Holder {
            public TextView txtNote; //listview header textview
        }

        class Viewholder {
            TextView tvBank, tvType, tvTimes, tvTitle, tvContent;
            ImageView imgLogo;
        }
    };
}
