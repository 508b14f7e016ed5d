/*
 * Feeds the home page's sliding ad images to a ViewPager, creating one ImageView per page and
 * handing image loading and clicks to an ImageCycleViewInter callback. Pages the pager removes go
 * into a pool and are reused for the next page it asks for, so few ImageViews exist at once. Each
 * page's view is also the key object the pager tracks, which is why isViewFromObject compares
 * identity.
 */
package com.example.quarilin.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.quarilin.DataEncapsulation.ImageData;
import com.example.quarilin.InterfaceTool.ImageCycleViewInter;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: ImageCycleAdapter.java
 *<p/>
 * Description: 首页滑动广告Adapter
 *<p/>
 */

public class ImageCycleAdapter extends PagerAdapter {

    private Context context; //上下文
    private ImageCycleViewInter cycleViewInter;  //广告接口
    /**
     * Pool of detached page views: destroyItem appends to it, and instantiateItem takes from its
     * front.
     */
    private List<ImageView> viewList; //ImageView缓存池
    private List<ImageData> dataList; //广告图片url集合
    private LinearLayout.LayoutParams params; //ImageView属性

    /**
     * 滑动图适配器类构造方法
     */
    public ImageCycleAdapter(Context context, List<ImageData> list, ImageCycleViewInter cycleViewInter) {
        this.context = context;
        this.cycleViewInter = cycleViewInter;
        viewList = new ArrayList<>();
        dataList = list;
        // 设置imageview的属性
        params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getCount() {
        // dataList must not be null; an empty list gives a pager with no pages.
        return dataList.isEmpty() ? 0 : dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {// 判断view和object是否为同一个View
        return view == object;
    }

    /**
     * 销毁条目，负责滑动浏览中，移除上次选择的图片，然后把它回收到viewlist中。
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem returned for this page.
        ImageView ivImageView = (ImageView) object;
        // 从ViewPager中将View移除
        container.removeView(ivImageView);
        // 把使用过的View添加到viewList池中
        viewList.add(ivImageView);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        String url = dataList.get(position).getImage_url(); //获取图片的URL地址
        ImageView imageView;

        // 如果viewList中没有可使用的View，就重新创建View；否则使用viewList中未回收的View
        if (viewList.isEmpty()) {
            // A new view gets its layout params and FIT_XY scaling once; pooled views keep the
            // settings they were given when first created.
            imageView = new ImageView(context);
            // 设置imageview的属性
            imageView.setLayoutParams(params);
            // 设置scaletype属性
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else
            imageView = viewList.remove(0);

        // The listener is replaced on every bind, so a reused view reports this page's position
        // and visit URL, not those of the page it showed before.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (null != cycleViewInter)
                    cycleViewInter.onImageClick(position, view, dataList.get(position).getVisit_url()); //点击回调接口
            }
        });

        // 以图片url作为imageview的tag
        imageView.setTag(url);
        // The view joins the container before the callback loads the image; the tag set above
        // holds this page's URL while that happens.
        container.addView(imageView);
        // 加载外部图片资源
        if (null != cycleViewInter)
            cycleViewInter.displayImage(url, imageView); //加载和显示图片回调接口

        return imageView;
    }
}
