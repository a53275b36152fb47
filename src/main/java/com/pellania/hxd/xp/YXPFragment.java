/*
 * Shows two lists in one ListView, switched by a RadioGroup. Articles come from YUser.artcileList
 * into list through YGZAdapter, and followed users come from YUser.guanzhuList into list2 through
 * Myadapter. The article list is paged by page0 and filtered by key. Reaching the bottom of the
 * scroll view loads the next page, while a search, clearing the search, switching back to the
 * article tab or a message to handler restarts at page 1. Replies change list or list2 only inside
 * runOnUiThread, and the query counter lets getList drop a page belonging to an earlier restart.
 */
package com.pellania.hxd.xp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pellania.hxd.R;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.account.YUser;
import com.pellania.hxd.view.SmartScrollView;
import com.pellania.hxd.view.YListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YXPFragment extends Fragment {
    /**
     * Article entries, handed by reference to YGZAdapter. getList clears or extends this list on
     * the UI thread and then notifies the adapter.
     */
    List<YXPBean.YXPEntity> list = new ArrayList<YXPBean.YXPEntity>();
    private ListView mListView;
    private BaseAdapter mAdapter;
    /**
     * mIVZD is the back-to-top button, shown once the scroll view passes 1500 pixels.
     */
    private ImageView mIVMes, mIVZD;
    private SmartScrollView scrollView;
    private TextView mTVMes;
    private SearchView mSearchView;
    /**
     * Page sent with each follow-list request. Nothing in this class changes it, so the follow tab
     * always asks for page 1.
     */
    private String page = "1";
    /**
     * Article page to request next: 1 replaces list, and a higher value appends to it.
     */
    private int page0 = 1;
    /** Counts the page-1 requests, so that getList can tell a reply to an older query. */
    private int query;
    /**
     * Search text sent with every article request. It is set on submit and reset when the box is
     * cleared.
     */
    private String key = "";
    //关注
    private List<Map<String, Object>> list2;
    private BaseAdapter mAdapter2;
    /**
     * The checked button decides which list a row click reads from.
     */
    private RadioGroup mRadioGroup;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yx, container, false);
        // The view is a YListView but is kept as a plain ListView.
        mListView = (YListView) view.findViewById(R.id.listView);
        // Inflated with no parent and added as a footer, so it takes the position right after the
        // last entry. The click handler skips it by a bounds check.
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.loadlayout, null);
        mListView.addFooterView(footer);
        mIVMes = view.findViewById(R.id.imageView);
        mTVMes = view.findViewById(R.id.textView10);
        scrollView = view.findViewById(R.id.scrollView);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example: scrollY 1501 shows the button, and 1500 or less hides it.
                if (scrollY > 1500) {
                    mIVZD.setVisibility(View.VISIBLE);
                } else {
                    mIVZD.setVisibility(View.INVISIBLE);
                }
            }
        });
        scrollView.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                // page0 goes, say, from 1 to 2. getList then keeps the current query and appends
                // the second page.
                page0++;
                getList();
            }
            @Override
            public void onScrolledToTop() {
                mIVZD.setVisibility(View.INVISIBLE);
            }
        });
        SharedPreferences sp = getContext().getSharedPreferences("sp", Context.MODE_PRIVATE);
        sp.getInt(YUser.NOTICE, 0);
        sp.getInt(YUser.MES, 0);
        // Looked up after the scroll listeners above are set. They only run once the user scrolls,
        // by which time this field is assigned.
        mIVZD = view.findViewById(R.id.imageView2);
        mIVMes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mIVZD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the scroll view to its top; onScrolledToTop then hides the button.
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
        mSearchView = (SearchView) view.findViewById(R.id.searchView);
        mSearchView.setQueryHint("请输入搜索内容");//设置提示语
        initSearchView();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            //点击搜索时的响应
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A new query starts again at page 1, so its results replace the old list.
                key = query;
                page0 = 1;
                getList();
                return false;
            }

            //当我们输入关键字时
            @Override
            public boolean onQueryTextChange(String newText) {
                // Only clearing the text refetches, from page 1 with an empty key. Typing other
                // text does nothing until the query is submitted.
                if (newText.equals("")) {
                    key = newText;
                    page0 = 1;
                    getList();
                }
                return false;
            }
        });
        // First load, page 1 with an empty key. mAdapter is only set further down, but getList
        // notifies it from a Runnable posted to the UI thread from the callback thread, which runs
        // after this method returns.
        getList();
//关注数据
        list2 = new ArrayList<>();
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radiobutton0:
                        // Switching back rebuilds the article adapter with the handler, so the
                        // adapter can ask the fragment to refetch. The list is reloaded from page 1.
                        mAdapter = new YGZAdapter(list, getContext(), false, handler);
                        mListView.setAdapter(mAdapter);
                        page0 = 1;
                        getList();
                        break;
                    case R.id.radiobutton1:
                        // A fresh adapter is built on each switch. The from and to arrays pair
                        // imageview, name, love and guanzhu with imageView, textView, textView1
                        // and textView2.
                        mAdapter2 = new Myadapter(getContext(), list2, R.layout.list_guanzhu_item, new String[]{"imageview", "name", "love", "guanzhu"}, new int[]{R.id.imageView, R.id.textView, R.id.textView1, R.id.textView2});
                        mListView.setAdapter(mAdapter2);
                        // The callback runs off the main thread. The rows are built there and
                        // swapped into list2 on the UI thread, with the notify.
                        YUser.getInstance().guanzhuList(page,new YResultCallback() {
                            @Override
                            public void result(YResultBean data) {
                                // A detached fragment has no activity, so the reply is then
                                // dropped.
                                if (getActivity() == null) return;
                                // Only success "1" updates the rows; any other value leaves list2
                                // as it was.
                                if (data.success.equals("1")) {
                                    final List<Map<String, Object>> rows = new ArrayList<>();
                                    for (YGZEntity post : (List<YGZEntity>) data.data.getList()) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("imageview", post.logo);
                                        map.put("name", post.name);
                                        // fans_num is joined with a suffix: for example 12 gives
                                        // "12人关注".
                                        map.put("love", post.fans_num + "人关注");
                                        map.put("id", post.id);
                                        // Every row gets the same label on textView2, where
                                        // Myadapter's click handler unfollows that user.
                                        map.put("guanzhu", "取消关注");
                                        rows.add(map);
                                    }
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            list2.clear();
                                            list2.addAll(rows);
                                            mAdapter2.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        });
                        break;
                }
            }
        });

        // Initial adapter, built with the two-argument constructor, so unlike the radiobutton0
        // case no handler is given.
        mAdapter = new YGZAdapter(list, getContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the article tab opens a detail screen; a click on the follow tab does
                // nothing.
                if (mRadioGroup.getCheckedRadioButtonId() == R.id.radiobutton0) {
                    // The bounds check skips the footer. With 10 entries the footer sits at
                    // position 10, which is not below list.size().
                    if (list.size() > 0 && position<list.size()) {
                        Intent intent = new Intent(getContext(), YXPdetailActivity.class);
                        // The entity id travels as the postid extra of YXPdetailActivity.
                        startActivity(intent.putExtra("postid", list.get(position).id));
                    }
                } else {
                    if (list2.size() > 0 ) {
                    }
                }
            }
        });
        return view;
    }

    /**
     * Any message, of any kind, reloads the list from page 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Resetting page0 first makes getList start a new query, so the reply replaces the
            // list rather than appending.
            page0 = 1;
            getList();
        }
    };

    /**
     * Sends page0 as a string with key; on success "1" it updates list on the UI thread, and any
     * other result leaves list as it was, with page0 already advanced. Example: search "a" is
     * query 2, and scrolling asks for page 2 under query 2. Search "b" then makes query 3. If page
     * 2 of "a" answers after that, its reqQuery 2 differs from 3 and it is discarded.
     */
    private void getList() {
        // Each page-1 request starts a new query; replies to an older query are dropped below.
        if (page0 == 1) query++;
        final int reqQuery = query;
        YUser.getInstance().artcileList(String.valueOf(page0), key, new YResultCallback() {
            @Override
            public void result(YResultBean data) {
                if (getActivity() == null) return;
                if (data.success.equals("1")) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A pending page of the search before must not change the new list.
                            if (reqQuery != query) return;
                            // page0 is read when the Runnable runs, not when the request was sent.
                            if (page0 == 1) {
                                list.clear();
                            }
                            list.addAll((List<YXPBean.YXPEntity>) data.data.getList());
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

    }

    /**
     * SimpleAdapter that also wires each row's textView2 to unfollow that user, and loads the
     * row's imageview value into its image with Glide.
     */
    class Myadapter extends SimpleAdapter {
        private List<? extends Map<String, ?>> list;

        public Myadapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            // Keeps the data reference. When the adapter is built for the follow tab this is list2
            // itself, which the click handler reads directly.
            list = data;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = super.getView(position, convertView, parent);
            (view.findViewById(R.id.textView2)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's id goes to cancelguanzhu. On success "1" the follow list is
                    // fetched again and list2 is rebuilt the same way as on a tab switch.
                    YUser.getInstance().cancelguanzhu((String) list2.get(position).get("id"), new YResultCallback() {

                        @Override
                        public void result(final YResultBean data) {
                            super.result(data);
                            if (getActivity() == null) return;
                            if (data.success.equals("1")) {
                                YUser.getInstance().guanzhuList(page, new YResultCallback() {
                                    @Override
                                    public void result(YResultBean data) {
                                        if (getActivity() == null) return;
                                        if (data.success.equals("1")) {
                                            final List<Map<String, Object>> rows = new ArrayList<>();
                                            for (YGZEntity post : (List<YGZEntity>) data.data.getList()) {
                                                Map<String, Object> map = new HashMap<String, Object>();
                                                map.put("imageview", post.logo);
                                                map.put("name", post.name);
                                                map.put("love", post.fans_num + "人关注");
                                                map.put("id", post.id);
                                                map.put("guanzhu", "取消关注");
                                                rows.add(map);
                                            }
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    list2.clear();
                                                    list2.addAll(rows);
                                                    mAdapter2.notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                            // The callback thread has no Looper, so the Toast is shown on the UI
                            // thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The Toast shows data.msg for both success and failure
                                    // answers. view here is the clicked textView2, whose context
                                    // is used.
                                    Toast.makeText(view.getContext(), data.msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
            });
            ImageView imageView = view.findViewById(R.id.imageView);

            // Glide loads the row's imageview value into imageView after SimpleAdapter's own
            // binding, so Glide's request sets the image that shows.
            Glide
                    .with(getContext())
                    .load(list.get(position).get("imageview"))
                    .into(imageView);
            return view;
        }
    }

    /**
     * Restyles the search box. The plate background becomes transparent, and the inner text field
     * gets one color for hint and text, a 14 sp size and a 3-pixel top margin.
     */
    private void initSearchView() {
        // 去掉搜索框背景
        Class argClass = mSearchView.getClass();
        try {
            // getDeclaredField looks only at the exact runtime class. If that class has no such
            // field, the exception is printed and the background stays, while the text styling
            // below still runs.
            Field searchPlateField = argClass.getDeclaredField("mSearchPlate");
            searchPlateField.setAccessible(true);
            View searchPlate = (View) searchPlateField.get(mSearchView);
            searchPlate.setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getIdentifier with a full package:type/name and a null type and package looks up the
        // platform's own text view id.
        int id = mSearchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView searchText = (TextView) mSearchView.findViewById(id);
        searchText.setHintTextColor(0xFFF9D5B7);
        searchText.setTextColor(0xFFF9D5B7);
        searchText.setTextSize(14);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 3, 0, 0);
        searchText.setLayoutParams(params);
    }


}
