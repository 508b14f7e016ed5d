/*
 * A TextView that plays a 300 ms slide-in on itself. Callers change the text, and previous() or
 * next() picks whether it enters from the left or the right.
 */
package com.example.quarilin.TrainModules;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * 日期文字：切换到前一天时从左侧滑入，切换到后一天时从右侧滑入
 */
public class AutoTextView extends TextView {

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 在显示更早的日期之前调用
     */
    public void previous() {
        slide(-1);
    }

    /**
     * 在显示更晚的日期之前调用
     */
    public void next() {
        slide(1);
    }

    /**
     * fromX is measured in widths of this view: -1 starts one width to the left and 1 starts one
     * width to the right. Both end at 0, and the view does not move vertically.
     */
    private void slide(float fromX) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        startAnimation(animation);
    }
}
