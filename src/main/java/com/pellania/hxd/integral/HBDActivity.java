/*
 * Loads a bank's submission form, lets the user fill it in, and posts it through HIntegral.
 * onCreate takes the bank id from the intent, binds views and listeners, then getInfo fetches the
 * form data: it fills the product grid's list, the field hints and the sample image, and stores
 * the review period in day. Picking an image goes through imageWay, then onActivityResult, then
 * upImage, which leaves the uploaded URL in thumb. The OK button reads pos, list and thumb and
 * sends everything with baodan. Views must be bound before listeners are set and before getInfo's
 * callback touches them.
 */
package com.pellania.hxd.integral;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.TimePickerDialog;
import com.pellania.hxd.YBankEntity;
import com.pellania.hxd.YImageWay;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.account.HMallActivity;
import com.pellania.hxd.utils.PermissionUtils;
import com.pellania.hxd.utils.YImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HBDActivity extends BaseActivity implements TimePickerDialog.TimePickerDialogInterface {
    /**
     * Bank id from the launching intent's "id" extra; it is sent as bank_id both when loading the
     * form and when submitting it.
     */
    private String id ;
    /**
     * Review period taken from bank.days. It is used only in the success dialog text and stays
     * null until getInfo succeeds.
     */
    private String day ;
    /**
     * URL of the last image that uploaded successfully. It starts empty, so a submission without
     * an upload sends "" as thumbs.
     */
    private String thumb = "";

    private GridView mGridView;
    /**
     * One map per product, with "txt" holding the name and "id" holding the id. It is both the
     * grid's adapter data and where the OK button looks up pid by pos.
     */
    List<Map<String,String>> list = new ArrayList();
    /**
     * Index of the selected grid item. A value of -1 means nothing is chosen and blocks
     * submission.
     */
    private int pos = -1;
    private String pid;

    private EditText etNote,etCoupon;
    private TextView etTime;
    private Button mBtnOK;
    private ImageView imageView1,imageView2;

    private LinearLayout mLL;
    private RelativeLayout mRLValidate;

    /**
     * Built with 1 and 2, the same request codes that onActivityResult handles as the album result
     * and the camera result.
     */
    private YImageWay imageWay;

    /**
     * findView must run before setOnListener and getInfo, because both of those dereference the
     * view fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hbd);
        id = this.getIntent().getStringExtra("id");

        imageWay = new YImageWay(this,1,2);

        findView();
        setOnListener();
        getInfo();
    }

    /**
     * Asks HIntegral.baodanInfo for this bank's form data and fills the UI only when success is
     * "1"; any other result leaves the form as laid out.
     */
    private void getInfo() {
        HIntegral.getInstance().baodanInfo(id, new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                super.result(bean);
                if (bean.success.equals("1")){
                    YBankEntity bank = (YBankEntity) bean.data.bank;
                    // With no sample image, the image row is hidden, although Glide is still given
                    // the empty string below.
                    if (bank.thumbs.equals("")){
                        mLL.setVisibility(View.GONE);
                    }
                    day = bank.days;
                    Glide.with(HBDActivity.this).load(bank.thumbs).into(imageView1);

                    // When is_validity is 0, the date row is hidden, etTime stays empty, and an
                    // empty validity is submitted.
                    if (bank.is_validity == 0){
                        mRLValidate.setVisibility(View.GONE);
                    }

                    List<YBankEntity> products = bean.data.products;

                    // Products are appended without clearing list, so the grid shows whatever list
                    // holds after all of getInfo's calls.
                    for (YBankEntity entity : products){
                        Map<String,String> map = new HashMap();
                        map.put("txt",entity.getName());
                        map.put("id",entity.getId());
                        list.add(map);
                    }

                    etTime.setHint(bank.validity_remarks);
                    etNote.setHint(bank.note_remarks);
                    etCoupon.setHint(bank.coupon_remarks);

                    // A single product is preselected, so the user can submit without tapping the
                    // grid.
                    if (list.size() == 1){
                        pos = 0;
                    }

                    // Both "txt" keys bind the name to textView and to textView2; the grid click
                    // handler toggles textView2's visibility to mark the selected item.
                    SimpleAdapter adapter = new SimpleAdapter(HBDActivity.this,list,
                            R.layout.grid_item,
                            new String[] { "txt", "txt"},
                            new int[] { R.id.textView ,R.id.textView2});
                    mGridView.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    protected void findView() {
        mBtnOK = (Button) findViewById(R.id.button2);
        etTime = (TextView) findViewById(R.id.editText3);
        etNote = (EditText) findViewById(R.id.editText2);
        etCoupon = (EditText) findViewById(R.id.editText1);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        mGridView = (GridView) findViewById(R.id.gridView);
        mLL = (LinearLayout) findViewById(R.id.linearLayout) ;
        mRLValidate = (RelativeLayout) findViewById(R.id.relativeLayout);
    }

    /**
     * Callback from TimePickerDialog when the user confirms a date. It writes the date with no
     * zero padding, so month 3 and day 7 end in "-3-7". The local day shadows the field, so the
     * stored review period is left unchanged.
     */
    public void positiveListener() {
        int hour = mTimePickerDialog.getHour();
        int minute = mTimePickerDialog.getMinute();

        int year = mTimePickerDialog.getYear();
        int month = mTimePickerDialog.getMonth();
        int day = mTimePickerDialog.getDay();
        etTime.setText(year+"-"+month+"-"+day);
    }

    public void negativeListener() {

    }

    /**
     * Turns a gallery result into a file path. It reads the MediaStore DATA column when the
     * provider returns a cursor, otherwise it uses the Uri's own path, and it returns without
     * uploading when no path is found.
     */
    private void album(Intent data) {
        if (data == null) {
            return;
        }

        Uri uri = data.getData();
        if (uri != null) {
            String path = null;
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri,
                    filePathColumn, null, null, null);
            if (cursor != null) {
                // The column may be absent for some providers, which makes getColumnIndex return
                // -1; then, as with an empty cursor, path stays null.
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex != -1) {
                    path = cursor.getString(columnIndex);
                }
                cursor.close();

                // A path that is missing or the literal text "null" stops here, so no upload
                // starts.
                if (path == null || path.equals("null")) {
                    return;
                }
            } else {
                // With no cursor, the Uri path is treated as a file path and used only if that
                // file exists.
                File file = new File(uri.getPath());
                if (!file.exists()) {
                    return;
                }
                path = file.getAbsolutePath();
            }

            upImage(path);
        }
    }

    /**
     * Compresses the chosen image into a temp file, uploads that single file with type "1", and on
     * success keeps the returned URL in thumb for the next submission.
     */
    private void upImage(String path){
        String file = YImageUtil.getTempFile(mContext);
        YImageUtil.compressPicture(path,file);
        List<String> list = new ArrayList<>();
        list.add(file);
        YImageUtil.uploadImg(this, list, YUrl.UP_IMAGE, "1", new YResultCallback() {
            @Override
            public void result(final YResultBean bean) {
                if (bean.success.equals("1")){
                    thumb = bean.data.getUrl();
                    // The preview is posted with runOnUiThread, so Glide loads into imageView2 on
                    // the main thread whatever thread delivers the callback.
                    if (mContext instanceof Activity) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.with(mContext).load(bean.data.getUrl()).into(imageView2);
                            }
                        });
                    }
                }
                // The server message is shown both on success and on failure.
                showToast(bean.msg);
            }
        });
    }

    /**
     * Cancelled or failed picks are ignored. Code 1 handles a gallery selection and code 2 uploads
     * the photo that imageWay reports for the camera.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                album(data);
                break;
            case 2:
                upImage(imageWay.getCameraImage());
                break;
            default:
                break;
        }
    }

    private final int MY_PERMISSIONS_REQUEST_WRITE = 0;
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE:
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
                break;
        }
    }

    @Override
    protected void setOnListener() {
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The album/camera chooser opens only when checkPer returns true for storage write
                // permission.
                if (PermissionUtils.checkPer(HBDActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,"请打开设置-权限管理-存储权限")) {
                    imageWay.show(view);
                }
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Records the tapped index as the selection and then updates the markers on the
            // visible cells.
            public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
                pos = position;

                // Only visible children exist in getChildAt, so child i shows item
                // getFirstVisiblePosition() + i.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View item = parent.getChildAt(i);
                    View tv = item.findViewById(R.id.textView2);
                        if (position == parent.getFirstVisiblePosition() + i) {
                            tv.setVisibility(View.VISIBLE);
                        } else {
                            tv.setVisibility(View.INVISIBLE);
                        }
                }
            }
        });

        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submission requires a selected product; the prompt toast is shown otherwise.
                if (pos == -1){
                    showToast("请选择类型");
                    return;
                }
                pid = list.get(pos).get("id");

                // The coupon code is the only field checked for emptiness, so the note, the date
                // and the image may all be sent blank.
                if (checkIsNUll(etCoupon,"请输入兑换码")) return;
                HIntegral.getInstance().baodan(id, pid, etCoupon.getText().toString(), etNote.getText().toString(),etTime.getText().toString(),thumb,new YResultCallback() {
                    @Override
                    public void result(YResultBean bean) {
                        super.result(bean);
                        if (bean.success.equals("1")){
                            // On success a dialog reports the review period; confirming opens
                            // HMallActivity and closes this screen. Any failure shows the server
                            // message instead.
                            AlertDialog.Builder builder = new AlertDialog.Builder(HBDActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            builder.setMessage("恭喜您报单成功\n本银行审核周期"+day+"个工作日\n请耐心等待");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(HBDActivity.this,HMallActivity.class));
                                    finish();
                                }
                            });
                            builder.show();
                        } else
                            showToast(bean.msg);
                    }
                });
            }
        });

        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date dialog is created on the first tap and reused after that, so it keeps
                // its state between openings.
                if(mTimePickerDialog == null){
                    mTimePickerDialog = new TimePickerDialog(HBDActivity.this);
                }
                mTimePickerDialog.showDatePickerDialog();
            }
        });
    }

    /**
     * The date dialog stays null until etTime is first tapped; positiveListener reads it only
     * after that dialog has been shown.
     */
    private TimePickerDialog mTimePickerDialog;
}
