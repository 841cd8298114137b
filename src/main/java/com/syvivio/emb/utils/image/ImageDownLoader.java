/*
 * Loads images into files under a named directory, each saved under the MD5 file name of its URL
 * plus the URL's extension. A request first looks for a non-empty cached file; misses are
 * downloaded and saved on a lazily created two-thread pool, and results go through a Handler back
 * to the listener on the requesting thread. The single form reports one bitmap per URL, the list
 * form one list of saved file paths. cancelTask stops the pool, and the next request creates a new
 * one.
 */
package com.syvivio.emb.utils.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;

import com.syvivio.emb.utils.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageDownLoader {

    /**
     * 线程池，线程池内只有2个线程在工作
     */
    private ExecutorService mImageThreadPool = null;

    /**
     * Builds the pool on first use with double-checked locking on a shared class object;
     * cancelTask nulls the field, so the next call builds a fresh pool.
     */
    public ExecutorService getThreadPool() {
        if (mImageThreadPool == null) {
            synchronized (ExecutorService.class) {
                if (mImageThreadPool == null) {
                    // 用2个线程来下载图片
                    mImageThreadPool = Executors.newFixedThreadPool(2);
                }
            }
        }
        return mImageThreadPool;
    }

    /**
     * 图片缓存的核心类
     */
    private LruCache<String, Bitmap> mMemoryCache;

    /**
     * Gets a Bitmap and its URL from downloadImage, or a List of file paths with an empty URL from
     * downloadImages.
     */
    public interface onImageLoaderListener {
        void onImageLoader(Object bitmap, String url);
    }

    /**
     * @param url      图象连接
     * @param dir      要保存到的目录名
     * @param listener 加载完成后事件
     */
    public void downloadImage(final String url, final String dir, final onImageLoaderListener listener) {
        final String subUrl = FileUtils.getMD5FileName(url);// 获取图片名字的MD5值，加入后缀扩展名
        final String postfix = url.substring(url.lastIndexOf(".") + 1);
        // 先从文件缓冲区中找
        Bitmap bitmap = showCacheBitmap(subUrl, postfix, dir);
        if (bitmap != null) {
            // On a hit the listener runs at once, on the calling thread, before this method
            // returns.
            listener.onImageLoader(bitmap, url);
        } else {
            // Built without a Looper argument, this Handler binds to the calling thread's Looper,
            // so a miss must be requested from a thread that has one, such as the main thread.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    listener.onImageLoader((Bitmap) msg.obj,url);
                }
            };
            getThreadPool().execute(new Runnable() {
                public void run() {
                    Bitmap bitmapSave = FileUtils.downloadBitmap(url);
                    Message msg = handler.obtainMessage();
                    msg.obj = bitmapSave;
                    // The message goes out before the save below, so the listener can run before
                    // the file is on disk.
                    handler.sendMessage(msg);
                    // 将下载图片写入缓冲区
                    FileUtils.saveBitmap2file(bitmapSave, FileUtils
                            .getFullFileName(subUrl, postfix),dir);
                }
            });
        }

    }

    /**
     * @param urls     图象连接
     * @param dir      要保存到的目录名
     * @param listener 加载完成后事件
     */
    public List<String> downloadImages(final List<String> urls, final String dir, final onImageLoaderListener listener) {
        // 先从文件缓冲区中找
        List<String> listBitmaps = null;
        // A null or empty list returns null and never calls the listener.
        if (urls != null && urls.size() != 0) {
            listBitmaps = new ArrayList<String>(urls.size());
            List<String> downloadFiles = new ArrayList<String>();
            // 首先从缓存中去
            for (String url : urls) {
                final String subUrl = FileUtils.getMD5FileName(url);
                // 获取图片名字的MD5值，加入后缀扩展名
                final String postfix = url.substring(url.lastIndexOf(".") + 1);
                Bitmap bitmap = showCacheBitmap(subUrl, postfix, dir);
                if (bitmap != null) {
                    String path = FileUtils.getStorageDirectory(dir)
                            + File.separator
                            + FileUtils.getFullFileName(subUrl, postfix);
                    listBitmaps.add(path);
                } else {
                    downloadFiles.add(url);
                }
            }
            // 待下载列表
            if (downloadFiles.size() != 0) {
                //保存后的文件路径
                final List<String> list = listBitmaps;

                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // msg.obj is the path list, passed with an empty URL.
                        listener.onImageLoader(msg.obj,"");
                    }
                };

                // The worker appends to the same list that already holds the cached paths, so the
                // listener gets cached paths first, then newly saved ones in request order.
                getThreadPool().execute(new Runnable() {
                    public void run() {
                        Bitmap bitmapSave = null;
                        for (String downloadfile : downloadFiles) {
                            final String subUrl = FileUtils.getMD5FileName(downloadfile);
                            // 获取图片名字的MD5值，加入后缀扩展名
                            final String postfix = downloadfile.substring(downloadfile.lastIndexOf(".") + 1);
                            bitmapSave = FileUtils.downloadBitmap(downloadfile);
                            boolean saved = FileUtils.saveBitmap2file(bitmapSave,
                                    FileUtils.getFullFileName(subUrl, postfix), dir);
                            String path = FileUtils.getStorageDirectory(dir)
                                    + File.separator
                                    + FileUtils.getFullFileName(subUrl, postfix);
                            // A path is added only when that download and save succeeded.
                            if (saved) {
                                list.add(path);
                            }
                        }
                        Message msg = handler.obtainMessage();
                        msg.obj = list;
                        handler.sendMessage(msg);
                    }
                });
                // 有待下载的图片时，结果通过listener返回
                listBitmaps = null;
            }

        }
        // Returns the cached paths only when every URL was cached; otherwise null, and the
        // listener gets the full list later, e.g. A cached and B missing gives null now and
        // [pathA, pathB] once B is saved.
        return listBitmaps;
    }

    /**
     * 获取文件缓存
     */
    public Bitmap showCacheBitmap(final String url, final String subfix, final String dir) {

        // 文件为null,得到的文件的size大小为0都，是不存在的(文件)
        if (FileUtils.isExistFile(FileUtils.getFullFileName(url, subfix), dir)
                && FileUtils.getFileSize(FileUtils.getFullFileName(url, subfix), dir) != 0) {
            // Reached only when the file exists and has non-zero size; a zero-length file counts
            // as missing, so the caller downloads it again.
            return FileUtils.getBitmap(FileUtils.getFullFileName(url, subfix),
                    dir);
        } else {
            return null;
        }
    }

    public synchronized void cancelTask() {
        if (mImageThreadPool != null) {
            // 立即停止worker thread
            mImageThreadPool.shutdownNow();
            // shutdownNow interrupts running downloads and drops queued ones, whose listeners are
            // then never called; nulling the field lets getThreadPool build a new pool.
            mImageThreadPool = null;
        }
    }
}
