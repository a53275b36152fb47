/*
 * Exercises the voucher form (HBDActivity) that a bank detail screen opens. The tests cover the
 * photo-source popup from YImageWay, the validation toasts, a camera photo and then a gallery
 * photo, submission with its confirmation dialog, and the mall order list the form leads to. The
 * last test sends a gallery reply that has no file path. Camera and gallery answers are faked with
 * receiveResult on the shadow activity. Each image file is written into the app's external files
 * directory first, so the form finds a real JPEG there.
 */
package com.pellania.hxd.integral;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellania.hxd.R;
import com.pellania.hxd.TestSupport;
import com.pellania.hxd.YImageWay;
import com.pellania.hxd.account.HMallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bank detail → voucher form: product, code, a photo from the camera then the gallery uploaded, submitted, then under review. */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest {


    /**
     * YImageWay shown from a bare support fragment must still start the gallery pick; the intent
     * is read from the host activity because a support fragment routes startActivityForResult
     * through it.
     */
    @Test
    public void photoChoiceFromAFragment() {
        TestSupport.login(TestSupport.USER);
        HBDActivity hbd = Robolectric.buildActivity(HBDActivity.class, new Intent().putExtra("id", "1")).setup().get();
        Fragment fragment = new Fragment();
        hbd.getSupportFragmentManager().beginTransaction().add(fragment, "photo").commitNow();
        new YImageWay(fragment, 1, 2).show(hbd.findViewById(R.id.imageView2));
        // In the photo popup, button2 is the gallery choice and button is the camera choice, as
        // the later tests also show.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.button2).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(hbd).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void submitVoucherWithCameraPhoto() throws Exception {
        TestSupport.login(TestSupport.USER);
        IntegralDetailActivity detail = Robolectric.buildActivity(IntegralDetailActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        detail.findViewById(R.id.button).performClick();
        Intent form = shadowOf(detail).getNextStartedActivity();
        assertEquals(HBDActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("1", form.getStringExtra("id"));

        HBDActivity hbd = Robolectric.buildActivity(HBDActivity.class, form).setup().get();
        GridView grid = (GridView) hbd.findViewById(R.id.gridView);
        // The type grid's adapter is set only after the reply arrives, so it starts as null.
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        EditText coupon = (EditText) hbd.findViewById(R.id.editText1);
        assertEquals("请输入兑换码", coupon.getHint().toString());
        ImageView sample = (ImageView) hbd.findViewById(R.id.imageView1);
        TestSupport.waitFor(() -> sample.getDrawable() != null);

        // Submitting checks the type before the code: an empty form gives "请选择类型", and with a type
        // chosen it gives "请输入兑换码".
        hbd.findViewById(R.id.button2).performClick();
        TestSupport.waitFor(() -> TestSupport.toast("请选择类型"));
        // The grid creates its child views only when laid out, so the test waits for both children
        // before clicking one.
        TestSupport.waitFor(() -> grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The chosen cell shows its textView2, which marks the selection.
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.textView2).getVisibility());
        hbd.findViewById(R.id.button2).performClick();
        TestSupport.waitFor(() -> TestSupport.toast("请输入兑换码"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        hbd.findViewById(R.id.imageView2).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.button).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(hbd).getNextStartedActivityForResult();
        // The camera intent must carry EXTRA_OUTPUT, the file where the picture is to be written.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's path must be "/temp/<name>". The test then plays the camera by writing
        // a 64×48 JPEG under that same name in the external files directory.
        assertEquals("/temp/" + output.getLastPathSegment(), output.getPath());
        try (OutputStream out = new FileOutputStream(new File(hbd.getExternalFilesDir(null), output.getLastPathSegment()))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Clearing the recorded starts means later reads of the next started activity see only
        // what the form starts after this.
        shadowOf(hbd).clearNextStartedActivities();
        // A camera reply carries no data Intent; the form has to read the image back from the
        // output file.
        shadowOf(hbd).receiveResult(camera.intent, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> TestSupport.toast("上传成功"));
        ImageView photo = (ImageView) hbd.findViewById(R.id.imageView2);
        // A width of 64 shows the camera file is the one displayed. The gallery image below is
        // 32×40, so the two sources can be told apart.
        TestSupport.waitFor(() -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() == 64);
        assertEquals(48, photo.getDrawable().getIntrinsicHeight());

        File picked = new File(hbd.getExternalFilesDir(null), "gallery.jpg");
        try (OutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(32, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        hbd.findViewById(R.id.imageView2).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.button2).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(hbd).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(hbd).clearNextStartedActivities();
        shadowOf(hbd).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        TestSupport.waitFor(() -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() == 32);
        assertEquals(40, photo.getDrawable().getIntrinsicHeight());

        // nanoTime makes each run's code unique, so a code left on the server by an earlier run
        // cannot clash.
        coupon.setText("JD" + System.nanoTime());
        hbd.findViewById(R.id.button2).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("恭喜您报单成功\n本银行审核周期3个工作日\n请耐心等待", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda store the Intent it finds, since a lambda may not
        // assign a local variable.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(hbd).getNextStartedActivity()) != null);
        Intent orders = next[0];
        assertEquals(HMallActivity.class.getName(), orders.getComponent().getClassName());
        // After the dialog's button the form finishes itself as well as opening the order list.
        assertTrue(hbd.isFinishing());

        HMallActivity mall = Robolectric.buildActivity(HMallActivity.class, orders).setup().get();
        ListView list = (ListView) mall.findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        // The row is built straight from the adapter, so no layout pass is needed to read its
        // texts.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("中国工商银行 京东E卡50元", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
        assertEquals("3个工作日\n审核周期", ((TextView) row.findViewById(R.id.textView6)).getText().toString());
        // The order must show the 20000 points the voucher uses.
        assertEquals("20000\n使用积分", ((TextView) row.findViewById(R.id.textView4)).getText().toString());
    }

    /**
     * A gallery reply whose content URI gives no file path must leave the image as it was.
     */
    @Test
    public void galleryPickWithoutAFilePathKeepsTheForm() {
        TestSupport.login(TestSupport.USER);
        HBDActivity hbd = Robolectric.buildActivity(HBDActivity.class, new Intent().putExtra("id", "1")).setup().get();
        ImageView photo = (ImageView) hbd.findViewById(R.id.imageView2);
        Object before = photo.getDrawable();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photo.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.button2).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(hbd).getNextStartedActivityForResult();
        // A documents app answers with its own columns, without _data, so there is no file path.
        ShadowContentResolver.registerProviderInternal("com.example.docs", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // The cursor holds only a display-name column, so a lookup for _data finds
                // nothing.
                MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
                cursor.addRow(new Object[]{"shared.jpg"});
                return cursor;
            }
            public String getType(Uri uri) { return "image/jpeg"; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        shadowOf(hbd).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.docs/image/7")));
        // assertSame checks that the very same Drawable object is still set, not merely an
        // equal-looking one.
        assertSame(before, photo.getDrawable());
    }
}
