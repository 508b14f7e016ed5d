/*
 * Pager adapter over a fixed list of prebuilt page views, where each page's key object is the view
 * itself.
 */
package com.example.quarilin.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 单程/往返两个页面的ViewPager适配器
 */
public class ViewpagerAdapter extends PagerAdapter {

    private List<View> views; //页面集合

    /**
     * The list is kept by reference; after changing it, call notifyDataSetChanged on this adapter.
     */
    public ViewpagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view as the page object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent; destroyItem removes it so the same view can be added
        // again later.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
