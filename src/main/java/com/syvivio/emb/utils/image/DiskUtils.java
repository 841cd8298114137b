/*
 * Keeps downloaded images in an on-disk LRU cache in a directory chosen per type, each entry keyed
 * by the MD5 file name of its URL. The constructor opens the cache, and the read and download
 * paths both go through that one cache instance. getBitmap first decodes from the cache; on a miss
 * it starts a background task that streams the URL into a cache entry, then rereads the cache on
 * the main thread and hands the result to the listener.
 */
package com.syvivio.emb.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;
import com.syvivio.emb.utils.application.AppInfoUtils;
import com.syvivio.emb.utils.file.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DiskUtils {

    public DiskUtils(final String type) {

        mDiskLruCache = getDiskLruCache(type);

    }

    /**
     * Stays null when opening the cache threw.
     */
    private DiskLruCache mDiskLruCache = null;

    /**
     * 下载url
     */
    public void download(final String url, final String type,
                                          final OnDiskCacheListener listener) {
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    String key = FileUtils.getMD5FileName(url);

                    // The library returns null here while another edit of the same key is open;
                    // then nothing is written and only the flush runs.
                    DiskLruCache.Editor editor = mDiskLruCache.edit(key);

                    if (editor != null) {
                        OutputStream outputStream = editor.newOutputStream(0);
                        if (downloadUrlToStream(url, outputStream)) {
                            // By now the copy has closed its buffered wrapper, which also closes
                            // this entry stream, so the buffered bytes are written before the
                            // commit.
                            editor.commit();
                        } else {
                            editor.abort();
                        }
                    }
                    mDiskLruCache.flush();
                } catch (IOException e) {
                }

                // The result is unused: onPostExecute rereads the cache, so the listener gets
                // whatever the cache holds after the write, or null if nothing was stored.
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                Bitmap bitmap = getImageFromCache(url);
                listener.onListener(bitmap);
            }
        }.execute();

    }

    /**
     * 如果取不到图片，去下载,并返回null
     */
    public Bitmap getBitmap(final String url, String type,
                                 OnDiskCacheListener listener) {
        // A hit is returned at once and the listener is not called; on a miss null is returned now
        // and the listener later gets the downloaded bitmap or null.
        Bitmap bmp = getImageFromCache(url);
        if (bmp == null) {
            download(url, type, listener);
        }

        return bmp;
    }

    /**
     * 直接从Cache里面取，如果没有，则返null
     */
    private Bitmap getImageFromCache(String url) {
        String key = FileUtils.getMD5FileName(url);

        Bitmap bmp = null;
        try {
            DiskLruCache.Snapshot snapShot = mDiskLruCache.get(key);
            if (snapShot != null) {
                InputStream is = snapShot.getInputStream(0);
                bmp = BitmapFactory.decodeStream(is);
                // Closed only after decoding, since the input stream belongs to the snapshot.
                snapShot.close();
            }
        } catch (IOException e) {

        }

        return bmp;

    }

    /**
     * 获取硬盘缓存地址
     */

    private File getDiskCacheDir(String uniqueName) {
        String cachePath;
        // External storage is used when it is mounted or is built in and not removable; otherwise
        // the cache goes under the data root.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = FileUtils.SDROOTPATH;
        } else {
            cachePath = FileUtils.DATAROOTPATH;
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * 获取DiskLruCache
     */
    private DiskLruCache getDiskLruCache(final String type) {
        DiskLruCache mDiskLruCache = null;
        try {
            File cacheDir = getDiskCacheDir(type);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // One value per key and a 10 * 1024 * 1024 = 10485760 byte limit, past which least
            // recently used entries are evicted; a changed version code makes the library discard
            // old entries.
            mDiskLruCache = DiskLruCache.open(cacheDir,
                    AppInfoUtils.getVersionCode(), 1, 10 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mDiskLruCache;
    }

    public interface OnDiskCacheListener {
        public void onListener(final Object obj);
    }

    /**
     * 下载URL到stream
     */
    private boolean downloadUrlToStream(String urlString,
                                        OutputStream outputStream) {

        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            final URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream(), 8192);
            out = new BufferedOutputStream(outputStream, 8192);
            int b;
            // Copies one byte per call; the 8192-byte buffers on both sides keep this from
            // reaching the network or disk for every byte.
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            return true;
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when opening or copying threw, so a partial copy counts as failure and the
        // caller aborts the entry.
        return false;
    }
}
