// Stand-in for ShareSDK's OnekeyShare module: the share screen's skin.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
