/*
 * Maps travel-document names between two forms: labels held in string resources and fixed Chinese
 * names. judgingPosition turns either form into a position index, and conversionIdentity rewrites
 * a resource label into its fixed name. getNumber turns a Chinese count label into a number from 1
 * to 5. Resource labels are read from the activity on each comparison, so they follow its current
 * configuration.
 */
package com.example.quarilin.CommonTools;

import android.app.Activity;

import com.quarilin.R;

/**
 *判断出行人证件
 */

public class JudgingPosition {

    /**
     * 判断出行人证件
     *
     * @param activity
     * @param credentials
     * @return
     */
    public static int judgingPosition(Activity activity, String credentials) {
        // Returns only 0, 2, 3 or 4, and never 1. Unmatched text yields 0, the same as the ID
        // card. credentials must not be null.
        int position = 0;
        if (credentials.equals(activity.getResources().getString(R.string.second_id)) || credentials.equals("身份证")) {
            position = 0;
        } else if (credentials.equals(activity.getResources().getString(R.string.hongKong_pass)) || credentials.equals("港澳居民往来内地通行证")) {
            position = 2;
        } else if (credentials.equals(activity.getResources().getString(R.string.HVPS)) || credentials.equals("台湾居民来往大陆通行证")) {
            position = 3;
        } else if (credentials.equals(activity.getResources().getString(R.string.passport))) {
            position = 4;
        }
        return position;
    }

    /**
     * 判断人数
     *
     * @param label
     * @return
     */
    public static int getNumber(String label) {
        // Starts at 1, so null or any unlisted label counts as one; the constant-first equals
        // calls keep null from throwing.
        int count = 1;
        if ("一份".equals(label)) {
            count = 1;
        } else if ("两份".equals(label)) {
            count = 2;
        } else if ("三份".equals(label)) {
            count = 3;
        } else if ("四份".equals(label)) {
            count = 4;
        } else if ("五份".equals(label)) {
            count = 5;
        }

        return count;
    }

    /**
     * 转换证件id
     *
     * @param activity
     * @param identity
     * @return
     */
    public static String conversionIdentity(Activity activity, String identity) {
        // identity must not be null. The three resource labels become their fixed names, the
        // passport label passes through unchanged, and any other text becomes 身份证.
        if (identity.equals(activity.getResources().getString(R.string.second_id))) {
            identity = "身份证";
        } else if (identity.equals(activity.getResources().getString(R.string.hongKong_pass))) {
            identity = "港澳居民往来内地通行证";
        } else if (identity.equals(activity.getResources().getString(R.string.HVPS))) {
            identity = "台湾居民来往大陆通行证";
        } else if (!identity.equals(activity.getResources().getString(R.string.passport))) {
            identity = "身份证";
        }
        return identity;
    }
}
