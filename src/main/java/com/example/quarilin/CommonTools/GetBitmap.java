/*
 * Decodes a drawable resource with BitmapFactory, which scales it for the screen density and
 * returns null when decoding fails.
 */
package com.example.quarilin.CommonTools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 读取资源图片
 */
public class GetBitmap {

    /**
     * @param resId 图片资源ID
     * @return 按屏幕密度解码后的图片
     */
    public static Bitmap readBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
