package com.example.quarilin.CommonTools;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 隐藏和显示软件盘
 */

public class HintKeyBoard {

    /**
     * 隐藏
     */
    public static void hint(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // This toggles the keyboard rather than hiding it. HIDE_NOT_ALWAYS leaves a keyboard
            // that the user forced open.
            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hintkey(Activity context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // The activity must have a focused view here, because the window token is taken from
            // getCurrentFocus().
            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
