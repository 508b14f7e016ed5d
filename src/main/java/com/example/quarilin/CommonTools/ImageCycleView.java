/*
 * Banner carousel: a ViewPager fills the frame, and a main-thread Handler reposts cycleTask every
 * four seconds to advance one page, wrapping from the last page to the first. setImageResources
 * installs a fresh adapter and restarts the timer. Attaching to a window restarts it and detaching
 * cancels it, and startCycle always clears a pending task first, so at most one task is queued.
 */
package com.example.quarilin.CommonTools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.example.quarilin.Adapter.ImageCycleAdapter;
import com.example.quarilin.DataEncapsulation.ImageData;
import com.example.quarilin.InterfaceTool.ImageCycleViewInter;

import java.util.List;

/**
 * 广告图片轮播控件：ViewPager每隔几秒自动翻到下一张，最后一张之后回到第一张
 */
public class ImageCycleView extends FrameLayout {
    private static final int CYCLE_TIME = 4000; //轮播间隔(毫秒)
    private ViewPager viewPager;
    private ImageCycleAdapter cycleAdapter;
    /**
     * Bound to the main looper, so cycleTask always runs on the UI thread that owns the ViewPager.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself only while there are two or more pages, so the loop ends if
            // the count falls to one or zero. With 3 pages it shows 0, 1, 2, then (2+1)%3 = 0.
            int count = cycleAdapter.getCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                handler.postDelayed(this, CYCLE_TIME);
            }
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置广告图片并开始轮播
     *
     * @param cycleViewInter 加载图片和点击图片的回调
     * @param imageDatas     广告图片，可以为空列表
     */
    public void setImageResources(ImageCycleViewInter cycleViewInter, List<ImageData> imageDatas) {
        cycleAdapter = new ImageCycleAdapter(getContext(), imageDatas, cycleViewInter);
        viewPager.setAdapter(cycleAdapter);
        startCycle();
    }

    private void startCycle() {
        // Removing first stops repeated calls from stacking extra tasks, which would speed up the
        // rotation.
        handler.removeCallbacks(cycleTask);
        // The null check covers attachment to a window before any images are set.
        if (cycleAdapter != null && cycleAdapter.getCount() > 1) {
            handler.postDelayed(cycleTask, CYCLE_TIME);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        // 界面销毁时停止轮播
        handler.removeCallbacks(cycleTask);
        super.onDetachedFromWindow();
    }
}
