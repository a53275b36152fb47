/*
 * Fills one list with sections from two requests made one after the other: the bank sections
 * first, then the mobile sections, requested once the first answers. Each answer with success "1"
 * appends its entities to mList and their names to the adapter in the same order. A tapped row
 * therefore maps to its entity, whose id goes to YIntegralExchageActivity as "id".
 */
package com.pellania.hxd.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YBankEntity;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.integral.HIntegral;
import com.pellania.hxd.integral.YIntegralExchageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the bank and mobile point sections; a tap opens the section's exchange screen.
 */
public class YIntegrationActivity extends BaseActivity {

    private ListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * This list runs parallel to the adapter's names: index i here is row i in the list view.
     */
    private List<YBankEntity> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yintegration);
        findView();
        setOnListener();
        // The calls are chained rather than made together, so bank sections come before mobile
        // ones.
        HIntegral.getInstance().getSectionBank(new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                add(bean);
                // The mobile request is made even when the bank answer failed, because add only
                // skips failed or empty answers.
                HIntegral.getInstance().getSMobile(new YResultCallback() {
                    @Override
                    public void result(YResultBean bean) {
                        add(bean);
                    }
                });
            }
        });
    }

    private void add(YResultBean bean) {
        // An answer without success "1", or with no list, adds nothing.
        if (bean.success.equals("1") && bean.data.getList() != null) {
            for (YBankEntity entity : (List<YBankEntity>) bean.data.getList()) {
                mList.add(entity);
                // ArrayAdapter.add notifies the list view by default, so no separate refresh is
                // needed.
                adapter.add(entity.getName());
            }
        }
    }

    @Override
    protected void findView() {
        listView = (ListView) findViewById(R.id.listView);
        // The adapter starts empty, and rows appear only as add fills it.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setOnListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the row position, which equals the index in mList because both grow
                // together.
                startActivity(new Intent(mContext, YIntegralExchageActivity.class).putExtra("id", mList.get(i).getId()));
            }
        });
    }
}
