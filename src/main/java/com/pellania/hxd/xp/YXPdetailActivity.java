/*
 * Shows one post's detail screen. It reads a post id from the launching intent and fetches the
 * article and its comments through callbacks on the YXP singleton. It then fills in the title,
 * author, counts, HTML body, logo and a comment list. Successful results are applied inside
 * runOnUiThread, so views only change on the main thread. onCreate binds views in findView, then
 * setOnListener wires the clicks, builds the adapter and requests the detail; onResume reloads the
 * comments each time the screen returns. Favourite state lives in isFavour, which the detail
 * response sets and the favourite toggle's success callbacks flip.
 */
package com.pellania.hxd.xp;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.YProCommentActivity;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.YShareWindow;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.account.YUser;
import com.pellania.hxd.promotion.YPromotionBean;
import com.pellania.hxd.promotion.YPromotionDetailActivity;
import com.pellania.hxd.promotion.YPromotionEntity;
import com.pellania.hxd.utils.YImageUtil;
import com.pellania.hxd.view.YListView;

import java.util.ArrayList;
import java.util.List;

public class YXPdetailActivity extends BaseActivity {

    /**
     * Post id taken from the "postid" extra; it is passed to every YXP request, to the comment
     * screen and into the share link, and is null when the extra is absent.
     */
    private String id;
    private TextView mTVTitle, mTVTime, mTVName, mTVCommentNum, mTVGuanzhuNum, mTVChat, mTVComment, mTVShare, mTVShoucang, mTVGuanzhu;
    private ImageView mIV;
    private BaseAdapter mAdapter;
    private ListView mLVComment;
    /**
     * Comment rows shared by getComment, which refills them, and Myadapter, which reads them
     * directly; they are only changed on the UI thread, followed by notifyDataSetChanged.
     */
    List<YPromotionDetailActivity.CommentEntity> mData = new ArrayList<>();
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yxpdetail);
        id = getIntent().getStringExtra("postid");
        // findView must run first, because setOnListener attaches listeners to the fields it
        // assigns and also creates mAdapter, which getComment later needs.
        findView();
        setOnListener();
    }


    @Override
    protected void findView() {
        mTVGuanzhu = (TextView) findViewById(R.id.textView6);

        mTVTitle = (TextView) findViewById(R.id.textView1);
        mTVName = (TextView) findViewById(R.id.textView3);
        mTVTime = (TextView) findViewById(R.id.textView4);
        mTVShoucang = (TextView) findViewById(R.id.textView5);
        mTVCommentNum = (TextView) findViewById(R.id.textView10);
        mTVGuanzhuNum = (TextView) findViewById(R.id.textView9);
        mIV = (ImageView) findViewById(R.id.imageView);
        mTVComment = (TextView) findViewById(R.id.textView12);
        mLVComment = (YListView) findViewById(R.id.listView3);
        mTVShare = (TextView) findViewById(R.id.textView11);
        mTVChat = (TextView) findViewById(R.id.textView13);
        mWebView = (WebView) findViewById(R.id.webView);
        WebSettings settings = mWebView.getSettings();
        // A wide viewport together with overview mode lays the HTML body out at its own viewport
        // width, then zooms out so the page fits the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling on any certificate error means such a page is not shown at all.
                handler.cancel();
            }
        });
    }

    /**
     * Replaces the whole comment list with the server's reply list for this post; a reply whose
     * success is not "1" leaves the current rows untouched and shows nothing.
     */
    private void getComment() {
        YXP.getInstance().getXPReply(id, new YResultCallback() {
            @Override
            public void result(YResultBean resultBean) {
                YPromotionBean bean = (YPromotionBean) resultBean;
                if (bean.success.equals("1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing before refilling keeps repeated calls from duplicating
                            // rows, since this runs on every resume and after every successful
                            // delete.
                            mData.clear();
                            for (YPromotionEntity entity : bean.data.getList()) {
                                YPromotionDetailActivity.CommentEntity comentEntity = new YPromotionDetailActivity.CommentEntity();
                                comentEntity.imgUrl = entity.avatar;
                                comentEntity.note = entity.content;
                                comentEntity.time = entity.inputtime;
                                comentEntity.name = entity.nickname;
                                comentEntity.reply = entity.reply;
                                comentEntity.id = entity.id;
                                comentEntity.uid = entity.userid;
                                mData.add(comentEntity);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * Decides whether the favourite button sends delfavour or favour; getDetail sets it first,
     * then each successful toggle flips it.
     */
    private boolean isFavour = false;

    @Override
    protected void setOnListener() {
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTVComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment screen for this post with type XP; when the user comes back,
                // onResume reloads the comments so the new entry appears.
                Intent intent = new Intent(mContext, YProCommentActivity.class).putExtra("id", id).putExtra("type", YProCommentActivity.TYPE.XP);
                startActivity(intent);
            }
        });
        mTVChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The adapter is built here, before onResume can call getComment, which calls
        // notifyDataSetChanged on it.
        mAdapter = new Myadapter(this, mData);
        mLVComment.setAdapter(mAdapter);
        mTVGuanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only sends favour and shows the server message; it changes neither
                // isFavour nor the displayed count.
                YXP.getInstance().favour(id, new YResultCallback() {
                    @Override
                    public void result(YResultBean resultBean) {
                        super.result(resultBean);
                        showToast(resultBean.msg);
                    }
                });
            }
        });
        mTVShoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is picked from the local flag, so a tap made before getDetail
                // answers is treated as not favoured.
                if (isFavour) {
                    YXP.getInstance().delfavour(id, new YResultCallback() {
                        @Override
                        public void result(YResultBean resultBean) {
                            super.result(resultBean);
                            // The label and icon change only on success "1"; the server message is
                            // shown in either case.
                            if (resultBean.success.equals("1")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isFavour = false;
                                        mTVShoucang.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.img_2jingyan_shoucang, 0, 0);
                                        mTVShoucang.setText("收藏");
                                    }
                                });
                            }
                            showToast(resultBean.msg);
                        }
                    });
                } else {
                    YXP.getInstance().favour(id, new YResultCallback() {
                        @Override
                        public void result(YResultBean resultBean) {
                            super.result(resultBean);
                            // Success switches the button into its "cancel" state (text 取消 with
                            // the second icon), mirroring what getDetail shows for a favoured
                            // post.
                            if (resultBean.success.equals("1")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isFavour = true;
                                        mTVShoucang.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.img_2jingyan_shoucang2, 0, 0);
                                        mTVShoucang.setText("取消");
                                    }
                                });
                            }
                            showToast(resultBean.msg);
                        }
                    });
                }
            }
        });
        mTVShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link is XP_SHARE + user id + "/" + post id. For user "7" and post "42"
                // that is XP_SHARE + "7/42"; with no user info the id is left empty. The title is
                // whatever has been loaded so far.
                new YShareWindow.Builder(mContext).create(
                        YUrl.XP_SHARE + (YUser.getInstance().getInfo() == null ? "" : YUser.getInstance().getInfo().getId()) + "/" + id,
                        mTVTitle.getText().toString());
            }
        });
        // Unlike the comments, the detail is requested once per creation, not on every resume.
        getDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up comments added on the comment screen or deleted while it was
        // open.
        getComment();
    }

    /**
     * Loads the article and fills the header, counts, favourite state, HTML body and logo; a
     * non-"1" result leaves the layout's default texts.
     */
    private void getDetail() {
        YXP.getInstance().getXPDetail(id, new YResultCallback() {
            @Override
            public void result(YResultBean resultBean) {
                super.result(resultBean);
                if (resultBean.success.equals("1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            YArticleBean bean = (YArticleBean) resultBean;
                            mTVTitle.setText(bean.data.article.title);
                            mTVName.setText(bean.data.article.name);
                            mTVTime.setText(bean.data.article.inputtime);
                            mTVCommentNum.setText(bean.data.article.reply);
                            mTVGuanzhuNum.setText(bean.data.article.love_num);
                            // Comparing from the literal side tolerates a missing is_favour, which
                            // counts as not favoured.
                            isFavour = "1".equals(bean.data.article.is_favour);
                            mTVShoucang.setText(isFavour ? "取消" : "收藏");
                            mTVShoucang.setCompoundDrawablesWithIntrinsicBounds(0, isFavour ? R.mipmap.img_2jingyan_shoucang2 : R.mipmap.img_2jingyan_shoucang, 0, 0);
                            // With a null encoding the content is not treated as base64; the
                            // charset comes from the MIME type, so non-ASCII text renders as
                            // UTF-8.
                            mWebView.loadData(bean.data.article.content, "text/html; charset=UTF-8", null);
                            // The logo value goes through YImageUtil.getImageUrl before Glide
                            // loads it into the header image.
                            Glide.with(mContext).load(YImageUtil.getImageUrl(bean.data.article.logo)).into(mIV);
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the activity's mData field directly, so a refill followed by notifyDataSetChanged is
     * enough to redraw the list.
     */
    class Myadapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;

        public Myadapter(Context context, List<YPromotionDetailActivity.CommentEntity> mData) {
            this.mInflater = LayoutInflater.from(context);
            this.mContext = context;
        }

        public final class ViewHolder {
            public ImageView img, del;
            public TextView tvTime, tvName, tvGF, tvNote;
            public LinearLayout ll;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: child lookups happen once per inflated view and are cached in a
            // ViewHolder stored as the view's tag.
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
            // The listener is reset on every bind, so a recycled row deletes the comment now at
            // this position rather than the one it first showed.
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes by comment id; on success the whole list is fetched again instead of
                    // removing the row locally, and the server message is shown either way.
                    YXP.getInstance().delcommentXP(mData.get(position).id, new YResultCallback() {
                        @Override
                        public void result(YResultBean resultBean) {
                            if (resultBean.success.equals("1")) {
                                getComment();
                            }
                            showToast(resultBean.msg);
                        }
                    });
                }
            });
            holder.tvTime.setText(mData.get(position).time);
            holder.tvName.setText(mData.get(position).name);
            holder.tvNote.setText(mData.get(position).note);
            // Only the author of a comment, matched by the logged-in user's id against the comment
            // uid, sees the delete icon; INVISIBLE keeps its space so the rows stay aligned.
            if (YUser.getInstance().getInfo() != null && YUser.getInstance().getInfo().getId().equals(mData.get(position).uid)) {
                holder.del.setVisibility(View.VISIBLE);
            } else {
                holder.del.setVisibility(View.INVISIBLE);
            }
            // The tag holds the last URL loaded into this recycled ImageView. When a row last used
            // for avatar A is rebound to avatar B, the tag A differs from B, so the placeholder
            // shows before Glide loads B and A never flashes.
            String tag = (String) holder.img.getTag(R.id.imageloader_uri);
            if (tag == null || !tag.equals(mData.get(position).imgUrl))
                holder.img.setImageResource(R.mipmap.img_wode_touxiang);
            // When isNull reports no avatar URL, the placeholder stays and no load starts.
            if (!isNull(mData.get(position).imgUrl)) {
                holder.img.setTag(R.id.imageloader_uri, mData.get(position).imgUrl);
                Glide.with(mContext).load(mData.get(position).imgUrl).into(holder.img);
            } else {
                holder.img.setImageResource(R.mipmap.img_wode_touxiang);
            }
            return convertView;
        }
    }
}
