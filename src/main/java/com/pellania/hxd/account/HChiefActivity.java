/*
 * Shows the member returned by YUser.getChief as a list row and opens a chat with that member when
 * the row is tapped. onCreate runs findView, which builds the adapter over mList, then
 * setOnListener, which adds a non-selectable header inflated from the same row layout before
 * attaching the adapter, and finally getList, whose callback appends one row map and refreshes the
 * adapter. Each row map holds display keys txt2 and txt3 plus avatar and uniqid, which the click
 * handler reads back to fill the chat intent.
 */
package com.pellania.hxd.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YChatActivity;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.utils.YUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HChiefActivity extends BaseActivity {
    private ListView mListView;
    List<Map<String, String>> mList = new ArrayList<>();
    BaseAdapter mAdapter;

    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hchief);
        findView();
        setOnListener();

        getList();
    }


    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.listView);

        // The adapter binds txt1 to txt4, but getList fills only txt2 and txt3; SimpleAdapter
        // shows an empty string for a key the map lacks, so textView1 and textView4 stay blank.
        mAdapter = new MySimpleAdapter(this, mList, R.layout.head_chief_list,
                new String[]{"txt1", "txt2", "txt3", "txt4"},
                new int[]{R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4});
    }

    private void getList() {
        YUser.getInstance().getChief(new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                super.result(bean);
                // Only a success flag of "1" adds a row; any other result leaves the list empty
                // and shows nothing. Each call appends, so running getList twice would show the
                // member twice.
                if (bean.success.equals("1")) {
                    YMemeber.YMemeberEntity entity = (YMemeber.YMemeberEntity) bean.data.getInfo();
                    Map<String, String> map = new HashMap<>();
                    map.put("txt2", entity.nickname);
                    map.put("txt3", entity.username);
                    map.put("avatar", entity.avatar);
                    map.put("uniqid", entity.uniqid);
                    mList.add(map);

                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void setOnListener() {
        View v = LayoutInflater.from(this).inflate(R.layout.head_chief_list, null);
        // Adding the header before setAdapter keeps it in front of the first row, and isSelectable
        // false keeps taps on it out of onItemClick, so position 0 never reaches the handler.
        mListView.addHeaderView(v, null, false);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the header view, so shift by one
                Intent intent = new Intent(HChiefActivity.this, YChatActivity.class);
                intent.putExtra("userId", mList.get(position - 1).get("uniqid"));
                intent.putExtra("chatType", 1);
                // This is the own side of the chat: the current user's username passed through
                // YUtil.getStarString with 3, 7 and true, with the current user's avatar set
                // below.
                intent.putExtra("nickname", YUtil.getStarString(YUser.getInstance().getInfo().getUsername(), 3, 7, true));
                intent.putExtra("nickname2", mList.get(position - 1).get("txt3"));
                intent.putExtra("title", mList.get(position - 1).get("txt3"));
                intent.putExtra("avatar", YUser.getInstance().getInfo().getAvatar());
                intent.putExtra("avatar2", mList.get(position - 1).get("avatar"));
                startActivity(intent);

            }
        });
    }

    private class MySimpleAdapter extends SimpleAdapter{

        public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            // Rows built by the adapter make the imageView visible; the header is inflated
            // directly and keeps the layout's own visibility.
            ImageView iv = (ImageView) v.findViewById( R.id.imageView);
            iv.setVisibility(View.VISIBLE);

            return v;
        }
    }
}
