/*
 * Form that sends the name, ID number and Alipay account fields to YUser.saveMustInfo and shows
 * the server's reply message as a toast.
 */
package com.pellania.hxd.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;

/**
 * Withdrawal info: real name, ID number and Alipay account, saved with saveMustInfo.
 */
public class HTXInfoActivity extends BaseActivity {

	private EditText mTVName, mTVNumber, mTVAli;
	private Button btn;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_htxinfo);
		findView();
		setOnListener();
	}

	@Override
	protected void findView() {
		mTVName = (EditText) findViewById(R.id.editText1);
		mTVNumber = (EditText) findViewById(R.id.editText2);
		mTVAli = (EditText) findViewById(R.id.editText3);
		btn = (Button) findViewById(R.id.button1);
	}

	@Override
	protected void setOnListener() {
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The first argument is always an empty string; the three fields are sent exactly
				// as typed, with no local checks, and the toast shows bean.msg on success and on
				// failure alike.
				YUser.getInstance().saveMustInfo("", mTVName.getText().toString(), mTVNumber.getText().toString(),
						mTVAli.getText().toString(), new YResultCallback() {
							@Override
							public void result(YResultBean bean) {
								showToast(bean.msg);
							}
						});
			}
		});
	}

}
