/*
 * Lets the user choose between taking a photo and picking an image from the gallery. The result
 * goes back to an Activity or a Fragment under the request codes given to the constructor. show
 * puts up a popup with two buttons. One starts the camera and the other the gallery, and the popup
 * closes after either is pressed. For the camera, the target file path is saved before the camera
 * app opens, so the host's onActivityResult can get it back through getCameraImage. For the
 * gallery, the chosen image comes back only in the result intent.
 */
package com.pellania.hxd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.pellania.hxd.utils.YImageUtil;

import java.io.File;

/**
 * 从相册里选图片　或者调用相机拍照
 */
public class YImageWay{

    /**
     * Null until camera() runs, then holds the path of the file the camera was told to write. It
     * lives only in this object.
     */
    private String imagePathByCamera;

    private final static String IMAGE_TYPE = ".jpg";

    /**
     * The same codes come back in the host's onActivityResult and tell the camera result from the
     * gallery result.
     */
    protected int cameraRequestCode ;
    protected int albumRequestCode ;

    private Activity mContext;
    private Fragment mFragment;

    /**
     * Each constructor sets only one of mContext and mFragment. Every launch below checks mContext
     * first and otherwise uses the fragment.
     */
    public YImageWay(Activity c , int album , int camera)
    {
        mContext = c;
        albumRequestCode = album;
        cameraRequestCode = camera;
    }
    public YImageWay(Fragment f , int album , int camera)
    {
        mFragment = f;
        albumRequestCode = album;
        cameraRequestCode = camera;
    }
    public void show(View view){

        // With a Fragment host, getActivity() must return an attached activity here, because the
        // inflater is read from it.
        Activity ct = mContext;
        if(ct == null)
            ct = mFragment.getActivity();
        View pop = ct.getLayoutInflater().inflate(R.layout.pop_pic,null);

        // The last argument makes the popup focusable. Together with outside-touchable, this lets
        // a tap outside or Back close it without choosing.
        final PopupWindow popup = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(view);
        Button camera = (Button)pop.findViewById(R.id.button);
        Button album = (Button)pop.findViewById(R.id.button2);

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                camera();
                popup.dismiss();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                album();
                popup.dismiss();
            }
        });
    }


    // 从相册
    public void album() {

            // ACTION_PICK on the external images URI opens a gallery picker. The chosen image's
            // content URI comes back in the result intent's data.
            Intent it = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if( mContext != null )
        {
            mContext.startActivityForResult(it, this.albumRequestCode);
        }
        else
        {
            mFragment.startActivityForResult(it, this.albumRequestCode);
        }
    }

    // 从拍照
    public void camera() {
        String filename = YImageUtil.getFileName();

        // This name and path are saved as imagePathByCamera, and the camera writes into that file.
        filename = filename + IMAGE_TYPE;
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Context ct = mContext ;
        if(ct == null)
            ct = mFragment.getActivity();
        // The directory is created if it is missing, so the camera app can write into it.
        String path = YImageUtil.getTempFileDir(ct);
        this.imagePathByCamera = path
                + filename;
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();
        file = new File(file, filename);


        // 将文件转换成Uri
        // android 7.0系统解决拍照的问题
        Uri imageUri = YImageWay.getUriForFile(ct,file);
        it.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        if( mContext != null )
        {
            mContext.startActivityForResult(it, this.cameraRequestCode);
        }
        else
        {
            mFragment.startActivityForResult(it, this.cameraRequestCode);
        }

    }

    /**
     * Throws NullPointerException at once if either argument is null. On N and above, FileProvider
     * needs a provider declared in the manifest with the authority
     * "com.pellania.hxd.fileprovider", or it throws IllegalArgumentException.
     */
    private static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.pellania.hxd.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Gives the path saved by the last camera() call, whether or not the photo was actually taken.
     */
    public String getCameraImage(){ return this.imagePathByCamera; }

}
