package com.pellania.hxd.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pellania.hxd.YFormBody;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.YUrl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static com.pellania.hxd.YResultBean.failure;

public class YImageUtil {
    /**
     * Longest side, in pixels, of a picture after compressPicture.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * Keeps names distinct when two are made within one millisecond; getFileName is synchronized
     * so increments cannot collide.
     */
    private static int sequence;

    /**
     * The app's external files directory, ending with "/".
     */
    public static String getTempFileDir(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath() + "/";
    }

    /**
     * Directory for the app's own files, ending with "/".
     */
    public static String getFileDir(Context context) {
        return getTempFileDir(context);
    }

    /**
     * A unique base name built from the current time, without extension.
     */
    public static synchronized String getFileName() {
        return "IMG_" + System.currentTimeMillis() + "_" + (++sequence);
    }

    /**
     * Path of a new .jpg file name in the temp directory; the directory exists afterwards.
     */
    public static String getTempFile(Context context) {
        String dir = getTempFileDir(context);
        // mkdirs returns false when the directory already exists, so its result is not checked.
        new File(dir).mkdirs();
        return dir + getFileName() + ".jpg";
    }

    /**
     * Writes the picture at srcPath to dstPath as a JPEG whose longest side is at most MAX_SIDE.
     */
    public static boolean compressPicture(String srcPath, String dstPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the size; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // Doubles the sample until the longest side fits, e.g. 4000x3000 needs 4, giving 1000x750.
        // An unreadable file leaves outWidth at -1, so the sample stays 1 and the next decode
        // returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        File dst = new File(dstPath);
        // Splits dstPath into directory and name for savePic, which expects the directory to end
        // with "/".
        return savePic(bitmap, dst.getParent() + "/", dst.getName());
    }

    /**
     * Writes bitmap as a JPEG to dir + fileName, creating dir; dir ends with "/".
     */
    public static boolean savePic(Bitmap bitmap, String dir, String fileName) {
        new File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(dir + fileName)) {
            // Quality 80. The result of compress is returned, and the stream is closed by
            // try-with-resources either way.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Posts the files at paths as a multipart form ("file" parts, "type", and the token, timestamp
     * and sign fields of YFormBody) to url. The callback gets the server's answer, whose data.url
     * is the stored path, or success "0" when the upload fails; it runs on an OkHttp thread.
     */
    public static void uploadImg(Context context, List<String> paths, String url, String type,
                                 final YResultCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The signing fields from YFormBody are sent as plain form fields before the files.
        for (Map.Entry<String, String> entry : new YFormBody().header().entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        builder.addFormDataPart("type", type);
        // Every file goes under the same part name "file". An empty paths list still posts the
        // form, just without file parts.
        for (String path : paths) {
            File file = new File(path);
            builder.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse("image/jpeg"), file));
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        // A new client is built per upload. It trusts jfapi.cer from assets when the app ships it.
        new HTTPSUtils(context, "jfapi.cer").getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.result(failure(new YResultBean(), "上传失败：" + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                YResultBean bean = null;
                // A non-2xx answer, an unparseable body and an empty body (for which Gson gives
                // null) all become the same "上传失败" failure.
                if (response.isSuccessful()) {
                    try {
                        bean = new Gson().fromJson(response.body().string(), YResultBean.class);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                callback.result(bean != null ? bean : failure(new YResultBean(), "上传失败"));
            }
        });
    }


    /**
     * A server path becomes an address on YUrl.DOMAIN; a full http(s) address and null stay as
     * they are.
     */
    public static String getImageUrl(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // A leading "/" is dropped because DOMAIN already ends with one, e.g. "/static/a.png" and
        // "static/a.png" both give DOMAIN + "static/a.png".
        return YUrl.DOMAIN + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * A black-on-white QR code of content, at least width x height pixels; null if it cannot be
     * encoded.
     */
    public static Bitmap createQRImage(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 so non-ASCII content is encoded as is.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // The matrix may be larger than requested, so its own size sets the bitmap's size.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major layout, as setPixels expects with stride w.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
