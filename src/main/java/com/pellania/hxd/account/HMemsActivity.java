/*
 * Menu screen whose five text entries each open HMemberActivity with url, title and type extras.
 * The type extra chooses the layout, tabs and endpoints there: 1 and 2 for the direct and indirect
 * user lists, 3 for the partner tabs, 4 for a list without tabs. mTV4 is hidden for users whose
 * level is 3.
 */
package com.pellania.hxd.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YUrl;

public class HMemsActivity extends BaseActivity {

	private TextView mTV1, mTV2, mTV3, mTV4, mTV5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hmems);

		findView();
		setOnListener();
	}

	@Override
	protected void findView() {

		mTV1 = (TextView) findViewById(R.id.textView1);
		mTV2 = (TextView) findViewById(R.id.textView2);
		mTV3 = (TextView) findViewById(R.id.textView3);
		mTV4 = (TextView) findViewById(R.id.textView4);
		mTV5 = (TextView) findViewById(R.id.textView5);
		
		// level 3 users do not get the gold member entry
		if(YUser.getInstance().getInfo().level == 3)
			mTV4.setVisibility(View.GONE);
	}

	@Override
	protected void setOnListener() {

		mTV1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HMemsActivity.this, HMemberActivity.class);
				intent.putExtra("url", YUrl.USERS_MORE);
				intent.putExtra("title", "直推用户");
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
		
		// Opens the same endpoint and type as mTV1; only the title differs.
		mTV5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HMemsActivity.this, HMemberActivity.class);
				intent.putExtra("url", YUrl.USERS_MORE);
				intent.putExtra("title", "用户");
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});

		mTV2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HMemsActivity.this, HMemberActivity.class);
				intent.putExtra("url", YUrl.JIAN_USERS_MORE);
				intent.putExtra("title", "间推用户");
				intent.putExtra("type", "2");
				startActivity(intent);
			}
		});

		// With type 3 the target screen relabels its tabs and queries HE_USERS_MORE for both,
		// telling them apart by t.
		mTV3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HMemsActivity.this, HMemberActivity.class);
				intent.putExtra("url", YUrl.HE_USERS_MORE);
				intent.putExtra("title", "会员");
				intent.putExtra("type", "3");
				startActivity(intent);
			}
		});
		
		// With type 4 the target screen hides the tab group and queries HUANG_USERS_MORE.
		mTV4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HMemsActivity.this, HMemberActivity.class);
				intent.putExtra("url", YUrl.HUANG_USERS_MORE);
				intent.putExtra("title", "黄金会员");
				intent.putExtra("type", "4");
				startActivity(intent);
			}
		});
	}

}
