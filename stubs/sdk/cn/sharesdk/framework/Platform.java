// Stand-in for ShareSDK: the platform a share went to, named as Wechat.NAME / WechatMoments.NAME.
package cn.sharesdk.framework;

public class Platform {

    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
