// Stand-in for ShareSDK: its set-up call. Nothing needs setting up on this device.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
