/*
 * Seven-column date grid that measures at its full content height, so all rows show inside a
 * scrolling parent.
 */
package com.example.quarilin.CommonTools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 日历的日期网格：7列，在ScrollView中展开全部行
 */
public class CalendarGridView extends GridView {

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 不限制高度，使所有行都显示出来
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
