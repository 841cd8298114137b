/*
 * Holds one process-wide Volley RequestQueue and an ImageLoader built on that same queue with a
 * MyImageCache. As a result, plain requests and image loads share one queue. getInstance creates
 * all three on its first call and then returns the same object; the getters only expose them.
 */
package com.syvivio.emb.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * 使用Volley的工具类。
 * 用于存放Volley的相关类,
 * 包括RequestQueue,ImageLoader.ImageCache,ImageLoader
 * 该类使用单例方法创建。项目中只会存在这一个类。
 *
 */
public class VolleyTools {
    private static VolleyTools instance;
    private RequestQueue queue;
    private ImageLoader.ImageCache imageCache;
    private ImageLoader imageLoader;

    /**
     * 构造函数，使用Context传对象，初始化其属性。
     */
    private VolleyTools(Context context){
        queue = Volley.newRequestQueue(context);
        imageCache = new MyImageCache();
        imageLoader = new ImageLoader(queue,imageCache);
    }

    /**
     * @return 返回 单例对象
     */
    public static VolleyTools getInstance(Context context){
        // Only the Context from the first call is used; contexts passed in later calls are ignored
        // because the instance already exists.
        if(instance == null){
            instance = new VolleyTools(context);
        }
        return instance;
    }

    /**
     * @return RequestQueue 该值不能为空。
     */
    public RequestQueue getQueue() {
        return queue;
    }

    /**
     * @return ImageLoader 用于加载网络图片，此处使用自定义的缓存。
     */
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * @return ImageLoader.ImageCache 自定义的图片缓存
     */
    public ImageLoader.ImageCache getImageCache() {
        return imageCache;
    }
}
