/*
 * Loads network images through Volley. The constructor makes one request queue, and getImageLoad
 * loads url into the ImageView on that queue, showing add_passenge as the default image and icon
 * on error.
 */
package com.example.quarilin.CommonTools;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.quarilin.R;

/**
 * 网络图片加载类
 */
public class NetImageLoad {
    private RequestQueue requestQueue;
    public NetImageLoad(Context context) {
        requestQueue= Volley.newRequestQueue(context);
    }

    private void getImageLoad(ImageView imageView,String url){
        ImageLoader imageLoader=new ImageLoader(requestQueue,new BitmapCache());
        ImageLoader.ImageListener imageListener=ImageLoader.getImageListener(imageView,R.mipmap.add_passenge,R.mipmap.icon);
        imageLoader.get(url,imageListener);
    }
}
