/*
 * Settings screen with the app version, a password entry, logout and WeChat account binding.
 * onCreate wires the views and listeners, then registers the WeChat API that the bind click uses.
 * The password entry picks the set-password or the change-password screen from the user's pwd
 * flag. A successful logout clears the saved login data and returns to the login screen.
 */
package com.pellania.hxd.account;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.set.YSetManager;
import com.pellania.hxd.utils.SPBean;

public class HSetActivity extends BaseActivity {

	private TextView mTV1, mTV2, mTV3;
	private TextView tvBind;
	
	protected IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hset2);
		findView();
		setOnListener();
		regToWx();
	}
	
	@Override
	protected void regToWx() {
		// The third argument makes the SDK check the app signature; registerApp must use the same
		// app id.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	protected void findView() {
		mTV1 = (TextView) findViewById(R.id.textView2);
		mTV2 = (TextView) findViewById(R.id.textView3);
		mTV3 = (TextView) findViewById(R.id.textView4);
		tvBind = (TextView) findViewById(R.id.textView1);
		
		PackageInfo info = null;
		PackageManager manager = mContext.getPackageManager();
        try {
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

		// Appends versionName to whatever text mTV3 already shows.
		mTV3.append(info.versionName);
	}

	@Override
	protected void setOnListener() {

		mTV1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When pwd is 1 (no password yet) the set-password screen opens with reset=true and
				// the current token. Otherwise the change-password screen opens.
				if(YUser.getInstance().getInfo().pwd == 1){

					Intent intent = new Intent(mContext, YSetPwdActivity.class);
					intent.putExtra("reset", true);
					intent.putExtra("token", YUser.getInstance().getToken());
					intent.putExtra("username", YUser.getInstance().getInfo().getUsername());
					startActivity(intent);
				}else{
					startActivity(new Intent(mContext, YChangePwdActivity.class));
				}
			}
		});

		mTV2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				YUser.getInstance().Logout(new YResultCallback() {

					@Override
					public void result(YResultBean result) {
						// On success the saved username, password and token are blanked, all
						// activities tracked by YSetManager are finished, and the login screen
						// opens; the server message is toasted in every case.
						if(result.success.equals("1")){
							SPBean.save(mContext, "username", "");
							SPBean.save(mContext, "password", "");
							SPBean.save(mContext, "token", "");
							YSetManager.finishAll();
							Intent intent = new Intent(mContext, YLoginActivity.class);
							startActivity(intent);
						}
						Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
					}
				});

			}
		});
		
		tvBind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Asks WeChat to authorize with the snsapi_userinfo scope; the state value "bind"
				// is returned in the auth response, so its handler can tell binding apart from
				// other requests.
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "bind";
				api.sendReq(req);
			}
		});
	}

}
