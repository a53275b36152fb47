// Stand-in for ShareSDK's WeChat platform (share to a WeChat chat): its name.
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
