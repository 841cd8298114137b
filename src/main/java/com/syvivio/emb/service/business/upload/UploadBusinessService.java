/*
 * Uploads one local image through UploadFileManager and, when the upload returns a network URL,
 * hands it to the subclass's updateServer. Failed uploads are retried by calling uploadImage again
 * from the callback. The retry counter and flags are instance fields, so every upload made on the
 * same object shares them, and they are never reset.
 */
package com.syvivio.emb.service.business.upload;

import android.util.Log;

import com.syvivio.emb.domain.enums.UploadFileTypeEnums;
import com.syvivio.emb.network.UploadListener;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.business.UploadFileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传实例
 * 
 * {@link #updateServer(String)} ：更新服务器对应的图片路径
 *
 */
public abstract class UploadBusinessService {

    private static final String TAG = "UploadBusinessService";
	
	/**
	 * 图片上传重试次数
	 */
	protected int uploadCount = 0;
	
	/**
     * 更新服务器图片路径重试次数
     */
    protected int updateCount = 0;
    
    /**
     * 上传图片是否需要重试
     */
    protected boolean uploadRetry = true;
    
    /**
     * 更新服务器是否需要重试
     */
    protected boolean updateRetry = true;
	
	public void uploadImage(final String imageurl){
	    
	    // A blank path does nothing: no upload, no log and no updateServer call.
	    if(StringUtils.isNotBlank(imageurl)){
	    
    		List<String> files = new ArrayList<String>();
    	    files.add(imageurl);
    	    
    	    Map<String, String> params = new HashMap<String, String>();
    	    params.put("type",UploadFileTypeEnums.FILETYPE_1.getType());
    	    
    	    // 文件上传，收到转成网络图片的完整url
    	    UploadFileManager.upload(files, params, new UploadListener<List<List<String>>>() {
    			@SuppressWarnings("unchecked")
    			@Override
    			public void onResult(List<List<String>> result, Exception exception) {
    			
    			    // A null result means the upload failed; on success the first entry of the
    			    // first inner list is taken as the uploaded file's URL.
    			    if (result == null) {
    					String errorMsg = exception.getMessage();
    					Log.e(TAG, errorMsg);
    					
    					// uploadCount counts retries, not attempts: it goes 0, 1, 2, 3, so one
    					// image gets at most four tries. Once any upload on this instance
    					// succeeds, uploadRetry stays false and later failures are only logged.
    					if (uploadRetry) {
                            // 如果没超过上传最大次数，重新上传
                            if (uploadCount < 3) {
                                uploadCount++;
                                uploadImage(imageurl);
                            } else {
                                Log.e(TAG, "[ERROR][SERVER Exception][已经上传3次失败，请服务端检查上传问题]");
                            }
                        }
    				} else{
    				    // 上传成功即不需要重试
    				    uploadRetry = false;
    					// 已成功会的网络端路径
    		            String uploadurl = result.get(0).get(0);
    		            
    		            // 更新服务器
    		            updateServer(uploadurl);
    				}
    			}
    		});
	    }
	}
	
	/**
     * 更新服务器文件路径 
     * @param uploadurl uploadurl 文件路径
     */
    public abstract void updateServer(String uploadurl);
}
