package com.example.quarilin.InterfaceTool;

import android.view.View;
import android.widget.ImageView;

/**
 * Lets the host handle image clicks and choose how each url is loaded.
 */
public interface ImageCycleViewInter {		
	/**
	 * 监听点击事件
	 * @param position	点击图片索引
	 * @param imageView	点击图片View视图
	 * @param url		点击图片的url
	 */
	public void onImageClick(int position, View imageView, String url);
	
	/**
	 * 加载展示图片
	 * @param url		图片Url
	 * @param imageView	ImageView展示view
	 */
	public void displayImage (String url,ImageView imageView);
}
