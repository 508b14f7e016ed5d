/*
 * Toggle drawn entirely in onDraw. A pill-shaped track fills the view, and a white knob circle
 * sits at the left or right end depending on checked. setChecked stores the state and requests a
 * redraw, and a click flips it.
 */
package com.example.quarilin.CommonTools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quarilin.R;

/**
 * 开关控件：开为蓝色轨道、滑块在右，关为灰色轨道、滑块在左
 */
public class BigWiperSwitch extends View {
    private boolean checked;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rectF = new RectF();

    public BigWiperSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置开关状态并重绘
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // Only reached when the view is clickable; the layouts leave the click to the parent row.
        setChecked(!checked);
        // The state flips before super.performClick runs any click listener, so the listener sees
        // the new value.
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes the track ends semicircles. On a 100x40 view the knob
        // has radius 18 and centers at x 80 when on and x 20 when off.
        float width = getWidth(), height = getHeight(), radius = height / 2;
        paint.setColor(getResources().getColor(checked ? R.color.blue : R.color.light_gray));
        rectF.set(0, 0, width, height);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setColor(getResources().getColor(R.color.white));
        canvas.drawCircle(checked ? width - radius : radius, radius, radius - 2, paint);
    }
}
