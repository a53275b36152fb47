package com.pellania.hxd.account;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.R;

/**
 * Has three input fields and a button, but findView and setOnListener leave all of them
 * unassigned.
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
		
	}

	@Override
	protected void setOnListener() {
		
	}

}
