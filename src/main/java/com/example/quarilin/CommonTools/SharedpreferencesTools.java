/*
 * Keeps small app values between runs, each in its own private SharedPreferences file under one
 * key. Every saver opens its file, puts one value and commits it, and its matching getter opens
 * the same file and returns a fixed default when nothing was saved. The methods are static and
 * share one field, which each call reassigns before use. No getter depends on an earlier call, but
 * the file name and key must match exactly between a saver and its getter.
 */
package com.example.quarilin.CommonTools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sharedPreferences 调用函数，使用SharedPreferences 保存各个页面附加的数据
 */
public class SharedpreferencesTools {

    /**
     * Holds whichever preferences file the latest call opened; every method reassigns it first, so
     * its earlier value never matters.
     */
    private static SharedPreferences sharedPreferences;


    /**
     * 保存定位的地址
     *
     * @param context
     * @param parameter
     */
    public static void saveLocation(Context context, String parameter) {
        // File "Location", key "location"; saving again replaces the earlier value.
        sharedPreferences = context.getSharedPreferences("Location", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("location", parameter);
        // commit writes synchronously and returns whether it succeeded; that flag is dropped here,
        // as it is in every saver.
        editor.commit();
    }

    public static String getLocation(Context context) {
        sharedPreferences = context.getSharedPreferences("Location", Context.MODE_PRIVATE);
        // Returns "北京" until a location has been saved.
        return sharedPreferences.getString("location", "北京");
    }

    /**
     * 保存火车的第一站的信息
     *
     * @param context
     * @param parameter
     */
    public static void saveTrainStartCity(Context context, String parameter) {
        // File "TrainCity", key "startCity". The same key name in FlightLeaveCity and
        // FlightReturnCity lives in separate files, so the three values never overwrite each
        // other.
        sharedPreferences = context.getSharedPreferences("TrainCity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("startCity", parameter);
        editor.commit();
    }

    public static String getTrainStartCity(Context context) {
        sharedPreferences = context.getSharedPreferences("TrainCity", Context.MODE_PRIVATE);
        // Returns "上海" when unset.
        return sharedPreferences.getString("startCity", "上海");
    }

    /**
     * 保存最后一站的地址名字
     *
     * @param context
     * @param parameter
     */
    public static void saveTrainEndCity(Context context, String parameter) {
        // File "TrainEndCity", key "endCity". Its default is also "上海", so before either train
        // city is saved, start and end read the same city.
        sharedPreferences = context.getSharedPreferences("TrainEndCity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("endCity", parameter);
        editor.commit();
    }

    public static String getTrainEndCity(Context context) {
        sharedPreferences = context.getSharedPreferences("TrainEndCity", Context.MODE_PRIVATE);
        return sharedPreferences.getString("endCity", "上海");
    }

    /**
     * 保存飞机离开的起始地址
     *
     * @param context
     * @param parameter
     */
    public static void saveFlightLeaveCity(Context context, String parameter) {
        // File "FlightLeaveCity", key "startCity", separate from the train start city.
        sharedPreferences = context.getSharedPreferences("FlightLeaveCity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("startCity", parameter);
        editor.commit();
    }

    public static String getFlightLeaveCity(Context context) {
        sharedPreferences = context.getSharedPreferences("FlightLeaveCity", Context.MODE_PRIVATE);
        // Returns "上海" when unset, the same default as every other city getter here except
        // getLocation.
        return sharedPreferences.getString("startCity", "上海");
    }

    /**
     * 保存飞机离开的最后地址
     *
     * @param context
     * @param parameter
     */
    public static void saveFlightLeaveEndCity(Context context, String parameter) {
        // File "FlightLeaveEndCity", key "endCity".
        sharedPreferences = context.getSharedPreferences("FlightLeaveEndCity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("endCity", parameter);
        editor.commit();
    }

    public static String getFlightLeaveEndCity(Context context) {
        sharedPreferences = context.getSharedPreferences("FlightLeaveEndCity", Context.MODE_PRIVATE);
        return sharedPreferences.getString("endCity", "上海");
    }

    /**
     * 飞机返回的开始地址
     *
     * @param context
     * @param parameter
     */
    public static void saveFlightReturnCity(Context context, String parameter) {
        // File "FlightReturnCity", separate from the leave pair, so saving an outbound city leaves
        // the return city unchanged.
        sharedPreferences = context.getSharedPreferences("FlightReturnCity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("startCity", parameter);
        editor.commit();
    }

    public static String getFlightReturnCity(Context context) {
        sharedPreferences = context.getSharedPreferences("FlightReturnCity", Context.MODE_PRIVATE);
        return sharedPreferences.getString("startCity", "上海");
    }

    /**
     * 飞机返回的结束地址
     *
     * @param context
     * @param parameter
     */
    public static void saveFlightReturnEndCity(Context context, String parameter) {
        // File "FlightReturnEndCity", key "endCity".
        sharedPreferences = context.getSharedPreferences("FlightReturnEndCity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("endCity", parameter);
        editor.commit();
    }

    public static String getFlightReturnEndCity(Context context) {
        sharedPreferences = context.getSharedPreferences("FlightReturnEndCity", Context.MODE_PRIVATE);
        return sharedPreferences.getString("endCity", "上海");
    }

    /**
     * 保存版本的版本号
     *
     * @param context
     * @param parameter
     */
    public static void saveVersionNumber(Context context, String parameter) {
        // File "Version", key "version"; the same key name in the ImageVersion file is a different
        // value.
        sharedPreferences = context.getSharedPreferences("Version", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("version", parameter);
        editor.commit();
    }

    public static String getVersionNumber(Context context) {
        sharedPreferences = context.getSharedPreferences("Version", Context.MODE_PRIVATE);
        // Returns "1.0.0" when no version has been saved.
        return sharedPreferences.getString("version", "1.0.0");
    }

    /**
     * 保存版本的下载路径
     *
     * @param context
     * @param parameter
     */
    public static void saveVersionPath(Context context, String parameter) {
        // File "VersionPath", key "path".
        sharedPreferences = context.getSharedPreferences("VersionPath", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("path", parameter);
        editor.commit();
    }

    public static String getVersionPath(Context context) {
        sharedPreferences = context.getSharedPreferences("VersionPath", Context.MODE_PRIVATE);
        return sharedPreferences.getString("path", "");
    }

    /**
     * 保存版本的时间
     *
     * @param context
     * @param parameter
     */
    public static void saveVersionTime(Context context, String parameter) {
        // File "VersionTime", key "time"; the value is kept as text.
        sharedPreferences = context.getSharedPreferences("VersionTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("time", parameter);
        editor.commit();
    }

    public static String getVersionTime(Context context) {
        sharedPreferences = context.getSharedPreferences("VersionTime", Context.MODE_PRIVATE);
        return sharedPreferences.getString("time", "2015-09-10 18:08");
    }

    /**
     * 保存版本的大小
     *
     * @param context
     * @param parameter
     */
    public static void saveVersionSize(Context context, int parameter) {
        // Stored with putInt, so it must be read back with getInt as getVersionSize does; reading
        // it as a string throws ClassCastException.
        sharedPreferences = context.getSharedPreferences("VersionSize", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("size", parameter);
        editor.commit();
    }

    public static int getVersionSize(Context context) {
        sharedPreferences = context.getSharedPreferences("VersionSize", Context.MODE_PRIVATE);
        // Returns 0 when no size has been saved.
        return sharedPreferences.getInt("size", 0);
    }

    /**
     * 获取手机号码
     *
     * @param context
     * @return
     */
    public static String getMobileNumber(Context context) {
        // File "Mobile", key "number"; the literal text "empty" comes back when nothing has been
        // saved.
        sharedPreferences = context.getSharedPreferences("Mobile", Context.MODE_PRIVATE);
        return sharedPreferences.getString("number", "empty");
    }

    /**
     * 保存手机号码
     *
     * @param context
     * @param parameter
     */
    public static void saveMobileNumber(Context context, String parameter) {
        sharedPreferences = context.getSharedPreferences("Mobile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("number", parameter);
        editor.commit();
    }

    /**
     * 获取联系人名字
     *
     * @param context
     * @return
     */
    public static String getContentName(Context context) {
        // File "Content", key "content"; the text "empty" is returned when unset.
        sharedPreferences = context.getSharedPreferences("Content", Context.MODE_PRIVATE);
        return sharedPreferences.getString("content", "empty");
    }

    /**
     * 保存联系人名字
     *
     * @param context
     * @param parameter
     */
    public static void saveContentName(Context context, String parameter) {
        sharedPreferences = context.getSharedPreferences("Content", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("content", parameter);
        editor.commit();
    }

    public static String getMobiles(Context context) {
        // File "Contents", key "mobile", kept apart from the "Mobile" file's "number", so the two
        // phone values are stored independently.
        sharedPreferences = context.getSharedPreferences("Contents", Context.MODE_PRIVATE);
        return sharedPreferences.getString("mobile", "empty");
    }

    public static void saveMobiles(Context context, String parameter) {
        sharedPreferences = context.getSharedPreferences("Contents", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("mobile", parameter);
        editor.commit();
    }

    /**
     * 获取详细的地址
     *
     * @param context
     * @return
     */
    public static String getAddress(Context context) {
        // File "Address", key "address"; the text "empty" is returned when unset.
        sharedPreferences = context.getSharedPreferences("Address", Context.MODE_PRIVATE);
        return sharedPreferences.getString("address", "empty");
    }

    /**
     * 保存详细的地址
     *
     * @param context
     * @param parameter
     */
    public static void saveAddress(Context context, String parameter) {
        sharedPreferences = context.getSharedPreferences("Address", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("address", parameter);
        editor.commit();
    }

    /**
     * 返回图片的版本号
     *
     * @param context
     * @return
     */
    public static String getImageVersion(Context context) {
        sharedPreferences = context.getSharedPreferences("ImageVersion", Context.MODE_PRIVATE);
        // The default is the text "0", so a never-saved image version reads as "0".
        return sharedPreferences.getString("version", "0");
    }

    /**
     * 保存图片的版本号
     *
     * @param context
     * @param parameter
     */
    public static void saveImageVersion(Context context, String parameter) {
        // File "ImageVersion", key "version", separate from the app version kept in the "Version"
        // file.
        sharedPreferences = context.getSharedPreferences("ImageVersion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("version", parameter);
        editor.commit();
    }
}
