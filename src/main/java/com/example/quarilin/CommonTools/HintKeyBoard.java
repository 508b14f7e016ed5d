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
        if (imm.isActive() && context instanceof Activity) {
            // Hides the keyboard from the activity's window, so a hidden one stays hidden; a
            // context without a window has no keyboard to hide. HIDE_NOT_ALWAYS leaves a keyboard
            // that the user forced open.
            imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hintkey(Activity context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // The token is the window's, which a focused view shares, so no focused view is needed.
            imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
