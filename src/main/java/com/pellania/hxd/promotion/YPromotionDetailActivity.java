/*
 * Shows the detail screen for one promotion, whose id comes from the "newsid" extra. onCreate
 * fetches the detail and renders it through updateView, and onResume refetches the comments into
 * mData for Myadapter. When version is 0, the body is a list of native sections held in list and
 * drawn by ListViewAdapter; any other version shows a WebView page plus a grid of pictures from
 * picUrls. updateView caches bank, type, link and collect, which the collect toggle, the credit
 * link and the account-book popup then read. findView must run before setOnListener, and both
 * before any callback, because setOnListener creates list and the adapters that the callbacks
 * fill.
 */
package com.pellania.hxd.promotion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.ImagePagerActivity;
import com.pellania.hxd.YProCommentActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.YShareWindow;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.account.YUser;
import com.pellania.hxd.cs.CSHelper;
import com.pellania.hxd.utils.YImageUtil;
import com.pellania.hxd.view.YGridView;
import com.pellania.hxd.view.YListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Detail values cached by updateView live in fields that the listeners read later, so a click
 * before the detail arrives sees their initial values.
 */
public class YPromotionDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ypromotion_detail);

        // Order matters: setOnListener attaches listeners to the views findView looks up, and it
        // creates list and the adapters that updateView fills.
        findView();
        setOnListener();

        // The promotion id used by every request, the web URL and the share link; getStringExtra
        // yields null when the extra is absent.
        id = getIntent().getStringExtra("newsid");
        YPromotion.getInstance().getPromotionDetail(id, new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                final YPromotionDetailBean b = (YPromotionDetailBean) bean;
                // Only a success of "1" renders anything; any other result leaves the layout's
                // default texts and visibilities, and the view work is posted with runOnUiThread.
                if (b.success.equals("1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateView(b);
                        }
                    });
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate and each return from
        // YProCommentActivity, so the comment list is rebuilt each time.
        getComment();
    }

    /**
     * Reloads mData with the comment list.
     */
    private void getComment(){
        YPromotion.getInstance().getPromotionComment(id, new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                final YPromotionBean b = (YPromotionBean) bean;
                if (b.success.equals("1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // mData is cleared and refilled in place because Myadapter reads this
                            // very field, not a copy; notifyDataSetChanged then redraws the rows.
                            mData.clear();
                            for(YPromotionEntity e : b.data.getList()){
                                CommentEntity comment = new CommentEntity();
                                comment.imgUrl = e.avatar;
                                comment.note = e.content;
                                comment.time = e.inputtime;
                                comment.name = e.nickname;
                                comment.reply = e.reply;
                                comment.id = e.id;
                                comment.uid = e.userid;
                                mData.add(comment);
                            }

                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

    }

    /**
     * Fills the header, caches the values the listeners need, then picks the body by version: 0
     * builds native sections, any other value loads the web page and the picture grid.
     */
    private void updateView(YPromotionDetailBean bean){

        Glide.with(mContext).load(YImageUtil.getImageUrl(bean.data.getInfo().logo)).into(mIVBrand);
        mTVBrand.setText(bean.data.getInfo().bankname);

        bank = bean.data.getInfo().bankname;
        type = bean.data.getInfo().typename;
        link = bean.data.getInfo().link;
        // A note of "1" shows the record button; any other value leaves its layout visibility
        // unchanged.
        if(bean.data.getInfo().note.equals("1")){
            mBtnRec.setVisibility(View.VISIBLE);
        }
        // The credit text is shown only when a link is present as judged by isNull, matching the
        // same check in its click listener.
        if(!isNull(link)){
            mTVCredit.setVisibility(View.VISIBLE);
        }else{
            mTVCredit.setVisibility(View.GONE);
        }

        mTVType.setText(bean.data.getInfo().typename);
        // For example, a read of 12 and a reply of 3 give inputtime followed by "    12阅    3评".
        mTVTime.setText(bean.data.getInfo().inputtime + "    " + bean.data.getInfo().read + "阅    " + bean.data.getInfo().reply + "评");
        mTVTitle.setText(bean.data.getInfo().title);
        mTVSummary.setText(bean.data.getInfo().description);
        // collect is cached so the collect button knows whether its next click adds or deletes.
        collect = bean.data.getInfo().collect;
        // Only the filled icon is set here; a value of 0 keeps the layout's default icon.
        if(bean.data.getInfo().collect == 1){
            mBtnCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.img_huodongxiangqing_shoucang2, 0, 0);
        }

        if(bean.data.getInfo().version == 0){
            // list is cleared and refilled rather than replaced, because ListViewAdapter holds
            // this same list object.
            list.clear();
            List<YContent> l = bean.data.getInfo().getContent();
            for(int i = 0; i < l.size(); i++){
                Bean b = new Bean();
                b.text = l.get(i).text;
                b.title = l.get(i).title;
                b.color = l.get(i).color;
                // The same image URLs fill urls_thumb, which the row grid shows, and urls, which
                // is sent to the pager on a click.
                b.urls_thumb.addAll(l.get(i).image);
                b.urls.addAll(l.get(i).image);
                list.add(b);
            }
            mDetailAdapter.notifyDataSetChanged();

            findViewById(R.id.textView14).setVisibility(View.INVISIBLE);
            findViewById(R.id.textView6).setVisibility(View.VISIBLE);
            findViewById(R.id.textView7).setVisibility(View.VISIBLE);
            findViewById(R.id.textView8).setVisibility(View.VISIBLE);

            // Cloning copies the current constraints, so only this one link changes: the credit
            // text (textView10) is anchored below the native section list.
            ConstraintSet set = new ConstraintSet();
            set.clone(constraintLayout);
            set.connect(R.id.textView10, ConstraintSet.TOP, R.id.listView2, ConstraintSet.BOTTOM);
            set.applyTo(constraintLayout);
        }else{
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(YUrl.PRO_NEWS + id);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                    view.loadUrl(url);
                    // Returning true keeps every followed link inside this WebView instead of
                    // handing it to another browser.
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view,
                                               SslErrorHandler handler, SslError error) {
                    //      拒绝无效证书
                    handler.cancel();
                }
            });

            // picUrls is refilled in place because the web grid adapter and the pager intent both
            // use this same list object.
            picUrls.clear();
            picUrls.addAll(bean.data.getInfo().pics);

            // An empty pics list hides textView14; the grid then simply has no cells.
            if(picUrls.size() == 0){
                findViewById(R.id.textView14).setVisibility(View.INVISIBLE);
            }

            // The grid adapter shares picUrls itself, not a copy, so the next clear and addAll
            // change what it shows.
            adapter.setmList(picUrls);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Comment rows shown by Myadapter, which reads this field directly rather than the list passed
     * to its constructor.
     */
    List<CommentEntity> mData = new ArrayList<>();
    private Button mBtnBack, mBtnRec, mBtnCollect;
    private GridView mGridView;
    /**
     * Grid adapter for the web-version pictures; it holds no items until updateView hands it
     * picUrls.
     */
    GridViewAdapter adapter;
    private ConstraintLayout constraintLayout;
    private ListView mLVComment, mLVDetail;
    private BaseAdapter mAdapter, mDetailAdapter;
    private TextView mTVTitle, mTVSummary, mTVCredit, mTVBrand, mTVType, mTVTime, mTVShare, mTVComment, mTVChat;
    private ImageView mIVBrand;
    private PopupWindow mPopRecord;
    private View popupView;
    private WebView webView;
    /**
     * bank and type prefill the account-book popup.
     */
    private String bank,type,id;

    private ArrayList<String> picUrls = new ArrayList<>();
    private int[] imgs = new int[]{R.mipmap.img_huodongxiangqing_1, R.mipmap.img_huodongxiangqing_2,
            R.mipmap.img_huodongxiangqing_3, R.mipmap.img_huodongxiangqing_4, R.mipmap.img_huodongxiangqing_5, R.mipmap.img_huodongxiangqing_6};
    /**
     * Nine numbered icons for section titles; ListViewAdapter indexes this array by row position,
     * which is why it checks position < 9.
     */
    private int[] imgs2 = new int[]{R.mipmap.num1, R.mipmap.num2, R.mipmap.num3, R.mipmap.num4, R.mipmap.num5, R.mipmap.num6, R.mipmap.num7, R.mipmap.num8, R.mipmap.num9};
    /**
     * Starts empty, so the credit click does nothing until updateView stores a link.
     */
    private String link = "";
    /**
     * 0 means not collected and 1 collected; set from the detail and flipped by the collect
     * callbacks.
     */
    private int collect = 0;

    @Override
    protected void findView() {
        mBtnBack = (Button) findViewById(R.id.button);
        mBtnRec = (Button) findViewById(R.id.button2);
        mBtnCollect = (Button) findViewById(R.id.button3);
        mGridView = (YGridView) findViewById(R.id.gridView);
        adapter = new GridViewAdapter(mContext);
        mGridView.setAdapter(adapter);
        // A tapped cell opens the pager at that cell's index within picUrls.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(mContext, ImagePagerActivity.class);
                // Passes picUrls itself, so the pager receives whatever the web-version pics hold
                // when the item is clicked.
                intent.putExtra("image_urls", picUrls);
                intent.putExtra("image_index", i);
                mContext.startActivity(intent);
            }
        });

        constraintLayout = findViewById(R.id.constraintLayout);
        mLVComment = (YListView) findViewById(R.id.listView3);
        mLVDetail = (YListView) findViewById(R.id.listView2);
        mIVBrand = (ImageView) findViewById(R.id.imageView);
        mTVBrand = (TextView) findViewById(R.id.textView);
        mTVType = (TextView) findViewById(R.id.textView1);
        mTVTime = (TextView) findViewById(R.id.textView3);
        mTVTitle = (TextView) findViewById(R.id.textView5);
        mTVSummary = (TextView) findViewById(R.id.textView7);
        mTVCredit = (TextView) findViewById(R.id.textView10);
        webView = findViewById(R.id.webView);
        mTVShare = (TextView) findViewById(R.id.textView11);
        mTVComment = (TextView) findViewById(R.id.textView12);
        mTVChat = findViewById(R.id.textView13);
    }

    /**
     * Public with a View parameter, so it can serve as a layout click handler; it builds the same
     * link and title as the mTVShare listener.
     */
    public void share(View view){
        // The share link is PRO_SHARE + user id + "/" + promotion id, e.g. user "7" and id "42"
        // give PRO_SHARE + "7/42"; a visitor who is not signed in shares PRO_SHARE + "/42".
        new YShareWindow.Builder(mContext).create(YUrl.PRO_SHARE + (YUser.getInstance().getInfo() == null ? "" : YUser.getInstance().getInfo().getId()) + "/" + id, mTVTitle.getText().toString());
    }

    @Override
    protected void setOnListener() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the activity closes.
                hideInputMethod(view);
                finish();
            }
        });
        mTVCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isNull(link)){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    mContext.startActivity(intent);
                }
            }
        });
        mBtnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cached flag picks the request: 0 sends collectPromotion, anything else sends
                // delPromotion.
                if(collect == 0){
                    YPromotion.getInstance().collectPromotion(id, new YResultCallback() {
                        @Override
                        public void result(YResultBean bean) {
                            // collect changes only on success, and the icon change is posted to
                            // the UI thread; the server message is toasted whatever the outcome.
                            if(bean.success.equals("1")){
                                collect = 1;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBtnCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.img_huodongxiangqing_shoucang2, 0, 0);
                                    }
                                });
                            }
                            showToast(bean.msg);
                        }
                    });
                }else{
                    YPromotion.getInstance().delPromotion(id, new YResultCallback() {
                        @Override
                        public void result(YResultBean bean) {
                            // This mirrors the collect path: success resets the flag to 0 and
                            // restores the unfilled icon.
                            if(bean.success.equals("1")){
                                collect = 0;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBtnCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.img_huodongxiangqing_shoucang, 0, 0);
                                    }
                                });
                            }
                            showToast(bean.msg);
                        }
                    });
                }
            }
        });

        mAdapter = new Myadapter(this, mData);
        mLVComment.setAdapter(mAdapter);
        // list is created here rather than at its declaration, so updateView relies on
        // setOnListener having run first.
        list = new ArrayList<>();

        mDetailAdapter = new ListViewAdapter(mContext, list);

        mLVDetail.setAdapter(mDetailAdapter);

        mTVComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment screen receives the promotion id under the key "id".
                startActivity(new Intent(mContext, YProCommentActivity.class).putExtra("id", id));
            }
        });

        mTVShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new YShareWindow.Builder(mContext).create(YUrl.PRO_SHARE + (YUser.getInstance().getInfo() == null ? "" : YUser.getInstance().getInfo().getId()) + "/" + id, mTVTitle.getText().toString());
            }
        });

        mTVChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> hashMap = new HashMap<>();
                // Customer-service chat is opened with an empty parameter map.
                CSHelper.getInstance().addCS(mContext, hashMap);
            }
        });

        mBtnRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPop(view);
            }
        });

    }

    private List<Bean> list;

    /**
     * Each call inflates a fresh popup and replaces mPopRecord, so the dismiss calls below close
     * the popup opened by that call.
     */
    private void showPop(View view){
        popupView = getLayoutInflater().inflate(R.layout.pop_done, null);

        // The final true makes the popup focusable, so its EditTexts can take input.
        mPopRecord = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopRecord.setTouchable(true);
        mPopRecord.setOutsideTouchable(true);
        mPopRecord.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        ImageView closeView = (ImageView) popupView.findViewById(R.id.imageView);
        Button button = (Button) popupView.findViewById(R.id.button);
        EditText etbank = popupView.findViewById(R.id.editText);
        EditText etactivity = popupView.findViewById(R.id.editText2);
        TextView dateView = (TextView) popupView.findViewById(R.id.textView);

        // The fields start with the bank and type from the detail, and the user may edit both
        // before submitting.
        etbank.setText(bank);
        etactivity.setText(type);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the two edited texts are sent; the date shown in the popup is not part of
                // the request.
                YPromotion.getInstance().createAccountBook(etbank.getText().toString(),
                        etactivity.getText().toString(), new YResultCallback() {
                            @Override
                            public void result(YResultBean bean) {
                                // The popup is dismissed whatever the result, with the dismiss
                                // posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPopRecord.dismiss();
                                    }
                                });
                                // Success closes the whole detail screen; failure leaves the
                                // screen open and toasts the server message.
                                if(bean.success.equals("1")){
                                    finish();
                                }else{
                                    showToast(bean.msg);
                                }
                            }
                        });
            }
        });

        // Today's date is formatted as year-month-day for display only.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        dateView.setText(format.format(date));

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopRecord.dismiss();
            }
        });

    }


    /**
     * A comment row; every field defaults to an empty string and getComment overwrites each from
     * the fetched entity.
     */
    public static class CommentEntity {
        public String imgUrl = "";
        public String name = "";
        public String time = "";
        public String note = "";
        public String reply = "";
        public String uid = "";
        public String id = "";
    }

    public class GridViewAdapter extends BaseAdapter {

        private Context mContext;
        private List<String> mList = new ArrayList<>();

        public GridViewAdapter(Context context) {
            mContext = context;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show up after
         * notifyDataSetChanged.
         */
        public void setmList(List<String> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public String getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflated rows keep their ViewHolder in the tag, so recycled rows skip findViewById;
            // the Glide load replaces the image on each bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, null);
                holder = new GridViewAdapter.ViewHolder();
                holder.iv = convertView.findViewById(R.id.imageview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Glide.with(mContext).load(YImageUtil.getImageUrl(mList.get(position))).into(holder.iv);
            return convertView;
        }
        class ViewHolder {
            ImageView iv;
        }
    }

    //评论列表适配器
    class Myadapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        /**
         * The list argument is not stored; the count and every row come from the activity's mData.
         */
        public Myadapter(Context context, List<CommentEntity> list) {
            super();
            this.mInflater = LayoutInflater.from(context);
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows read mData by position, so getItem and getItemId return fixed values.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public final class ViewHolder {
            public ImageView img;
            public ImageView del;
            public TextView tvName;
            public TextView tvTime;
            public TextView tvNote;
            public TextView tvGF;
            public LinearLayout ll;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.list_item_comment, null);
                holder.img = (ImageView) convertView.findViewById(R.id.imageView);
                holder.del = (ImageView) convertView.findViewById(R.id.imageViewDel);
                holder.tvName = (TextView) convertView.findViewById(R.id.textView1);
                holder.tvGF = (TextView) convertView.findViewById(R.id.textView4);
                holder.tvTime = (TextView) convertView.findViewById(R.id.textView2);
                holder.tvNote = (TextView) convertView.findViewById(R.id.textView3);
                holder.ll = (LinearLayout) convertView.findViewById(R.id.linearLayout);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The listener is set again on every bind, so a recycled row deletes the comment now
            // at its position, and the id is read from mData when the icon is tapped.
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                            YPromotion.getInstance().delComment(mData.get(position).id, new YResultCallback() {
                                @Override
                                public void result(YResultBean bean) {
                                    super.result(bean);
                                    // On a successful delete the list is refetched; the toast
                                    // appears either way.
                                    if (bean.success.equals("1")) getComment();
                                    showToast(bean.msg);
                                }
                            });
                }
            });

            holder.tvTime.setText(mData.get(position).time);
            holder.tvName.setText(mData.get(position).name);
            holder.tvNote.setText(mData.get(position).note);

            // The delete icon appears only when a user is signed in and their id equals the
            // comment's uid; INVISIBLE keeps its space in the row.
            if(YUser.getInstance().getInfo() != null && YUser.getInstance().getInfo().getId().equals(mData.get(position).uid)){
                holder.del.setVisibility(View.VISIBLE);
            }else{
                holder.del.setVisibility(View.INVISIBLE);
            }

            // An empty reply hides the reply block entirely.
            if(mData.get(position).reply.equals("")){
                holder.ll.setVisibility(View.GONE);
            }else{
                holder.ll.setVisibility(View.VISIBLE);
                // setText resets tvGF before the append, so a recycled row never keeps the
                // previous row's reply.
                holder.tvGF.setText(" 官方回复：");
                SpannableString spanString = new SpannableString(mData.get(position).reply);
                // The span colours the whole reply from index 0 to its length, leaving the "
                // 官方回复：" prefix in the view's own colour.
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorTextBlack2)),
                        0, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tvGF.append(spanString);
            }

            // The tag records the last avatar URL bound to this ImageView; the placeholder is set
            // only when the URL differs, so rebinding the same row does not flash the default
            // avatar.
            String imgUrl = (String) holder.img.getTag(R.id.imageloader_uri);
            if(!isNull(mData.get(position).imgUrl)){
                if(!mData.get(position).imgUrl.equals(imgUrl)){
                    holder.img.setImageResource(R.mipmap.img_wode_touxiang);
                }
                holder.img.setTag(R.id.imageloader_uri, mData.get(position).imgUrl);
                Glide.with(mContext).load(YImageUtil.getImageUrl(mData.get(position).imgUrl)).into(holder.img);
            }else{
                holder.img.setImageResource(R.mipmap.img_wode_touxiang);
            }

            return convertView;
        }
    }

    /**
     * One native section: a title, its text and the image URLs for its grid; updateView does not
     * set id.
     */
    class Bean{
        String text;
        String title;
        String id;
        String color = "0";
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> urls_thumb = new ArrayList<>();
    }

    private class ListViewAdapter extends BaseAdapter {

        private List<Bean> mList = new ArrayList<>();
        private Context mContext;

        public ListViewAdapter(Context mContext, List<Bean> list) {
            this.mContext = mContext;
            // Keeps the activity's list itself, which updateView clears and refills.
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Bean getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_task, null);
                holder = new ViewHolder(convertView);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv.setText(mList.get(position).text);
            // Only positions 0–8 have an icon in imgs2; position 9 or later shows none, also on a
            // recycled row.
            if(position < 9){
                holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(imgs2[position], 0, 0, 0);
            }else{
                holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            holder.tvTitle.setText(mList.get(position).title);
            // The row position is stored on the grid so the single click listener in ViewHolder
            // can find which section was tapped.
            holder.gridView.setTag(position);

            // A section without images hides its grid and leaves that grid's adapter untouched.
            if(mList.get(position).urls_thumb.size() == 0){
                holder.gridView.setVisibility(View.GONE);
            }else{
                holder.gridView.setVisibility(View.VISIBLE);
                // The grid adapter takes this section's thumbnail list itself.
                holder.adapter.setmList(mList.get(position).urls_thumb);
                holder.adapter.notifyDataSetChanged();
            }

            return convertView;
        }

        class ViewHolder{
            GridView gridView;
            TextView tv, tvTitle;
            ImageView imageView;
            GridViewAdapter adapter;

            public ViewHolder(View v){
                gridView = v.findViewById(R.id.gridview);
                tv = v.findViewById(R.id.textView);
                tvTitle = v.findViewById(R.id.title);
                imageView = v.findViewById(R.id.imageView);
                // Each row owns its own GridViewAdapter, created once per inflated view and reused
                // when the row is recycled.
                adapter = new GridViewAdapter(mContext);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent = new Intent(mContext, ImagePagerActivity.class);
                        // The tag set in getView gives the section position, so the pager receives
                        // that section's full urls list, starting at the tapped index.
                        int pos = (int) adapterView.getTag();

                        intent.putExtra("image_urls", list.get(pos).urls);
                        intent.putExtra("image_index", i);
                        mContext.startActivity(intent);

                    }
                });
                // The holder is stored as the view's tag, and getView reads it back when a
                // recycled view arrives.
                v.setTag(this);
            }

        }


    }

}
