/*
 * Shows a promotion screen that combines several parts: two pages of bank lists under tabs, a
 * search box that reloads the bank list on the current page, and a three-item feature grid whose
 * entries depend on the user's level. It also shows a scrolling flash-sale marquee with a
 * countdown, and a pop-up for editing which banks the user has selected. onCreateView wires all
 * views, onResume refreshes the unread badge and fetches flash-sale data, and that reply restarts
 * the countdown Timer, which onStop cancels. Network replies come through YResultCallback and are
 * applied on the UI thread only while getActivity() is non-null. Bank ids collected from the
 * pop-up's two adapters are kept in idsSelected and idsUnSelected and joined when saving.
 */
package com.pellania.hxd.promotion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pellania.hxd.MainActivity;
import com.pellania.hxd.MyApplication;
import com.pellania.hxd.R;
import com.pellania.hxd.YBankBean;
import com.pellania.hxd.YBankEntity;
import com.pellania.hxd.YBannerBean;
import com.pellania.hxd.YLog;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.account.YUser;
import com.pellania.hxd.adapter.YBankAdapter;
import com.pellania.hxd.home.YIntegrationActivity;
import com.pellania.hxd.home.YTrainActivity;
import com.pellania.hxd.message.YMessageActivity;
import com.pellania.hxd.utils.YImageUtil;
import com.pellania.hxd.view.UPMarqueeView;
import com.pellania.hxd.xp.YXP;
import com.pellania.hxd.xp.YXPActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link YPromotion2Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class YPromotion2Fragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Argument keys: newInstance writes both under these names and onCreate reads them back.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments in onCreate; they stay null when the fragment was built with the
     * plain constructor.
     */
    private String mParam1;
    private String mParam2;

    private TabLayout mTab;
    /**
     * Page titles for the pager; getCount returns this array's length, so it must have as many
     * entries as fragments (two).
     */
    private String[] mTitles = new String[]{"所有银行 (17)", "我的银行"};
    private ViewPager viewPager;
    private GridView mGridView;
    private TextView mTVMS;
    private ImageView imageView;
    private SearchView mSearchView;
    /**
     * Two YBanksFragment pages made in onCreate and indexed by ViewPager position; getList casts
     * the current entry back to YBanksFragment.
     */
    private Fragment[] fragments;
    private UPMarqueeView upmarqueeView;
    /**
     * Set from data.today == 1 in getSecKill and passed to YSecondActivity as the "today" extra;
     * it stays true until the first reply arrives.
     */
    private boolean isTodaySecond = true;
    /**
     * Parallel lists where index i of titles belongs to index i of logos; getSecKill replaces both
     * with new lists instead of clearing them.
     */
    List<String> secKillTitles = new ArrayList<>();
    List<String> secKillLogos = new ArrayList<>();
    /**
     * Marquee pages, rebuilt from scratch by setView on every flash-sale reply.
     */
    List<View> views = new ArrayList<>();
    private RelativeLayout relay;
    /**
     * Comma-terminated id strings such as "3,7,"; the save button joins idsSelected and
     * idsUnSelected, and both are reset to "" each time the pop-up loads banks.
     */
    private String idsSelected = "";
    private String idsUnSelected = "";
    private YBankAdapter mAdatperSelected;
    private YBankAdapter mAdatperUnselected;
    protected String mTime = "30";//秒杀时长 单位：分钟
    /**
     * Replaced by a new Timer whenever getSecKill schedules, because a java.util.Timer cannot take
     * new tasks once it has been cancelled.
     */
    Timer mTimer = new Timer();
    /**
     * Starts at 30 * 60 = 1800 seconds, but getSecKill overwrites it with the server's value
     * before any countdown runs.
     */
    private long recLen = Long.parseLong(mTime) * 60;//秒杀剩余时长 单位：秒
    /**
     * A fresh MyTimerTask is made for each schedule because a TimerTask can be scheduled only
     * once.
     */
    MyTimerTask task = new MyTimerTask();
    /**
     * Search text passed to YBanksFragment.getList; it is "" when the query box has been cleared.
     */
    private String key = "";
    private ListAdapter gridAdapter;
    /**
     * Read by the same index as strs in getData, so both lists need three entries.
     */
    private int[] imgs = new int[]{R.mipmap.img_2huodong_anniu3, R.mipmap.img_2huodong_anniu4, R.mipmap.img_2huodong_anniu5};
    private ImageView ivRed;
    /**
     * Grid labels; their order decides which case of onItemClick each grid position reaches.
     */
    private List<String> strs = new ArrayList<String>() {
        {
            add("  大神经验");
            add("玩赚积分");
            add("卡友百科");
        }
    };

    /**
     * onDetach sets it to null, and onButtonPressed forwards only while it is non-null.
     */
    private OnFragmentInteractionListener mListener;

    public YPromotion2Fragment() {
        // Required empty public constructor
    }

    /**
     * Receives the full id list from the selected-banks YBankAdapter in the Message bundle under
     * KEY_IDS and replaces idsSelected with it.
     */
    private final Handler mHandlerSelected = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // The new value replaces the old one rather than being appended, so each message must
            // carry the whole current selection.
            idsSelected = msg.getData().getString(YBankAdapter.KEY_IDS);
            YLog.d("ids Selected " + idsSelected);
        }
    };
    /**
     * Same as mHandlerSelected but for the unselected-banks grid; its ids are appended after the selected
     * ones when saving.
     */
    private final Handler mHandlerUnselected = new Handler() {
        public void handleMessage(final Message msg) {
            idsUnSelected = msg.getData().getString(YBankAdapter.KEY_IDS);
            YLog.d("ids unSelected " + idsUnSelected);
        }
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment YPromotion2Fragment.
     */
    public static YPromotion2Fragment newInstance(String param1, String param2) {
        // Arguments are stored in a Bundle so they are kept with the fragment and read back in
        // onCreate.
        YPromotion2Fragment fragment = new YPromotion2Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was made with the constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The pages are created once per fragment instance and take "0" and "1" as their first
        // argument, in the same order as mTitles.
        fragments = new Fragment[]{
                YBanksFragment.newInstance("0", ""),
                YBanksFragment.newInstance("1", "")
        };
    }

    private void getBanner() {
        // The callback may run on a worker thread, so any view work is posted with runOnUiThread.
        YUser.getInstance().bannerPro(new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                super.result(bean);
                // The reply can arrive after the fragment has left its activity; getActivity() is
                // then null and the reply is dropped.
                if (getActivity() == null) return;
                final YBannerBean res = (YBannerBean) bean;
                // Success is the string "1"; any other value leaves the screen unchanged.
                if (bean.success.equals("1")) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each banner entry becomes a map with the keys pos, id and image,
                            // collected into a local list.
                            List<Map<String, String>> listMapBanner = new ArrayList<>();
                            for (YBannerBean.YBannerEntity e : res.data.getList()) {
                                Map<String, String> maps = new HashMap<>();
                                maps.put("pos", e.pos);
                                maps.put("id", e.sid);
                                maps.put("image", e.thumb);
                                listMapBanner.add(maps);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes focus from the query field when the fragment stops.
        mSearchView.clearFocus();
        // Stops the countdown while the fragment is stopped, and purge drops the cancelled tasks;
        // onResume calls getSecKill, which schedules a new Timer.
        mTimer.cancel();
        mTimer.purge();
    }

    private List<? extends Map<String, ?>> getData() {
        List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
        // Here i is fixed at strs.size() (3) and j runs from 0 to 2; each map's "img" and "txt"
        // keys must match the from array used in onCreateView.
        for (int i = strs.size(), j = 0; j < i; j++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("txt", strs.get(j));
            map.put("img", imgs[j]);
            listItem.add(map);
        }
        return listItem;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ypromotion2, container, false);

        mTab = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mGridView = (GridView) view.findViewById(R.id.gridView);
        mTVMS = (TextView) view.findViewById(R.id.textView11);
        upmarqueeView = (UPMarqueeView) view.findViewById(R.id.upmarqueeView);
        // SimpleAdapter binds "img" to R.id.imageView and "txt" to R.id.textView; because "img"
        // holds an int, it is set as an image resource.
        gridAdapter = new MySimpleAdapter(getActivity(), getData(), R.layout.grid_item_home,
                new String[]{"img", "txt"}, new int[]{R.id.imageView, R.id.textView});
        mGridView.setAdapter(gridAdapter);
        // The fragment layout's own R.id.imageView opens the message screen.
        view.findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),YMessageActivity.class));
            }
        });
        // Red badge whose visibility getUnRead sets.
        ivRed = view.findViewById(R.id.imageView22);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The positions follow the order of strs: 0 is always allowed, while 1 and 2 check
                // the user level.
                switch (position) {
                    case 0:
                        startActivity(new Intent(getActivity(), YXPActivity.class));
                        break;
                    case 1:
                        // Level 2 shows the dialog and level 3 opens YIntegrationActivity; in the
                        // dialog, the positive button opens MainActivity and the negative button
                        // only closes it.
                        final int level = YUser.getInstance().getInfo().level;
                        if (level < 3) {
                            new AlertDialog.Builder(getContext(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setMessage(R.string.membertip1).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getContext(), MainActivity.class);
                                    // MainActivity is opened with the int extra "index" set to 3.
                                    intent.putExtra("index", 3);
                                    startActivity(intent);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                        } else {
                            startActivity(new Intent(getContext(), YIntegrationActivity.class));
                        }
                        break;
                    case 2:
                        // This gate is one level higher than case 1: level 3 gets the dialog and
                        // level 4 opens YTrainActivity.
                        if (YUser.getInstance().getInfo().level < 4) {
                            new AlertDialog.Builder(getContext(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setMessage(R.string.membertip2).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getContext(), MainActivity.class);
                                    intent.putExtra("index", 3);
                                    startActivity(intent);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                        } else {
                            startActivity(new Intent(getContext(), YTrainActivity.class));
                        }
                        break;
                }
            }
        });
        imageView = (ImageView) view.findViewById(R.id.imageView11);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to page 1 first, so the getList call after a successful save reloads
                // that page, since getList reads viewPager.getCurrentItem().
                mTab.getTabAt(1).select();
                mSearchView.clearFocus();
                LayoutInflater li = getActivity().getLayoutInflater();
                View mPopView = li.inflate(R.layout.pop_mybank,
                        null);
                final GridView gridView = (GridView) mPopView.findViewById(R.id.gridView);
                final GridView gridView2 = (GridView) mPopView.findViewById(R.id.gridView2);

                // A focusable pop-up at full width; with setOutsideTouchable, a tap outside it
                // closes it.
                final PopupWindow mBank = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        true);
                mBank.setTouchable(true);
                mBank.setOutsideTouchable(true);
                Button mButton = (Button) mPopView.findViewById(R.id.button);
                final CheckBox checkBox = (CheckBox) mPopView.findViewById(R.id.checkbox);
                final CheckBox checkBox2 = (CheckBox) mPopView.findViewById(R.id.checkbox2);

                mButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: "3,7," plus "9," sends "3,7,9,"; the server gets one
                        // comma-terminated string.
                        String ids = idsSelected + idsUnSelected;
                        // The save runs asynchronously, and mBank.dismiss below runs at once
                        // without waiting for the reply.
                        YUser.getInstance().saveBanks(ids, new YResultCallback() {
                            @Override
                            public void result(YResultBean bean) {
                                if (getActivity() == null) return;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A successful save reloads the current bank page; the
                                        // server's message is shown as a toast whatever the
                                        // outcome.
                                        if (bean.success.equals("1")) {
                                            getList();
                                        }
                                        Toast.makeText(getActivity(), bean.msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });

                        mBank.dismiss();
                    }
                });

                // The pop-up is shown only after getBanks succeeds, so on a failed reply nothing
                // appears.
                YUser.getInstance().getBanks(new YResultCallback() {
                    @Override
                    public void result(YResultBean bean) {
                        if (getActivity() == null) return;
                        if (bean.success.equals("1")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    YBankBean bean1 = (YBankBean) bean;
                                    List<Map<String, String>> selectedBanks = new ArrayList<>();
                                    List<Map<String, String>> unselectedBanks = new ArrayList<>();
                                    // Cleared so ids from an earlier pop-up do not carry over into
                                    // this save.
                                    idsSelected = "";
                                    idsUnSelected = "";
                                    for (YBankEntity e : bean1.data.getList()) {
                                        // Banks flagged "1" go to the top grid, and every other
                                        // value goes to the bottom grid.
                                        if (e.getSelected().equals("1")) {
                                            Map<String, String> maps = new HashMap<String, String>();
                                            maps.put("id", e.getId());
                                            maps.put("name", e.getName());
                                            selectedBanks.add(maps);
                                            // Only selected banks are collected here; unselected
                                            // ids reach idsUnSelected only through mHandlerUnselected.
                                            idsSelected += e.getId() + ",";
                                        } else {
                                            Map<String, String> maps = new HashMap<String, String>();
                                            maps.put("id", e.getId());
                                            maps.put("name", e.getName());
                                            unselectedBanks.add(maps);
                                        }
                                    }
                                    // Each adapter reports its checked ids through its own
                                    // handler; the top grid starts fully checked, which matches
                                    // idsSelected as built above.
                                    mAdatperSelected = new YBankAdapter(getActivity(), mHandlerSelected, null, selectedBanks, YBankAdapter.STYLE1);
                                    mAdatperSelected.setAllChecked(true);
                                    mAdatperUnselected = new YBankAdapter(getActivity(), mHandlerUnselected, null, unselectedBanks, YBankAdapter.STYLE1);
                                    gridView.setAdapter(mAdatperSelected);
                                    gridView2.setAdapter(mAdatperUnselected);
                                    // Anchored directly under the marquee view with no offset.
                                    mBank.showAsDropDown(upmarqueeView, 0, 0);
                                    // Checks or unchecks every bank in the bottom grid, then
                                    // redraws it.
                                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            mAdatperUnselected.setAllChecked(isChecked);
                                            mAdatperUnselected.notifyDataSetChanged();
                                        }
                                    });
                                    checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            mAdatperSelected.setAllChecked(false);
                                            mAdatperSelected.notifyDataSetChanged();
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            }
        });
        // Assigned after the pop-up listener is set but before any click can run, so that
        // listener's clearFocus call finds it set.
        mSearchView = (SearchView) view.findViewById(R.id.searchView);
        relay = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        mSearchView.setQueryHint("请输入搜索内容");
        // Must run after findViewById above, because it styles the view found there.
        initSearchView();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Stores the query and reloads the current page; returning false leaves the
                // default action to SearchView.
                key = query;
                getList();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Reloads only when the box is cleared, so typing does not send a request per
                // character, and clearing restores the list with key "".
                if (newText.equals("")) {
                    key = newText;
                    getList();
                }
                return false;
            }
        });
        // Opens YSecondActivity, passing the today flag set by the last flash-sale reply.
        relay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), YSecondActivity.class);
                intent.putExtra("today", isTodaySecond);
                startActivity(intent);
            }
        });
        // Setting a click listener makes the view clickable, so taps on it are taken there and do
        // not reach views below.
        view.findViewById(R.id.framelayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Uses the child fragment manager because the pages are nested in this fragment; getItem
        // returns the same instances kept in fragments.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }
        };
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds one tab for each page, titled by getPageTitle.
        mTab.setupWithViewPager(viewPager);
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        getBanner();
        return view;
    }

    /**
     * Puts two flash-sale items on each marquee page; for example, 5 titles give pages (0,1),
     * (2,3) and (4), and the last page hides rl2, so there are 3 pages.
     */
    private void setView() {
        views.clear();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < secKillTitles.size(); i += 2) {
            RelativeLayout view = (RelativeLayout) inflater
                    .inflate(R.layout.item_view, null);
            TextView tv1 = (TextView) view.findViewById(R.id.textView12);
            TextView tv2 = (TextView) view.findViewById(R.id.textView13);
            ImageView iv1 = (ImageView) view.findViewById(R.id.imageView1);
            ImageView iv2 = (ImageView) view.findViewById(R.id.imageView2);
            tv1.setText(secKillTitles.get(i).toString());
            // secKillLogos is filled in step with secKillTitles in getSecKill, so index i is valid in both lists.
            Glide.with(getContext()).load(YImageUtil.getImageUrl(secKillLogos.get(i).toString())).into(iv1);
            // Only when index i+1 exists is the second slot filled; otherwise it is hidden.
            if (secKillTitles.size() > (i + 1)) {
                tv2.setText(secKillTitles.get(i + 1).toString());
                Glide.with(getContext()).load(YImageUtil.getImageUrl(secKillLogos.get(i + 1).toString())).into(iv2);
            } else {
                view.findViewById(R.id.rl2).setVisibility(View.GONE);
            }
            views.add(view);
        }
        // Hands the rebuilt page list to the marquee.
        upmarqueeView.setViews(views);
    }

    /**
     * 获取秒杀信息
     */
    private void getSecKill() {
        // Fetches the flash-sale list, the today flag and the remaining time in seconds.
        YXP.getInstance().secKillTime(new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                super.result(bean);
                if (getActivity() == null) return;
                if (bean.success.equals("1")) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            YSecKillBean bean1 = (YSecKillBean) bean;
                            isTodaySecond = bean1.data.today == 1;
                            secKillTitles = new ArrayList<>();
                            secKillLogos = new ArrayList<>();
                            for (YSecKillBean.YSecKillEntity e : bean1.data.getList()) {
                                secKillTitles.add(e.title);
                                secKillLogos.add(e.logo);
                            }
                            setView();
                            // Server-supplied remaining seconds; a value of 0 or below starts no
                            // countdown.
                            recLen = bean1.data.time;
                            // The previous countdown stops first, so only one timer runs. A new
                            // one starts only when time remains and the fragment is resumed (a
                            // reply after onStop waits for the next onResume); the first tick
                            // comes 1 second after scheduling.
                            mTimer.cancel();
                            if (recLen > 0 && isResumed()) {
                                task = new MyTimerTask();
                                mTimer = new Timer();
                                mTimer.schedule(task, 1000, 1000);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Ticks once a second on the Timer thread; the decrement runs on the UI thread, so recLen and
     * mTVMS are only changed there.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // The timer thread may still fire after the fragment leaves its activity;
            // getActivity() is then null and the tick is skipped, also when it was posted just
            // before the fragment left.
            if (getActivity() instanceof Activity) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) return;
                        recLen--;
                        // Converts seconds to milliseconds for formatDuring; for example, 65
                        // becomes 65000.
                        formatDuring(recLen * 1000);
                        // Stops the timer when it reaches zero; since a countdown starts only when
                        // recLen > 0, it cannot go below zero through this path.
                        if (recLen == 0) {
                            mTimer.cancel();
                            mTimer.purge();
                        }
                    }
                });
            }
        }
    }

    /**
     * Splits milliseconds into two-digit hours, minutes and seconds; for example, 3,725,000 gives
     * "01 : 02 : 05". Hours are taken modulo one day, so 25 hours (90,000,000) shows "01".
     */
    public void formatDuring(long mss) {
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        mTVMS.setText("");
        mTVMS.setText("");

        String hou0 = "";
        if (hours < 10) hou0 = "0" + hours;
        else hou0 = String.valueOf(hours);
        SpannableString t1 = new SpannableString(hou0);
        // The background span covers the whole digit string, while the separators get only a black
        // foreground.
        t1.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.colorTextBlack2)), 0, t1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//给指定位置颜色设置背景色。
        mTVMS.append(t1);
        SpannableString t0 = new SpannableString(" : ");
        t0.setSpan(new ForegroundColorSpan(Color.BLACK), 0, t0.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE); //设置指定位置文字的前景色为黑色
        mTVMS.append(t0);

        String min0 = "";
        if (minutes < 10) min0 = "0" + minutes;
        else min0 = String.valueOf(minutes);
        SpannableString t2 = new SpannableString(min0);
        t2.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.colorTextBlack2)), 0, t2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//给指定位置颜色设置背景色。
        mTVMS.append(t2);
        SpannableString t00 = new SpannableString(" : ");
        t00.setSpan(new ForegroundColorSpan(Color.BLACK), 0, t00.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE); //设置指定位置文字的前景色为黑色
        mTVMS.append(t00);

        String sec0 = "";
        if (seconds < 10) sec0 = "0" + seconds;
        else sec0 = String.valueOf(seconds);
        SpannableString t3 = new SpannableString(sec0);
        t3.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.colorTextBlack2)), 0, t3.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//给指定位置颜色设置背景色。
        mTVMS.append(t3);
    }

    /**
     * Refreshes the badge and the flash-sale data each time the fragment resumes, which also
     * restarts the countdown cancelled in onStop.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUnRead();
        getSecKill();
    }

    /**
     * A fragment shown again through show/hide gets no onResume, so the badge is refreshed here as
     * well.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getUnRead();
        }
    }

    /**
     * 获取未读消息 本地
     */
    private void getUnRead() {
        // Reads the static MyApplication.hasNew flag; INVISIBLE keeps the badge's layout space.
        ivRed.setVisibility(MyApplication.hasNew ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Reads SearchView's private mSearchPlate field by reflection; if that fails, the stack trace
     * is printed, the background is left unchanged, and the text styling below still runs.
     */
    private void initSearchView() {
        Class<?> c = mSearchView.getClass();
        try {
            Field searchField = c.getDeclaredField("mSearchPlate");
            searchField.setAccessible(true);
            View mSearchPlate = (View) searchField.get(mSearchView);
            mSearchPlate.setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Looks up the query field's id by its full resource name in the android package.
        int searchSrcTextId = mSearchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView searchSrcTextView = (TextView) mSearchView.findViewById(searchSrcTextId);
        // The hint and the typed text use the same ARGB colour; setTextSize(float) is in sp.
        searchSrcTextView.setHintTextColor(0xfff9d5b7);
        searchSrcTextView.setTextColor(0xfff9d5b7);
        searchSrcTextView.setTextSize(14);
        LinearLayout.LayoutParams mSearchSrcTextParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so this is a 3 px top margin.
        mSearchSrcTextParams.setMargins(0, 3, 0, 0);
        searchSrcTextView.setLayoutParams(mSearchSrcTextParams);
    }

    /**
     * Reloads the visible page from page 1 with the current key; the cast requires every entry of
     * fragments to be a YBanksFragment.
     */
    private void getList() {
        YBanksFragment fragment = (YBanksFragment) fragments[viewPager.getCurrentItem()];
        fragment.getList(key, 1);
    }

    /**
     * Forwards the uri only while a listener is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        // Clears the listener so no callback reaches a detached host.
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback a host can implement to receive a uri from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Returns the view built by SimpleAdapter without changes.
     */
    private class MySimpleAdapter extends SimpleAdapter {

        public MySimpleAdapter(Context context,
                               List<? extends Map<String, ?>> data, int resource,
                               String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            return view;
        }
    }
}
