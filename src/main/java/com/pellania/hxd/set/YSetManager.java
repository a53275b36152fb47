/*
 * Static helpers shared across the app. One clears Glide's in-memory image cache. The others keep
 * a process-wide list of activities that can be finished together or queried for the most recently
 * added one. Activities are expected to register with add and unregister with remove. The list is
 * created lazily on the first add, so the other methods treat a null list as empty.
 */
package com.pellania.hxd.set;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class YSetManager {

    /**
     * 清除缓存图片
     */
    public static boolean clearCacheMemory(Context context) {
        // Clears the cache only when called on the main looper's thread and then returns true.
        // Calls from other threads, or calls that throw, return false.
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * store activity
     */
    private static ArrayList<Activity> mActivities;

    /**
     * finish all acitvities
     */
    public static void finishAll() {
        // Finishes activities from a copy of the list, so the shared list may change while they
        // finish. The list is then emptied whatever remove calls did in between.
        if (mActivities != null) {
            ArrayList<Activity> list = new ArrayList<>();
            list.addAll(mActivities);
            for (Activity activity : list) {
                activity.finish();
            }
            mActivities.clear();
        }
    }

    /**
     * add activity to collection
     */
    public static void add(Activity activity) {
        if (mActivities == null) {
            mActivities = new ArrayList<Activity>();
        }
        // A duplicate add is ignored, so each activity is held at most once.
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    /**
     * remove activity from collection
     */
    public static void remove(Activity activity) {
        if (mActivities != null) {
            mActivities.remove(activity);
        }
    }

    /**
     * get the most recently added activity
     */
    public static Activity getLastActivity() {
        // A null or empty list gives null. Otherwise the result is the last element, which is the
        // most recent add that was not removed since.
        int size = mActivities == null ? 0 : mActivities.size();
        return size > 0 ? mActivities.get(size - 1) : null;
    }

}
