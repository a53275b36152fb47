/*
 * Shows two score tables, one for the user and one for the team, each with a total row and a
 * 180-day row. A single getScore request is sent from findView; on success it fills mList and
 * mList2 and asks mHandler to refresh both adapters. A failed reply leaves both tables empty with
 * only their headers.
 */
package com.pellania.hxd.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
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

public class HMyScoreActivity extends BaseActivity {

	private ListView mListView, mListView2;
	BaseAdapter mAdapter, mAdapter2;
	/**
	 * Rows for the user's own totals; mList2 holds the team totals in the same txt1 to txt3 shape.
	 */
	List<Map<String, String>> mList = new ArrayList<>();
	List<Map<String, String>> mList2 = new ArrayList<>();
	private TextView mTV1, mTV2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hmy_score);
		findView();
		setOnListener();
	}

	@Override
	protected void findView() {
		mListView = (ListView) findViewById(R.id.listView1);
		mListView2 = (ListView) findViewById(R.id.listView2);
		mTV1 = (TextView) findViewById(R.id.textView1);

		// Each list gets its own header view.
		View v = LayoutInflater.from(this).inflate(R.layout.head_score_list, null);
		mAdapter = new SimpleAdapter(HMyScoreActivity.this, mList, R.layout.head_score_list,
				new String[]{"txt1", "txt2","txt3"},
				new int[]{R.id.textView1, R.id.textView2, R.id.textView3});
		mAdapter2 = new SimpleAdapter(HMyScoreActivity.this, mList2, R.layout.head_score_list,
				new String[]{"txt1", "txt2","txt3"},
				new int[]{R.id.textView1, R.id.textView2, R.id.textView3});
		mListView.addHeaderView(v, null, false);
		mListView.setAdapter(mAdapter);
		// A view can be the header of only one list, so the second list inflates a fresh copy.
		mListView2.addHeaderView(LayoutInflater.from(this).inflate(R.layout.head_score_list, null), null, false);
		mListView2.setAdapter(mAdapter2);

		// Sent once per creation from findView; setOnListener has nothing to register on this
		// screen.
		YUser.getInstance().getScore(new YResultCallback() {

			@Override
			public void result(YResultBean result) {
				super.result(result);
				if(result.success.equals("1")){
					mTV1.setText("您自" + result.data.start + "加入积分好享兑以来，关于积分兑换取得的成就");
					
					// data.user, user180, team and team180 are each cast to YMemeberEntity;
					// integral and money fill the second and third columns.
					YMemeber.YMemeberEntity user = (YMemeber.YMemeberEntity) result.data.user;
					Map<String, String> map1 = new HashMap<String, String>();
					map1.put("txt1", "合计累计");
					map1.put("txt2", user.integral);
					map1.put("txt3", user.money);
					mList.add(map1);
					YMemeber.YMemeberEntity user2 = (YMemeber.YMemeberEntity) result.data.user180;
					Map<String, String> map2 = new HashMap<String, String>();
					map2.put("txt1", "180天累计");
					map2.put("txt2", user2.integral);
					map2.put("txt3", user2.money);
					mList.add(map2);
					
					YMemeber.YMemeberEntity team = (YMemeber.YMemeberEntity) result.data.team;
					Map<String, String> map3 = new HashMap<String, String>();
					map3.put("txt1", "合计累计");
					map3.put("txt2", team.integral);
					map3.put("txt3", team.money);
					mList2.add(map3);
					YMemeber.YMemeberEntity team2 = (YMemeber.YMemeberEntity) result.data.team180;
					Map<String, String> map4 = new HashMap<String, String>();
					map4.put("txt1", "180天累计");
					map4.put("txt2", team2.integral);
					map4.put("txt3", team2.money);
					mList2.add(map4);
					
					// Both adapters are refreshed through the handler, after both lists are
					// filled; the message's what value is ignored.
					mHandler.sendEmptyMessage(0);
				}
			}
		});

	}

	@Override
	protected void setOnListener() {

	}
	
	/**
	 * Created as a field initializer, so it exists before onCreate and is bound to the looper of
	 * the thread that builds the activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			mAdapter.notifyDataSetChanged();
			mAdapter2.notifyDataSetChanged();
		}
		
	};

}
