/*
 * Vertical index bar that draws 28 labels in equal slots down the view. While a finger is down or
 * moving, its y position is mapped to a slot, and each newly entered label is reported to the
 * listener. The choose field remembers the current slot so repeated moves inside one slot fire
 * only once.
 */
package com.example.quarilin.CityList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.quarilin.InterfaceTool.LeftDayInter;
import com.quarilin.R;

/**
 * 城市列表右侧的字母索引栏
 */
public class LetterListView extends View {
	private String[] letters = { "\u5386\u53f2", "\u70ed\u95e8", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private LeftDayInter letterInter;
	private int choose = -1;// 当前按下的索引
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(getResources().getColor(R.color.blue));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterListener(LeftDayInter letterInter) {
		this.letterInter = letterInter;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each label gets an equal slot. Text size is 70% of the slot height, capped at width/2.5.
		// Example: height 1400 gives slot 50 and size 35 when the width is at least 87.5.
		float itemHeight = (float) getHeight() / letters.length;
		paint.setTextSize(Math.min(itemHeight * 0.7f, getWidth() / 2.5f));
		for (int i = 0; i < letters.length; i++) {
			// The baseline sits at slot top plus (slot + textSize)/2 to roughly center glyphs:
			// slot 2 with 50 and 35 draws at 100 + 42.5 = 142.5.
			canvas.drawText(letters[i], getWidth() / 2f, itemHeight * i + (itemHeight + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Y is scaled to the label count: y 700 on a 1400-high view gives index 14. Values outside
		// 0..27 are dropped by the range check below.
		int index = (int) (event.getY() / getHeight() * letters.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// 只在手指移到新的索引时回调
			if (index != choose && index >= 0 && index < letters.length) {
				choose = index;
				if (letterInter != null)
					letterInter.selectList(letters[index]);
			}
			break;
		default:
			// Up, cancel and other actions reset choose, so pressing the same label again fires
			// the callback anew.
			choose = -1;
			break;
		}
		// Returning true keeps this view as the touch target, so MOVE events keep arriving after
		// DOWN.
		return true;
	}
}
