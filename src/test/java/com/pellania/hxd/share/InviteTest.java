/*
 * Covers the WeChat invitation texts, the QR invite poster and the share-article list. Sharing
 * goes through a popup whose platform icons are tapped. What was shared is read back from the last
 * log line tagged "ShareSDK", and the assertions match that message's title, text, url and view
 * fields. The QR test decodes the displayed bitmap with ZXing to check the encoded link. The
 * article test withholds, then grants, the storage write permission to reach both the refusal
 * toast and the save path.
 */
package com.pellania.hxd.share;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pellania.hxd.ImagePagerActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.TestSupport;
import com.pellania.hxd.YUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invites by WeChat texts and by QR poster through the share popup, and the share articles. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    /** Taps a platform in the share popup and returns what the ShareSDK stand-in was asked to share. */
    private static String shareTo(int platform) {
        // Takes the application's most recent popup, so it must be the one the preceding tap
        // opened. The isShowing check catches a tap that opened nothing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(platform).performClick();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareSDK");
        // Only the newest entry is returned, so earlier shares in the same test do not interfere.
        // An empty log throws IndexOutOfBoundsException.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void wechatTextsShareWithInviteLink() {
        TestSupport.login(TestSupport.USER);
        HShareWXActivity activity = Robolectric.buildActivity(HShareWXActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Three rows are expected, and row 1 is built through the adapter so its click listeners
        // are the bound ones.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("我在用积分换钱，你也来试试吧", ((TextView) row.findViewById(R.id.textView1)).getText().toString());

        // The row's own share icon opens the popup; imageView2 inside the popup is then expected
        // to share to Wechat.
        row.findViewById(R.id.imageView2).performClick();
        String shared = shareTo(R.id.imageView2);
        assertTrue(shared, shared.startsWith("share to Wechat title=我在用积分换钱，你也来试试吧 text=积分变现，就上积分好享兑！"));
        // The url is INVITE followed by user id "1". Requiring a space on each side stops a longer
        // id such as "12" from matching.
        assertTrue(shared, shared.contains(" url=" + YUrl.INVITE + "1 "));
    }

    @Test
    public void qrPosterEncodesInviteLinkAndSharesThePoster() throws Exception {
        TestSupport.login(TestSupport.USER);
        HShareQRActivity activity = Robolectric.buildActivity(HShareQRActivity.class).setup().get();
        // Copies the bitmap into ARGB ints row by row (stride = width) for RGBLuminanceSource.
        // HybridBinarizer then thresholds the pixels, and QRCodeReader throws if it finds no code,
        // which fails the test through throws Exception.
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(YUrl.INVITE + "1", content);

        // The share trigger is located by position: the last child of the layout root under
        // android.R.id.content. Reordering that layout changes which view gets clicked.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(root.getChildCount() - 1).performClick();
        String shared = shareTo(R.id.imageView1);
        // Poster shares go to WechatMoments with a null title and the FrameLayout poster view as
        // the content.
        assertTrue(shared, shared.startsWith("share to WechatMoments title=null"));
        assertTrue(shared, shared.contains(" view=android.widget.FrameLayout"));
    }

    @Test
    public void articlesCopyTextSavePictureAndOpenImage() {
        TestSupport.login(TestSupport.USER);
        // External storage is marked as mounted for the save path. Without WRITE_EXTERNAL_STORAGE
        // granted, the first save tap only toasts the settings hint.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HShareArticleActivity activity = Robolectric.buildActivity(HShareArticleActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Waits on rows actually laid out (getChildCount), not on the adapter count, because the
        // clicks below go to those live child views.
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        String text = "今天又用积分换了一杯星巴克，积分变现真香！";
        assertEquals(text, ((TextView) row.findViewById(R.id.textView3)).getText().toString());
        assertEquals("2024-06-01", ((TextView) row.findViewById(R.id.textView2)).getText().toString());

        row.findViewById(R.id.button1).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getText().toString());
        assertEquals("复制成功，可以发给朋友们了。", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.button2).performClick();
        assertEquals("请打开设置-权限管理-存储权限", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row.findViewById(R.id.button2).performClick();
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        // The saved file is found through the newest broadcast, a media-scanner intent whose data
        // path is the file. That file must sit in the hxd folder on external storage, and a
        // nonzero length shows the image bytes were written.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "hxd"), saved.getParentFile());
        assertTrue(saved.length() > 0);

        // Tapping the picture frame opens the image pager with the single image url and index 0.
        // The default of -1 makes a missing index extra fail the check.
        row.findViewById(R.id.framelayout).performClick();
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(new ArrayList<>(Arrays.asList("http://127.0.0.1:18321/static/share1.png")), pager.getStringArrayListExtra("image_urls"));
        assertEquals(0, pager.getIntExtra("image_index", -1));
    }
}
