/*
 * Builds the three authentication values for requests: the user token, the current Unix time in
 * seconds, and an MD5 sign computed over token + timestamp + KEY. setHeaders and setHeaders2 put
 * them into an OkHttp form body, followed by the caller's fields. header returns the same three
 * values as a map. Each call reads the clock again, so the timestamp and sign differ between calls
 * a second or more apart.
 */
package com.pellania.hxd;

import android.text.TextUtils;

import com.pellania.hxd.account.YUser;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

public class YFormBody {
    public final static String KEY = "SIGN_KEY_PLACEHOLDER";

    /**
     * Returns the lowercase hex MD5 of the string's bytes, in the platform default charset. Null
     * or empty input returns "", and so does a missing MD5 algorithm.
     */
    public static String md5(String input) {

        if (TextUtils.isEmpty(input)){return "";}
        String hex = "";
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");

            byte[] bytes = messageDigest.digest(input
                    .getBytes());
            for (byte b : bytes) {
                // Masking makes the byte unsigned: for example, -1 becomes 255, which gives "ff"
                // instead of a sign-extended value.
                int i = b & 0xFF;
                String byteHex = Integer.toHexString(i);
                // A single hex digit is padded so that each byte gives two characters. For
                // example, 10 gives "a", which becomes "0a", and the result is 32 characters long.
                if (byteHex.length() == 1) {
                    byteHex = "0" + byteHex;
                }
                hex = hex + byteHex;

            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hex;
    }


    public FormBody setHeaders(Map<String, String> map){
        FormBody.Builder builder = new FormBody.Builder();
        String token = YUser.getInstance().getToken();
        // Milliseconds divided by 1000 are truncated to whole seconds: 5999 ms gives "5".
        String timenow = String.valueOf(System.currentTimeMillis()/1000);//时间戳
        builder.add("token",token);
        builder.add("timestamp",timenow);
        builder.add("sign",md5(token+timenow+KEY));

        // OkHttp's builder appends fields. A map key such as "token" adds a second field and does
        // not replace the one above.
        if (map != null){
            for (Map.Entry<String, String> entry : map.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }

        return builder.build();
    }
    public FormBody setHeaders2(Map<String, Object> map){
        FormBody.Builder builder = new FormBody.Builder();
        String token = YUser.getInstance().getToken();
        String timenow = String.valueOf(System.currentTimeMillis()/1000);//时间戳
        builder.add("token",token);
        builder.add("timestamp",timenow);
        builder.add("sign",md5(token+timenow+KEY));

        if (map != null){
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Each value is cast to String, so a non-String value throws ClassCastException.
                builder.add(entry.getKey(),(String)entry.getValue());
            }
        }

        return builder.build();

    }
    /**
     * Builds the same token, timestamp and sign as setHeaders, but returns them as a map and adds
     * no further fields.
     */
    public Map<String,String> header(){
        String token = YUser.getInstance().getToken();
        String timenow = String.valueOf(System.currentTimeMillis()/1000);//时间戳
        Map<String,String> map = new HashMap();
        map.put("token",token);
        map.put("timestamp",timenow);
        map.put("sign",md5(token+timenow+KEY));

        return map;
    }

}
