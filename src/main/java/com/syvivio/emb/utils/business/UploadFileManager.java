/*
 * Builds an UploadFileUtils task from the file paths, form parameters and listener, and passes it
 * to ThreadPoolManager.execute. upload itself returns nothing, so any outcome must reach the
 * caller through the listener.
 */
package com.syvivio.emb.utils.business;

import com.syvivio.emb.concurrent.ThreadPoolManager;
import com.syvivio.emb.network.UploadListener;
import com.syvivio.emb.utils.application.UploadFileUtils;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 描述：上传一个或者多个文件的任务类
 * </p>
 */
public class UploadFileManager {

    private static final String TAG = "UploadFileManager";

    public static  <T> void upload(List<String> paths, Map<String, String> params, UploadListener<T> mUploadListener) {

        UploadFileUtils uploadFileUtils = new UploadFileUtils(paths, params, mUploadListener);

        ThreadPoolManager.execute(uploadFileUtils);

    }

}
