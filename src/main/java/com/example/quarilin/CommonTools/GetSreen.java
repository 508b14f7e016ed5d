package com.example.quarilin.CommonTools;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 获取手机屏幕的宽和高
 */
public class GetSreen {
    private Activity activity;
    private DisplayMetrics displayMetrics;

    public GetSreen(Activity activity) {
        this.activity = activity;

        /**创建DisplayMetrics 对象**/
        // A copy, so that getWidth refills this object and not the one the resources share.
        displayMetrics = new DisplayMetrics();
        displayMetrics.setTo(activity.getResources().getDisplayMetrics());
    }

    /**
     * 获取手机屏幕的高
     *
     * @return
     */
    public int getScreenHeight() {
        // The value is in pixels.
        return displayMetrics.heightPixels;
    }

    /**
     * 获取手机屏幕的宽
     *
     * @return
     */
    public int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    /**
     * Refills the same metrics object from the default display, so later calls to getScreenHeight
     * and getScreenWidth return these values too.
     */
    public DisplayMetrics getMetrics() {
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }
}
