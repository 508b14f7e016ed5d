/*
 * Converts dp to whole pixels using the display density.
 */
package com.example.quarilin.CommonTools;

import android.content.Context;

/**
 * 屏幕密度换算
 */
public class DesityUtil {

    /**
     * dp 转 px
     */
    public static int transformPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds halves up: 3 dp at density 1.5 is 4.5, returned as
        // 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
