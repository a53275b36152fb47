// Stand-in for ShareSDK's OnekeyShare module: show logs what would be shared (tag "ShareSDK") and
// reports an error to the callback, as sharing does where WeChat is not installed.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

    private View viewToShare;
    private String title, text, titleUrl, url, site, siteUrl, imageUrl, imagePath, platform;
    private OnekeyShareTheme theme;
    private boolean silent;
    private PlatformActionListener callback;

    public void setViewToShare(View viewToShare) {
        this.viewToShare = viewToShare;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setTheme(OnekeyShareTheme theme) {
        this.theme = theme;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * Unlike ShareSDK, whose show opens the share screen or shares straight to the set platform,
     * nothing is shown or sent here. It writes one log line, read by the share tests, and then
     * calls onError whenever a callback is set.
     */
    public void show(Context context) {
        Log.i("ShareSDK", "share to " + platform
                + " title=" + title
                + " text=" + text
                + " titleUrl=" + titleUrl
                + " url=" + url
                + " site=" + site
                + " siteUrl=" + siteUrl
                + " imageUrl=" + imageUrl
                + " imagePath=" + imagePath
                + " view=" + viewToShare
                + " theme=" + theme
                + " silent=" + silent);
        if (callback != null)
            callback.onError(new Platform(platform), Platform.ACTION_SHARE,
                    new IllegalStateException("WeChat is not installed; " + platform + " cannot share"));
    }
}
