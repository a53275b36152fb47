package com.pellania.hxd.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class PermissionUtils {

    /**
     * True when the permission is granted; otherwise requests it with request code 0, shows
     * deniedTip and returns false.
     */
    public static boolean checkPer(Activity activity, String permission, String deniedTip) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Request code 0 is what onRequestPermissionsResult receives. The tip appears at once,
        // before the user answers the dialog.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
        Toast.makeText(activity, deniedTip, Toast.LENGTH_SHORT).show();
        return false;
    }
}
