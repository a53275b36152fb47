/*
 * Shows one membership tier page, picked by the page number in mParam1 ("1" to "4"), and lets the
 * user buy an upgrade through Alipay. onCreateView binds the views and click handlers. Each
 * onResume runs getAgent(), which fills the tier texts, caches the two upgrade dialog texts and
 * rebuilds the price list, and then runs initView(), which sets the labels and controls for the
 * page. The buy buttons call pay(). It gets a signed order from HIntegral, runs the Alipay PayTask
 * on a worker thread and posts the result to mHandler. On success, mHandler calls doSuccess(),
 * which reloads the user and moves the parent AgentTabFragment's pager.
 */
package com.pellania.hxd;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.pellania.hxd.account.YUser;
import com.pellania.hxd.integral.HIntegral;
import com.pellania.hxd.utils.YUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AgentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AgentFragment extends Fragment {
    /**
     * Argument bundle keys, written by newInstance() and read back in onCreate().
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * mParam1 is the page number as text. initView(), getAgent() and the arrow handlers all parse
     * it with Integer.valueOf, so a null or non-numeric value throws there.
     */
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private ImageView imageView;
    private TextView textView, textView2, textView3, textView4, tvName, tvRole, tvNote;
    private Button btn1,btn2;
    private TextView btnS;
    private ImageView ivLeft,ivRight;

    private float mPosX;
    private float mPosY;
    private float mCurrentPosX;
    private float mCurrentPosY;
    /**
     * sp and sp2 are rebuilt on every getAgent() result. sp3, s31, sp32 and s33 make one upgrade
     * dialog, and sp4, s41, sp42 and s43 the other.
     */
    SpannableString sp, sp2, sp3 = new SpannableString(""), sp32 = new SpannableString(""), sp4 = new SpannableString(""), sp42 = new SpannableString("");
    String s1 = "", s3 = "", s31 = "", s33 = "", s41 = "",s43 = "";

    private String type = "0";

    /**
     * Rows behind the price list's SimpleAdapter, each a map keyed "txt1" to "txt6"; cleared and
     * refilled on each getAgent() result.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

    /**
     * Values for Message.what, so handleMessage can tell a payment result from an authorization
     * result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    private RelativeLayout mRelativeLayout;
    private ListView mListView;

    /**
     * Indexed by mParam1 - 1, so page "1" uses element 0. With four entries, a page number outside
     * 1 to 4 throws in initView() unless it equals the user's level.
     */
    private String note[] = {"注册即成为用户", "邀请两个好友成功交易即升级超级用户", "充值188元即升级会员", "充值2888元即升级黄金会员"};

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the fragment. The pay
     * thread posts its result here, so the toasts and doSuccess() run on that thread and not on
     * the worker.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        doSuccess();
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(getActivity(),
                                "授权成功\n" + String.format("authCode:%note", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(getActivity(),
                                "授权失败" + String.format("authCode:%note", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Reloads the user's info, then moves the parent pager by the new level: level 3 selects item
     * 1, level 4 selects item 2, and any other level leaves the page as it is. The parent fragment
     * must be an AgentTabFragment, or the cast throws.
     */
    private void doSuccess() {
        YUser.getInstance().getInfo(new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                super.result(bean);
                if(bean.success.equals("1")){
                    if(YUser.getInstance().getInfo().level == 3){
                        ((AgentTabFragment) getParentFragment()).viewPager.setCurrentItem(1);
                    }else if(YUser.getInstance().getInfo().level == 4){
                        ((AgentTabFragment) getParentFragment()).viewPager.setCurrentItem(2);
                    }
                }
            }
        });
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, so values go
     * through arguments and not through constructor parameters.
     */
    public AgentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AgentFragment.
     */
    public static AgentFragment newInstance(String param1, String param2) {
        // Values kept in the arguments bundle are restored when the system re-creates the
        // fragment; fields set directly would be lost.
        AgentFragment fragment = new AgentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the constructor and not with
        // newInstance(). mParam1 then stays null, and the later parses throw.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public void onResume() {
        // Runs on every resume, so the texts, note and price list refresh after returning from
        // Alipay or MainActivity. The views exist here because onCreateView runs before onResume.
        super.onResume();
        getAgent();
        initView();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_agent, container, false);
        // textView to textView4 receive the four tier text pieces that getAgent() appends.
        imageView = view.findViewById(R.id.imageView);
        textView = view.findViewById(R.id.textView);
        textView2 = view.findViewById(R.id.textView8);
        textView3 = view.findViewById(R.id.textView9);
        textView4 = view.findViewById(R.id.textView10);

        tvName = view.findViewById(R.id.textView1);
        tvRole = view.findViewById(R.id.textView2);
        tvNote = view.findViewById(R.id.textView3);
        btn1 = view.findViewById(R.id.button1);
        btn2 = view.findViewById(R.id.button2);
        btnS = view.findViewById(R.id.button);
        ivLeft = view.findViewById(R.id.imageView1);
        ivRight = view.findViewById(R.id.imageView2);

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trace: indexN ends at mParam1 - 2 and the pager goes to mParam1 - 3. Page "4"
                // moves to item 1 and page "3" to item 0. initView() hides this arrow on pages "1"
                // and "2".
                int indexN = 0;    //当前item

                indexN = Integer.valueOf(mParam1) - 1;
                indexN = indexN -1;

                ((AgentTabFragment) getParentFragment()).viewPager.setCurrentItem(indexN - 1);
            }
        });
        // initView() hides the right arrow on page "4".
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int indexN = 0;    //当前item

                indexN = Integer.valueOf(mParam1) - 1;
                // The pager holds pages "2" to "4", so the current item is mParam1 - 2 and the next
                // one is mParam1 - 1. For example, page "2" (index 0) moves to index 1.
                indexN = indexN -1;

                ((AgentTabFragment) getParentFragment()).viewPager.setCurrentItem(indexN + 1);
            }
        });
        // btn1 buys level "1" and btn2 buys level "2". Setting the field first has no effect on
        // the dialog, because pay() uses its parameter.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                level = "1";
                pay(level);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                level = "2";
                pay(level);
            }
        });
        btnS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity with the extra "index" set to 2. initView() makes this button
                // visible only on page "2".
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.putExtra("index",2);
                startActivity(intent);
            }
        });

        // Avatar, name and role come from the cached user info. For pages "1" to "4", initView()
        // replaces tvRole's text on resume.
        Glide.with(getActivity()).load(YUser.getInstance().getInfo().avatar).into(imageView);
        tvName.setText(YUser.getInstance().getInfo().nickname);
        tvRole.setText(YUser.getInstance().getInfo().str);
        mRelativeLayout = view.findViewById(R.id.relativeLayout);
        mListView = view.findViewById(R.id.listView);

        return view;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    /**
     * Sets the page-specific parts of the screen from mParam1 and the user's current level. It
     * needs the views from onCreateView.
     */
    private void initView(){

        // If the page is the user's level, a fixed label is shown; otherwise the page's entry in
        // note. For example, a level-3 user on page "4" sees note[3].
        if(Integer.valueOf(mParam1) != YUser.getInstance().getInfo().level){
            tvNote.setText(note[Integer.valueOf(mParam1) - 1]);
        }else{
            tvNote.setText("您当前级别");
        }
        // Hides the buy buttons for levels the user already has: level 3 hides btn1 and level 4
        // hides both. Nothing in this class shows them again, so GONE lasts for the life of this
        // view.
        switch (YUser.getInstance().getInfo().level) {
            case 3:
                btn1.setVisibility(View.GONE);
                break;
            case 4:
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Sets the role label, the arrows and the card background for each page. Page "1" keeps
        // the layout's own background. The left arrow is hidden on pages "1" and "2", and the
        // right arrow on page "4".
        switch (mParam1) {
            case "1":
                ivLeft.setVisibility(View.INVISIBLE);
                ivRight.setVisibility(View.VISIBLE);
                tvRole.setText("用户");
                break;
            case "2":
                tvRole.setText("超级用户");
                ivLeft.setVisibility(View.INVISIBLE);
                ivRight.setVisibility(View.VISIBLE);
                mRelativeLayout.setBackgroundResource(R.mipmap.img_dili_ka9);
                btnS.setVisibility(View.VISIBLE);
                break;
            case "3":
                tvRole.setText("会员");
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.VISIBLE);
                mRelativeLayout.setBackgroundResource(R.mipmap.img_dili_ka8);
                break;
            case "4":
                tvRole.setText("黄金会员");
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.INVISIBLE);
                mRelativeLayout.setBackgroundResource(R.mipmap.img_dili_ka7);
                break;
            default:
                break;
        }

    }
    /**
     * Forwards uri to the host activity; does nothing if the host did not implement the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Written by the buy buttons before each pay() call.
     */
    private String level = "1";
    /**
     * The dialog text comes from fields that the getAgent() callback fills; before it returns they
     * are empty. Level "1" shows
     * the a3 text and any other level shows the a4 text. The level parameter shadows the field of
     * the same name, so the confirm click uses the value captured here.
     */
    private void pay(final String level) {
        // A new TextView is made for each dialog. Appending the SpannableStrings keeps their red
        // color and size spans.
        TextView view = new TextView(getContext());
        view.setPadding(30, 10, 30, 10);
        if(level.equals("1")){
            view.append(sp3);
            view.append(s31);
            view.append(sp32);
            view.append(s33);
        }else{
            view.append(sp4);
            view.append(s41);
            view.append(sp42);
            view.append(s43);
        }
        new AlertDialog.Builder(getContext(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setView(view)
                .setTitle("提示")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The Alipay check comes before the server order request, so no order is
                        // requested when Alipay is missing.
                        if(YUtil.checkAliPayInstalled(getContext())) {
                            HIntegral.getInstance().pay(level, new YResultCallback() {
                                @Override
                                public void result(YResultBean bean) {
                                    super.result(bean);
                                    if (bean.success.equals("1")) {
                                        // The value from getSign() is passed unchanged to payV2 as
                                        // the order string.
                                        final String orderInfo = bean.data.getSign();   // 订单信息
                                        Runnable payRunnable = new Runnable() {

                                            @Override
                                            public void run() {
                                                // PayTask is built and called on the worker thread.
                                                // Its result map goes into a Message tagged
                                                // SDK_PAY_FLAG, so handleMessage takes the payment
                                                // branch.
                                                PayTask aliPay = new PayTask(getActivity());
                                                Map<String, String> result = aliPay.payV2(orderInfo, true);
                                                Message msg = new Message();
                                                msg.what = SDK_PAY_FLAG;
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                            }
                                        };
                                        // 在后台线程中调用支付
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                    }
                                    // Shows the server's message on success and on failure alike,
                                    // before any payment result arrives.
                                    Toast.makeText(getContext(), bean.msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }else{
                            Toast.makeText(getContext(), "请检查支付宝是否安装！", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();
    }


    /**
     * Asks HIntegral for tier texts and prices. The callback fills the four text views for this
     * page, caches the level "1" and other-level dialog pieces, and rebuilds the price list.
     */
    private void getAgent() {
        HIntegral.getInstance().agent(new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                super.result(bean);
                // The views are filled with append(), so they are cleared first; otherwise each
                // resume would add the text again.
                textView.setText("");
                textView2.setText("");
                textView3.setText("");
                textView4.setText("");

                // Picks the a1 to a4 array by page. Elements 0 and 2 are shown red at 16 (true
                // means dip), and elements 1 and 3 plain, in textView to textView4. A page outside
                // 1 to 4 leaves all four views empty.
                switch (Integer.valueOf(mParam1)) {
                    case 1:
                        sp = new SpannableString(bean.data.out.a1[0]);
                        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorRed)), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        sp.setSpan(new AbsoluteSizeSpan(16, true), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        sp2 = new SpannableString(bean.data.out.a1[2]);
                        sp2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorRed)), 0, sp2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        sp2.setSpan(new AbsoluteSizeSpan(16, true), 0, sp2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        textView.append(sp);
                        s1 = bean.data.out.a1[1];
                        s3 = bean.data.out.a1[3];
                        textView2.append(s1);
                        textView3.append(sp2);
                        textView4.append(s3);
                        break;
                    case 2:
                        sp = new SpannableString(bean.data.out.a2[0]);
                        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorRed)), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        sp.setSpan(new AbsoluteSizeSpan(16, true), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        sp2 = new SpannableString(bean.data.out.a2[2]);
                        sp2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorRed)), 0, sp2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        sp2.setSpan(new AbsoluteSizeSpan(16, true), 0, sp2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        s1 = bean.data.out.a2[1];
                        s3 = bean.data.out.a2[3];
                        textView.append(sp);
                        textView2.append(s1);
                        textView3.append(sp2);
                        textView4.append(s3);
                        break;
                    case 3:
                        sp = new SpannableString(bean.data.out.a3[0]);
                        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorRed)), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        sp.setSpan(new AbsoluteSizeSpan(16, true), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        sp2 = new SpannableString(bean.data.out.a3[2]);
                        sp2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorRed)), 0, sp2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        sp2.setSpan(new AbsoluteSizeSpan(16, true), 0, sp2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        s1 = bean.data.out.a3[1];
                        s3 = bean.data.out.a3[3];
                        sp3 = sp;
                        s31 = s1;
                        s33 = s3;
                        sp32 = sp2;
                        textView.append(sp);
                        textView2.append(s1);
                        textView3.append(sp2);
                        textView4.append(s3);
                        break;
                    case 4:
                        sp = new SpannableString(bean.data.out.a4[0]);
                        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorRed)), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        sp.setSpan(new AbsoluteSizeSpan(16, true), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        sp2 = new SpannableString(bean.data.out.a4[2]);
                        sp2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorRed)), 0, sp2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        sp2.setSpan(new AbsoluteSizeSpan(16, true), 0, sp2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        s1 = bean.data.out.a4[1];
                        s3 = bean.data.out.a4[3];
                        sp4 = sp;
                        s41 = s1;
                        s43 = s3;
                        sp42 = sp2;
                        textView.append(sp);
                        textView2.append(s1);
                        textView3.append(sp2);
                        textView4.append(s3);
                        break;
                    default:
                        break;
                }

                // Runs for every page, so both dialogs have text whatever page is open. It
                // replaces what cases 3 and 4 stored, and adds a newline after element 1. For
                // example, on page "3", textView2 shows a3[1] but s31 holds a3[1] + "\n".
                sp = new SpannableString(bean.data.out.a3[0]);
                sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorRed)), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan(16, true), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sp2 = new SpannableString(bean.data.out.a3[2]);
                sp2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorRed)), 0, sp2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sp2.setSpan(new AbsoluteSizeSpan(16, true), 0, sp2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                s1 = bean.data.out.a3[1] + "\n";
                s3 = bean.data.out.a3[3];
                sp3 = sp;
                s31 = s1;
                s33 = s3;
                sp32 = sp2;

                // Same build from a4 for the other dialog; after it, sp, sp2, s1 and s3 hold the
                // a4 pieces.
                sp = new SpannableString(bean.data.out.a4[0]);
                sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorRed)), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan(16, true), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sp2 = new SpannableString(bean.data.out.a4[2]);
                sp2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorRed)), 0, sp2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sp2.setSpan(new AbsoluteSizeSpan(16, true), 0, sp2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                s1 = bean.data.out.a4[1] + "\n";
                s3 = bean.data.out.a4[3];
                sp4 = sp;
                s41 = s1;
                s43 = s3;
                sp42 = sp2;

                // A null list keeps the previous rows and adapter.
                if (bean.data.getList() != null) {
                    // Clearing first stops each resume from adding duplicate rows.
                    list.clear();
                    for (YBankEntity bankEntity : (List<YBankEntity>) bean.data.getList()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("txt1", bankEntity.short_name);
                        map.put("txt2", bankEntity.member_price);
                        // txt3 is always empty, so textView3 in each row stays blank.
                        map.put("txt3", "");
                        map.put("txt4", bankEntity.agent_price);
                        map.put("txt5", bankEntity.super_agent_price);
                        map.put("txt6", bankEntity.unit);
                        list.add(map);
                    }
                    // Keys and view ids pair up by position: "txt1" goes to textView1, and so on
                    // to "txt6" and textView6.
                    SimpleAdapter adapter = new SimpleAdapter(getActivity(), list,
                            R.layout.list_item_apprentice, new String[]{"txt1", "txt2", "txt3", "txt4", "txt5", "txt6"},
                            new int[]{R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5, R.id.textView6});
                    mListView.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements the interface, so mListener may stay
        // null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so onButtonPressed() no longer calls into an activity that has gone.
        mListener = null;
    }

    /**
     * Callback for activities that want to receive interaction
     * events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
