/*
 * Lists the user's friends page by page through YUser.getFriends. getList requests the current
 * page, and its callback clears mList on page 1, appends one map per returned member under keys
 * txt1 to txt5 to match the five row text views, sets the header text from the reply's title and
 * refreshes the adapter. The scroll listener raises page and fetches again when scrolling stops
 * with the last row visible, so rows build up across pages.
 */
package com.pellania.hxd.account;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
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

public class HFriendActivity extends BaseActivity {
    private ListView mListView;
    List<Map<String, String>> mList = new ArrayList<>();
    BaseAdapter mAdapter;
    private TextView mTV;

    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hfriend);
        findView();
        setOnListener();

        getList("");

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Both checks must hold: scrolling has stopped and the last visible position is
                // the final index. For example, with 20 rows and row 19 on screen, page 2 is
                // loaded.
                if (i == SCROLL_STATE_IDLE && mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
                    page++;
                    getList("");
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    private void getList(String keyword) {
        YUser.getInstance().getFriends(String.valueOf(page), new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                super.result(bean);
                if (bean.success.equals("1")) {
                    // Only page 1 replaces the list; later pages append to what is already shown.
                    if (page == 1) mList.clear();

                    for (YMemeber.YMemeberEntity entity : (List<YMemeber.YMemeberEntity>) bean.data.getList()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("txt1", entity.num);
                        map.put("txt2", entity.nickname);
                        map.put("txt3", entity.username);
                        map.put("txt4", entity.valid);
                        map.put("txt5", entity.fee);
                        mList.add(map);
                    }

                    mTV.setText(bean.data.title);

                    mAdapter.notifyDataSetChanged();
                }
            }
        });

    }


    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.listView);
        mTV = (TextView) findViewById(R.id.textView);


        mAdapter = new SimpleAdapter(this, mList, R.layout.head_friend_list,
                new String[]{"txt1", "txt2", "txt3", "txt4", "txt5"},
                new int[]{R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5});
        // Because the adapter is attached here, rows added in getList's callback appear after
        // notifyDataSetChanged.
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setOnListener() {

    }
}
