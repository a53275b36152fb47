/*
 * Fragment screen that loads a list of banks, lets the user pick one from a popup grid, shows that
 * bank's tip text, estimates a money amount for entered points, and shows a banner carousel.
 * onCreateView binds the views, installs click handlers, then starts getBank and getBanner.
 * getBank fills bankList, selects the first bank and calls getInfo; a later pick in the popup
 * comes back as a Message to mHandler, which updates idsSelected and calls getInfo again.
 * idsSelected is the shared selection read by the compute button and by the exchange button, which
 * passes it as "id" to IntegralDetailActivity. onResume and onHiddenChanged refresh the unread
 * badge from MyApplication.hasNew.
 */
package com.pellania.hxd.integral;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellania.hxd.MyApplication;
import com.pellania.hxd.PageChangeListener;
import com.pellania.hxd.R;
import com.pellania.hxd.YBankEntity;
import com.pellania.hxd.YBannerBean;
import com.pellania.hxd.YLog;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.account.YUser;
import com.pellania.hxd.adapter.YBankAdapter;
import com.pellania.hxd.message.YMessageActivity;
import com.pellania.hxd.view.BannerView;
import com.pellania.hxd.view.YImgScrollAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link IntegralFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link IntegralFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class IntegralFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private Button mBtnExchange, mBtnCompute;
    private TextView mTVSelect;
    private EditText mETIntegral, mETIntegral2;//输入积分，返回的金额
    private EditText mETTips, mETTips2;
    private EditText ed1, ed2, ed3, ed4;
    private TextView mTVBankTip;
    private BannerView bannerView;
    private RelativeLayout mHomeLayout;
    private String mParam1;
    private String mParam2;
    private ImageView ivRed;


    /**
     * One map per bank with keys "id" and "name", appended by getBank and handed to YBankAdapter
     * each time the popup opens, so the popup shows whatever has loaded by then.
     */
    List<Map<String, String>> bankList = new ArrayList<>();
    /**
     * Id of the current bank; it stays "1" until getBank replaces it with the first bank's id, and
     * the exchange and compute buttons read it.
     */
    private String idsSelected = "1";

    /**
     * Receives the popup's selection: YBankAdapter gets this handler and sends a Message whose
     * data Bundle holds KEY_IDS and KEY_NAMES.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            idsSelected = msg.getData().getString(YBankAdapter.KEY_IDS);
            String name = msg.getData().getString(YBankAdapter.KEY_NAMES);
            YLog.d("ids Selected " + idsSelected);
            // Every comma is stripped before use, so for example "3," becomes "3" and a bare id
            // reaches getInfo and the buttons.
            idsSelected = idsSelected.replace(",", "");
            getInfo(idsSelected);
            mTVSelect.setText(name);
        }

        ;
    };


    private OnFragmentInteractionListener mListener;

    public IntegralFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment IntegralFragment.
     */
    public static IntegralFragment newInstance(String param1, String param2) {
        IntegralFragment fragment = new IntegralFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the no-arg constructor instead of
        // newInstance, and the params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mBtnExchange = (Button) view.findViewById(R.id.button);
        mBtnCompute = (Button) view.findViewById(R.id.button1);
        mTVSelect = (TextView) view.findViewById(R.id.textview);
        mTVBankTip = (TextView) view.findViewById(R.id.textView2);
        mETTips = (EditText) view.findViewById(R.id.editText3);
        mETTips2 = (EditText) view.findViewById(R.id.editText4);
        mETIntegral = (EditText) view.findViewById(R.id.editText1);
        mETIntegral2 = (EditText) view.findViewById(R.id.editText2);
        bannerView = (BannerView) view.findViewById(R.id.YBannerView);
        mHomeLayout = (RelativeLayout) view.findViewById(R.id.homelayout);

        // ed1 refers to the same EditText as mETIntegral, since both look up editText1.
        ed1 = (EditText) view.findViewById(R.id.editText1);



        // Tapping this image opens the message screen.
        view.findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), YMessageActivity.class));
            }
        });
        // Unread badge toggled by getUnRead; it must be bound here because onResume calls
        // getUnRead after the view exists.
        ivRed = (ImageView) view.findViewById(R.id.imageView2);

        mTVSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup and adapter are built on every tap, inflated with no parent.
                View contentView = getActivity().getLayoutInflater().inflate(
                        R.layout.pop_type, null);
                GridView gridView = (GridView) contentView.findViewById(R.id.gridView);
                // Passing true makes the popup focusable, so together with outside touch it closes
                // when the user touches outside it.
                final PopupWindow bankPopup = new PopupWindow(contentView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                bankPopup.setTouchable(true);
                bankPopup.setOutsideTouchable(true);
                Button close = (Button) contentView.findViewById(R.id.button);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bankPopup.dismiss();
                    }
                });
                // The adapter gets mHandler, so a choice returns through handleMessage;
                // single-choice mode allows one bank at a time.
                YBankAdapter adapter = new YBankAdapter(getActivity(), mHandler, null,
                        bankList, YBankAdapter.STYLE1);
                adapter.setSingleChoice(true);
                gridView.setAdapter(adapter);
                // Anchored directly below the selection label with no offset.
                bankPopup.showAsDropDown(mTVSelect, 0, 0);

            }
        });

        // Loads banks, which also sets the default selection and its tip text.
        getBank();

        mBtnExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current idsSelected, which is still "1" if the bank list has not
                // arrived yet.
                Intent intent = new Intent(getContext(), IntegralDetailActivity.class);
                intent.putExtra("id", idsSelected);
                startActivity(intent);
            }
        });
        mBtnCompute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before the request so the result fields are visible.
                hideInputMethod(v);
                // The raw text of the points field is sent unparsed; on success the returned money
                // is wrapped, e.g. money "12.5" shows as "约12.5元".
                HIntegral.getInstance().compute(idsSelected,
                        mETIntegral.getText().toString(),
                        new YResultCallback() {
                            @Override
                            public void result(YResultBean yResultBean) {
                                super.result(yResultBean);
                                // Success is the string "1"; any other value leaves the fields
                                // unchanged.
                                if (yResultBean.success.equals("1")) {
                                    YBankEntity entity = (YBankEntity) yResultBean.data.getInfo();
                                    mETTips2.setText(entity.msg);
                                    mETIntegral2.setText("约" + entity.money + "元");
                                }
                            }
                        });
            }
        });

        getBanner();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge each time the fragment resumes.
        getUnRead();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When a fragment is shown again by hide/show, onResume is not called, so the badge is
        // refreshed here as well.
        if (!hidden) {
            getUnRead();
        }
    }

    private void getUnRead() {
        // INVISIBLE keeps the badge's layout space, so surrounding views do not shift.
        ivRed.setVisibility(MyApplication.hasNew ? View.VISIBLE
                : View.INVISIBLE);
    }

    protected void hideInputMethod(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    /**
     * Only a successful, non-empty list changes state: the first entry becomes the label text and
     * idsSelected, then its info is loaded; otherwise idsSelected stays "1" and the label is
     * untouched.
     */
    private void getBank() {
        HIntegral.getInstance().getBanks(new YResultCallback() {
            @Override
            public void result(YResultBean yResultBean) {
                super.result(yResultBean);
                if (yResultBean.success.equals("1")) {
                    if (yResultBean.data.getList() != null
                            && yResultBean.data.getList().size() > 0) {
                        // The list is cast unchecked; each element is assumed to be a YBankEntity.
                        for (YBankEntity entity : (List<YBankEntity>) yResultBean.data.getList()) {
                            Map<String, String> map = new HashMap<>();
                            map.put("id", entity.getId());
                            map.put("name", entity.getName());
                            bankList.add(map);
                        }
                        mTVSelect.setText(((YBankEntity) yResultBean.data.getList().get(0)).getName());
                        idsSelected = ((YBankEntity) yResultBean.data.getList().get(0)).getId();
                        getInfo(idsSelected);
                    }
                }
            }
        });

    }

    /**
     * The parameter shadows the field, so the passed id is used, not necessarily the field's
     * current value.
     */
    private void getInfo(String idsSelected) {
        HIntegral.getInstance().getBankInfo(idsSelected, new YResultCallback() {
            @Override
            public void result(final YResultBean yResultBean) {
                super.result(yResultBean);
                // The callback can arrive after the fragment has left its activity; getActivity is
                // then null and the result is dropped.
                if (getActivity() == null) return;
                // Results are posted to the UI thread before touching views.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (yResultBean.success.equals("1")) {
                            YBankEntity entity = (YBankEntity) yResultBean.data.getInfo();
                            //chaxun：银行查询地址，tip：银行积分温馨提示
                            mTVBankTip.setText(entity.chaxun);
                            mETTips.setText(entity.tip);
                        }
                    }
                });
            }
        });
    }

    /**
     * The response is cast to YBannerBean and each entry becomes a map with a detail url, id and
     * image, which feed the carousel adapter and its page listener.
     */
    private void getBanner() {
        YUser.getInstance().banner(new YResultCallback() {
            @Override
            public void result(YResultBean yResultBean) {
                super.result(yResultBean);
                if (getActivity() == null) return;
                // The cast happens before the success check, so the response must be a YBannerBean
                // whatever its status.
                final YBannerBean res = (YBannerBean) yResultBean;
                if (yResultBean.success.equals("1")) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();

                            for (YBannerBean.YBannerEntity entity : res.data.getList()) {
                                HashMap<String, String> map = new HashMap<>();
                                // The detail url is YUrl.HELP with the entry id appended, e.g. id
                                // "7" gives YUrl.HELP + "7".
                                map.put("url", YUrl.HELP + entity.id);
                                map.put("id", entity.id);
                                map.put("image", entity.thumb);
                                lists.add(map);
                            }
                            // The home layout is handed to the adapter together with the entries.
                            YImgScrollAdapter adapter = new YImgScrollAdapter(getContext(), lists, mHomeLayout);
                            bannerView.setAdapter(adapter);
                            bannerView.setOnPageChangeListener(new PageChangeListener(adapter));
                            bannerView.requestFocus();
                        }
                    });
                }
            }
        });
    }

    /**
     * Forwards the Uri to the host activity only if it implements the listener; otherwise nothing
     * happens.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves mListener null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment holds no reference to the old activity.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
