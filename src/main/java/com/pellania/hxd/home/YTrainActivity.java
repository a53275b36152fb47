/*
 * Shows a list of articles fetched with YXP.getKSList and opens YXPdetailActivity with the tapped
 * row's id. The list field is shared by three parts: YGZAdapter is built on it in findView, the
 * request callback appends to it, and the click handler reads from it by position. findView must
 * run before the request starts, because the callback calls adapter.notifyDataSetChanged.
 */
package com.pellania.hxd.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.xp.YGZAdapter;
import com.pellania.hxd.xp.YXP;
import com.pellania.hxd.xp.YXPBean;
import com.pellania.hxd.xp.YXPdetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * First page of the card-knowledge articles; a tap opens the article.
 */
public class YTrainActivity extends BaseActivity {

    private ListView listView;
    private BaseAdapter adapter;
    /**
     * This is the same list object the adapter holds, so rows appear by adding to it and then
     * notifying the adapter.
     */
    private List<YXPBean.YXPEntity> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ytrain);
        findView();
        setOnListener();
        YXP.getInstance().getKSList("1", "", new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                // On a failed answer or a null list nothing is added, and the list stays empty.
                if (bean.success.equals("1") && bean.data.getList() != null) {
                    list.addAll((List<YXPBean.YXPEntity>) bean.data.getList());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void findView() {
        listView = (ListView) findViewById(R.id.listView);
        adapter = new YGZAdapter(list, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setOnListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startActivity(new Intent(mContext, YXPdetailActivity.class).putExtra("postid", list.get(i).id));
            }
        });
    }
}
