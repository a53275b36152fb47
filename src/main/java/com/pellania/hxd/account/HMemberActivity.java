/*
 * Shows a paged, searchable list of member rows fetched from the server and opens a chat with the
 * member whose row is tapped. The url, title and type intent extras are read first; findView then
 * uses type to pick the row and header layout and the two tab endpoints. The radio tabs, the
 * search box and scrolling to the end of the list all set the shared page, url, t and keywords
 * state and call getList. getList replaces or extends mList and drops replies that no longer match
 * the current request.
 */
package com.pellania.hxd.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YChatActivity;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.utils.YUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HMemberActivity extends BaseActivity {

	private ListView mListView;
	private SearchView mSearchView;
	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton1, mRadioButton2;
	/**
	 * SimpleAdapter over mList, so changing mList and then calling notifyDataSetChanged redraws
	 * the rows; it stays null when type matches no case.
	 */
	BaseAdapter mAdapter;
	/**
	 * Each row map holds txt1 to txt5 for the columns, plus avatar and uniqid for the chat screen.
	 */
	List<Map<String, String>> mList = new ArrayList<>();
	/**
	 * 1-based; a tab change or search resets it to 1 so that getList replaces the list instead of
	 * appending.
	 */
	private int page = 1;
	private String url = YUrl.USERS_MORE;
	private String title = "下级用户";
	private String type = "1"; // 1直推用户，2间推用户，3会员4黄金会员
	/**
	 * Tab selector sent with each request: "1" for the first radio button, "2" for the second.
	 */
	private String t = "1";
	/**
	 * The search text of the list shown; later pages are fetched with it.
	 */
	private String keywords = "";
	/**
	 * Endpoint for each tab index; types 3 and 4 put the same endpoint in both slots, so their
	 * tabs differ only by t.
	 */
	private String[] urls = {YUrl.USERS_MORE, YUrl.JIAN_USERS_MORE};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hmember);
		
		// These extras overwrite the field defaults and must come before findView, because
		// switching on a null type throws NullPointerException.
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		type = getIntent().getStringExtra("type");
		
		findView();
		setOnListener();
		getList("");
	}

	@Override
	protected void findView() {
		mListView = (ListView) findViewById(R.id.listView);
		mSearchView = (SearchView) findViewById(R.id.searchView);
		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		mRadioButton1 = (RadioButton) findViewById(R.id.radiobutton0);
		mRadioButton2 = (RadioButton) findViewById(R.id.radiobutton1);
		
		// The header is inflated from the same layout as the rows, so the column headings line up
		// with the cells; types 3 and 4 swap in their own layout.
		View v = LayoutInflater.from(this).inflate(R.layout.head_member_list, null);
		switch (type) {
		case "1":
		case "2":
			mAdapter = new MySimpleAdapter(this, mList, R.layout.head_member_list,
					new String[] {"txt1", "txt2","txt3", "txt4"},
					new int[] {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4});
			break;
		case "3":
			v = LayoutInflater.from(this).inflate(R.layout.head_member_list2, null);
			mAdapter = new MySimpleAdapter(this, mList, R.layout.head_member_list2,
					new String[] {"txt1", "txt2","txt3", "txt4","txt5"},
					new int[] {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4,R.id.textView5});
			mRadioButton1.setText(R.string.partner);
			mRadioButton2.setText(R.string.partner2);
			urls = new String[]{YUrl.HE_USERS_MORE, YUrl.HE_USERS_MORE};
			break;
		case "4":
			v = LayoutInflater.from(this).inflate(R.layout.head_member_list3, null);
			mAdapter = new MySimpleAdapter(this, mList, R.layout.head_member_list3,
					new String[] {"txt1", "txt2","txt3", "txt4"},
					new int[] {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4});
			urls = new String[]{YUrl.HUANG_USERS_MORE, YUrl.HUANG_USERS_MORE};
			mRadioGroup.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		// Added as a non-selectable header, so it sits at list position 0 and every data row is
		// shifted down by one.
		mListView.addHeaderView(v, null, false);
		mListView.setAdapter(mAdapter);
		
		((TextView) findViewById(R.id.textView)).setText(title);
	}

	@Override
	protected void setOnListener() {
		mRadioGroup.setOnCheckedChangeListener(new OnTabListener());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(HMemberActivity.this, YChatActivity.class);
				// position - 1 skips the header; tapping the first data row gives position 1,
				// which reads mList.get(0).
				intent.putExtra("userId", mList.get(position - 1).get("uniqid"));
				intent.putExtra("chatType", 1);
				intent.putExtra("nickname", YUtil.getStarString(YUser.getInstance().getInfo().getUsername(), 3, 7, true));
				intent.putExtra("nickname2", mList.get(position - 1).get("txt3"));
				intent.putExtra("title", mList.get(position - 1).get("txt3"));
				intent.putExtra("avatar", YUser.getInstance().getInfo().getAvatar());
				intent.putExtra("avatar2", mList.get(position - 1).get("avatar"));
				startActivity(intent);
			}

		});

		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				page = 1;
				getList(query);
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				if(newText.length() == 0){

				}

				// Each keystroke restarts at page 1 with the new text; replies to earlier texts
				// are dropped in getList.
				page = 1;
				getList(newText);
				return false;
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Fires only when scrolling stops with the last item visible; getCount includes
				// the header, so with one header and 10 rows the last position is 10.
				if(scrollState == SCROLL_STATE_IDLE  
						&& mListView.getLastVisiblePosition() == (mListView.getCount() - 1)){
					page++;
					// Reuses the stored search text so that the next page matches the rows already
					// shown.
					getList(keywords);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * Each tab resets paging, sets t and the matching urls entry, then reloads with empty
	 * keywords.
	 */
	private class OnTabListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radiobutton0:
				page = 1;
				t = "1";
				url = urls[0];
				getList("");
				break;
			case R.id.radiobutton1:
				page = 1;
				t = "2";
				url = urls[1];
				getList("");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Fetches one page for the current url, page, keywords and t. Page 1 replaces mList and later
	 * pages append to it. On failure the list is left unchanged.
	 */
	private void getList(final String keywords){
		// Stored before the request so that the scroll listener pages with this text and the reply
		// check below can compare against it.
		this.keywords = keywords;
		// Snapshot of the request state; the callback compares it with the fields, which may have
		// changed while the request was pending.
		final String requestUrl = url, requestT = t;
		// Captured because page can be incremented by scrolling before this reply arrives; it
		// alone decides whether to clear the list.
		final int requestPage = page;
		YUser.getInstance().getMembers(url, String.valueOf(page), keywords, t, new YResultCallback() {

			@Override
			public void result(YResultBean result) {
				super.result(result);
				// A late reply to an earlier tab or search is dropped.
				if (!requestUrl.equals(url) || !requestT.equals(t) || !keywords.equals(HMemberActivity.this.keywords)) {
					return;
				}
				// Only "1" counts as success; any other value leaves the list as it is.
				if(result.success.equals("1")){
					if(requestPage == 1){
						mList.clear();
					}
					for (Object item : result.data.getList()) {
						// txt5 comes from fee1 and is bound only by the type 3 layout; the other
						// layouts ignore it.
						YMemeber.YMemeberEntity info = (YMemeber.YMemeberEntity) item;
						Map<String, String> map = new HashMap<String, String>();
						map.put("txt1", info.num1);
						map.put("txt2", info.nickname);
						map.put("txt3", info.username);
						map.put("txt4", info.fee);
						map.put("txt5", info.fee1);
						map.put("avatar", info.avatar);
						map.put("uniqid", info.uniqid);
						mList.add(map);
					}

					// Called once after all rows of the page are added, not once per row.
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * Makes the R.id.imageView of every data row visible, so each row layout must contain that id;
	 * the header is inflated separately and keeps its layout's setting.
	 */
	private class MySimpleAdapter extends SimpleAdapter{

		public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View v = super.getView(position, convertView, parent);
			ImageView iv = (ImageView) v.findViewById(R.id.imageView);
			iv.setVisibility(View.VISIBLE);
			return v;
		}
	}

}
