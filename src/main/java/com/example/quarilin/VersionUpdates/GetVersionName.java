/*
 * Returns the running app's versionName from its own package info; a failed lookup of its own
 * package is rethrown as an unchecked IllegalStateException.
 */
package com.example.quarilin.VersionUpdates;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 获取当前应用的版本名
 */
public class GetVersionName {

    public static String getVersionName(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
