/*
 * Memory cache for Volley's ImageLoader. The loader asks getBitmap before fetching and calls
 * putBitmap with decoded images under its key string.
 */
package com.example.quarilin.CommonTools;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley 图片内存缓存（LRU），最多占用可用内存的八分之一
 */
public class BitmapCache implements ImageLoader.ImageCache {

    private LruCache<String, Bitmap> cache;

    public BitmapCache() {
        // The limit is in bytes because sizeOf returns each bitmap's byte count. With maxMemory of
        // 256 MB it holds 32 MB before evicting the least recently used entries.
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        // A miss returns null, which makes ImageLoader fetch the image.
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
