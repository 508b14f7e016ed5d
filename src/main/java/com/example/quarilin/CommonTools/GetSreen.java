package com.example.quarilin.CommonTools;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 获取手机屏幕的宽和高
 */
public class GetSreen {
    private Activity Activity;
    private DisplayMetrics displayMetrics;

    public GetSreen(Activity activity) {
        this.Activity = activity;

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
    public int getSreenHeight() {
        // The value is in pixels.
        int height = displayMetrics.heightPixels;
        return height;
    }

    /**
     * 获取手机屏幕的宽
     *
     * @return
     */
    public int getSreenWidth() {
        int width = displayMetrics.widthPixels;
        return width;
    }

    /**
     * Refills the same metrics object from the default display, so later calls to getSreenHeight
     * and getSreenWidth return these values too.
     */
    public DisplayMetrics getWidth() {
        Activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }
}
