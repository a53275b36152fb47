/*
 * Shows a centered popup offering two WeChat share targets and a close button, and on a tap hands
 * an invite link to the ShareSDK one-key share flow for the chosen target. The constructors fix
 * what gets shared: the invite URL built from the signed-in user's id, an optional caller URL and
 * message, or a view whose image is shared instead of the link fields. show() displays the popup,
 * and Builder shows it right after construction. showShare() builds the OnekeyShare request from
 * the fields set at construction, draws a random message when none was given, and attaches a
 * launcher-icon file written by getLogoImagePath().
 */
package com.pellania.hxd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pellania.hxd.account.YUser;
import com.pellania.hxd.utils.YImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Random;

public class YShareWindow {

    private ImageView mIVShare;
    private TextView mTVWX;
    private TextView mTVWXMoment;
    private TextView mTVQQ;
    private TextView mTVQQZone;
    private TextView mTVWeibo;


    private Context mContext;

    private TextView mTV;

    private RelativeLayout relativeLayout;
    private String shareUrl;
    private String text = null;

    /**
     * Used twice per link share: as the share text and as the site name.
     */
    private String shareDesc = "积分变现，就上积分好享兑！";

    /**
     * Pool for the random title when no message was passed in.
     */
    private String[] shareTexts = {"你的银行积分过期了吗？来这里兑换现金吧！", "银行积分变现秒到账，还不快来换钱啦！","银行积分变现秒到账，分享还能赚5元红包！"};

    private PopupWindow mPopShare;
    private View view;
    private View popupView;

    public YShareWindow(Context context) {
        mContext = context;
        shareUrl = YUrl.INVITE + (YUser.getInstance().getInfo() == null ? "" : YUser.getInstance().getInfo().getId());
        // The context must be an Activity, or this cast throws ClassCastException.
        popupView = ((Activity)context).getLayoutInflater().inflate(R.layout.pop_sharewx, null);
        // The final true makes the popup focusable, so together with outside-touchable a tap
        // outside the popup dismisses it.
        mPopShare = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopShare.setTouchable(true);
        mPopShare.setOutsideTouchable(true);

        ImageView imageView3 = (ImageView) popupView.findViewById(R.id.imageView3);
        ImageView imageView1 = (ImageView) popupView.findViewById(R.id.imageView1);
        TextView textView = (TextView) popupView.findViewById(R.id.textView);
        ImageView imageView2 = (ImageView) popupView.findViewById(R.id.imageView2);
        // imageView1 shares to WeChat Moments and imageView2 shares to a WeChat chat; the popup is
        // not dismissed by either.
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(WechatMoments.NAME, shareUrl, context.getString(R.string.app_name));
            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(Wechat.NAME, shareUrl, context.getString(R.string.app_name));
            }
        });
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mPopShare.dismiss();
            }
        });


    }

    /**
     * When a view is set, showShare shares that view instead of the title, text and URL fields.
     */
    public YShareWindow(Context context, View view){
        this(context);
        this.view = view;
    }

    /**
     * A null url keeps the invite link from the base constructor, and a null text leaves the
     * message to be picked at random when sharing.
     */
    public YShareWindow(Context context, String url, String text) {
        this(context);
        if(url != null)
            shareUrl = url;
        if(text != null)
            this.text = text;
    }

    public void show(){
        // popupView only supplies the window token; the popup is centered on the screen with no
        // offset.
        mPopShare.showAtLocation(popupView,
                Gravity.CENTER, 0, 0);
    }

    /**
     * Writes the launcher icon once to images/icon.png so the share SDK gets a file path; later
     * calls reuse the file. Returns null if any step throws, and a half-written file is deleted.
     */
    private String getLogoImagePath() {
        // Stays null if YImageUtil.getFileDir throws, so nothing is deleted in that case.
        String path = null;
        try{
            String dir = YImageUtil.getFileDir(mContext)+"images/";
            File desFile = new File(dir);
            if(!desFile.exists()) {
                desFile.mkdirs();
            }
            path = dir + "icon.png";
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
                FileOutputStream fos = new FileOutputStream(file);
                pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }
        }catch(Throwable t){
            t.printStackTrace();
            if (path != null)
                new File(path).delete();
            path = null;
        }
        return path;
    }

    private void showShare(String platformSetting, String finalUrl, String finalText) {
        // Initialised on every share.
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        String finalMessage;
        if (text != null) {
            finalMessage = text;
        } else {
            // 没有指定文案时随机选一条
            Random rand = new Random();
            // nextInt(101) yields 0 to 100, and modulo the three texts gives an index from 0 to 2;
            // for example a draw of 100 gives 100 % 3 = 1, the second text.
            int random = rand.nextInt(101) % (shareTexts.length);
            finalMessage = shareTexts[random];
        }
        // With a view set, none of the title, text, URL or image fields below are filled.
        if(view != null)
            oks.setViewToShare(view);
        else {
            // title标题
            oks.setTitle(finalMessage);
            // text是分享文本
            oks.setText(shareDesc);
            // titleUrl跳转链接
            oks.setTitleUrl(finalUrl);
            oks.setUrl(finalUrl);
            // site是分享此内容的网站名称
            oks.setSite(shareDesc);
            // siteUrl是分享此内容的网站地址
            oks.setSiteUrl(finalUrl);
            oks.setImageUrl(finalUrl);
            // Both branches attach the locally written launcher icon; if writing it failed, the
            // path passed is null.
            if (!finalUrl.equals("")) {
                oks.setImageUrl(finalUrl);
                oks.setImagePath(getLogoImagePath());

            } else {
                oks.setImagePath(getLogoImagePath());
            }
        }
        //设置分享界面皮肤
        oks.setTheme(OnekeyShareTheme.CLASSIC);

        //设置快捷分享时的分享模式
        oks.setSilent(true);

        // Sends the share straight to the platform picked in the popup.
        oks.setPlatform(platformSetting);
        // Errors and cancels are only logged; just a completed share changes the UI.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                //失败的调用
                YLog.d("arg2 "+throwable);
            }
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                //成功的调用
                if(mIVShare != null && TextUtils.isEmpty(YUser.getInstance().getUserInfo().getOpenid()))
                    mIVShare.setVisibility(View.VISIBLE);

            }
            @Override
            public void onCancel(Platform platform, int action) {
                //取消的调用
                YLog.d("arg1 "+action);
            }
        });
        oks.show(mContext);
    }

    /**
     * Every create overload constructs the window and shows it immediately, so the caller gets
     * back a popup that is already visible.
     */
    public static class Builder{

        private Context mContext;


        public Builder(Context context) {
            mContext = context;
        }

        public YShareWindow create(){
            YShareWindow window = new YShareWindow(mContext);
            window.show();
            return window;
        }

        public YShareWindow create(String url, String text){
            YShareWindow window = new YShareWindow(mContext, url, text);
            window.show();
            return window;

        }

        public YShareWindow create(View view){
            YShareWindow window = new YShareWindow(mContext, view);
            window.show();

            return window;
        }
    }
}
