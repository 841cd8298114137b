/*
 * Uploads image files one at a time as multipart POSTs and reports the collected server URLs
 * through an UploadListener. run walks the files in order and hands each to uploadFile. uploadFile
 * writes a gzip-wrapped JPEG copy into the cache directory through compressImage, posts it with
 * the text parameters, and parses the JSON reply into a ResultCode. A reply with rtn_code "0"
 * counts as success, and its data is parsed as UploadResultVO for default and mini URLs; the first
 * failure stops the loop. The listener is called once at the end of run, with either the URL lists
 * or an exception.
 */
package com.syvivio.emb.utils.application;

import android.graphics.Bitmap;

import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.network.UploadListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.image.PictureUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.pelderen.server.domain.vo.upload.UploadResultVO;
import com.pelderen.server.domain.vo.upload.UploadVO;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

/**上传图片到服务器工具类
 * 
 *
 */
public class UploadFileUtils implements Runnable{

	private final static String TAG = "UploadFileUtils";
	
	/**
	 * Default target; only the constructor without an actionUrl keeps it.
	 */
	private String actionUrl = UrlsParams.TOOLS_UPLOADFILE;
	private List<String> files;
	private Map<String,String> params;
	private UploadListener listener;
	
	private List<String> fileUrls;
	private List<String> fileMiniUrls;
	private List<List<String>> AllFilesUrl;
	private Map<String,List<String>> filesMap;
	private boolean isUseGized;
	
	/**
	 * 上传文件工具类
	 * @param actionUrl 上传路径s
	 * @param files		文件路径
	 * @param params	参数
	 * @param listener	回调接口
	 */
	public UploadFileUtils(String actionUrl,List<String> files,Map<String,String> params,UploadListener listener){
		this.actionUrl = actionUrl;
		this.files = files;
		this.params = params;
		this.listener = listener;
		// files must be non-null here, since its size is read to size the result lists.
		this.fileUrls = new ArrayList<String>(files.size());
		this.fileMiniUrls = new ArrayList<String>(files.size());
		this.AllFilesUrl = new ArrayList<List<String>>(files.size());
	}
	
	/**
	 * 上传文件工具类
	 * @param files		文件路径
	 * @param params	参数
	 * @param listener	回调接口
	 */
	public UploadFileUtils(List<String> files,Map<String,String> params,UploadListener listener){
		this.files = files;
		this.params = params;
		this.listener = listener;
		this.fileUrls = new ArrayList<String>(files.size());
		this.fileMiniUrls = new ArrayList<String>(files.size());
		this.AllFilesUrl = new ArrayList<List<String>>(files.size());
	}
	
	private ResultCode uploadFile(String actionUrl,String file,Map<String,String> params,UploadListener listener){
		String result = "";
		ResultCode resultCode = new ResultCode();
		try{
			
			HttpClient httpclient = new DefaultHttpClient(); 

			httpclient.getParams().setParameter(
			CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpPost httppost = new HttpPost(actionUrl);

			// 使用gzip压缩
			httppost.addHeader("Accept-Encoding", "gzip");

			
			// Text after the last slash, so "/sdcard/pics/a.jpg" gives "a.jpg"; the cache copy
			// uses this name.
			String fileName = file.substring(file.lastIndexOf("/")+1);
			//压缩图片到imagePath
			File temp = compressImage(file,fileName);
			// If compressImage throws, control goes to the catch below and the file fails with
			// rtn_code "1" rather than falling back to the original.
			if(temp == null){
				//不压缩,直接采用原图片
				temp = new File(file);
			}


			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			// 上传的文件包含普通表单数据
			ContentBody cbFile = new FileBody(temp); 
			// 文件参数名为file
			builder.addPart("file", cbFile); 
			if(params != null){
				for (Map.Entry<String, String> entry : params.entrySet()) {
					builder.addTextBody(entry.getKey(), entry.getValue());
				}
			}

			HttpEntity requestEntity = builder.build();
			httppost.setEntity(requestEntity); 

			System.out.println("executing request " + httppost.getRequestLine()); 
 			HttpResponse response = httpclient.execute(httppost);
 			Log.i(TAG, "请求码：：：" + response.getStatusLine());

			// Only HTTP 200 is parsed; a 200 with no entity leaves the fresh ResultCode with its
			// default fields, which run treats as failure unless its code is "0".
			if(response != null && response.getStatusLine().getStatusCode() == 200){
				HttpEntity resEntity = response.getEntity(); 

				System.out.println(response.getStatusLine()); 
				if (resEntity != null) { 
					Log.i("upLoadFile", "isUseGized::" + isUseGized);
					result = EntityUtils.toString(resEntity,"utf-8");
					resultCode = JsonUtils.toObject(result, ResultCode.class);
					resEntity.consumeContent(); 
				}
			}else{
				//返回码不是200,网络异常
				resultCode.setRtn_code("1");
				resultCode.setRtn_msg("网络异常，请重试!");
			}

			httpclient.getConnectionManager().shutdown();
		}catch(Exception ex){
			Log.i(TAG, "htttp exception-----------");
			Log.i(TAG, "msg:::::" + ex);
			resultCode.setRtn_code("1");
			resultCode.setRtn_msg("上传文件调用服务端失败!");
		}
		return resultCode;
	}
	
	/**
	 * Writes JPEG at quality 40 wrapped in gzip into the cache directory, replacing any file with
	 * the same name there.
	 */
	private File compressImage(String file,String fileName) throws Exception {
 		FileOutputStream fos = null;
		GZIPOutputStream gOut = null;
		//调用方法压缩图片
		File image = new File(UIUtils.getContext().getCacheDir(),fileName);
		// If this returns null, the compress call below throws NullPointerException, and the
		// exception leaves this method.
		Bitmap bm = PictureUtils.getSmallBitmap(file);
		try {
			fos = new FileOutputStream(image);
			gOut = new GZIPOutputStream(fos);
			bm.compress(Bitmap.CompressFormat.JPEG, 40, gOut);
		} catch (FileNotFoundException e) {
			Log.e(TAG, e.toString(), e);
		} finally {
			if(gOut != null){
				gOut.close();
				gOut = null;
			}
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
			}
		}
        return image;
 
    }
	
	/**
	 * Blocks on network I/O for each file in turn, so the caller decides which thread runs it.
	 */
	@Override
	public void run() {
		if(files != null && files.size() > 0){
			boolean  isTrue = false;
			Iterator<String> filesIter = files.iterator();
			String file;
			ResultCode result;
			while(filesIter.hasNext()){
				file = filesIter.next();
				result = uploadFile(actionUrl, file, params, listener);
				Log.i(TAG, "---"+(result == null ? null : result.getRtn_msg()));
				// Success needs rtn_code "0"; the data object is serialized back to JSON and
				// reparsed as UploadResultVO.
				if(result != null && "0".equals(result.getRtn_code())){
					//上传成功
					isTrue = true;
					//解析是否有两张图片地址
					String res = JsonUtils.tojson(result.getData());
					
					if (params != null){
						for (Map.Entry<String, String> entry : params.entrySet()){
							if ("multiResolution".equals(entry.getKey())){
								
							}
						}
					}
					
					Log.i(TAG, "上传图片返回de");
					UploadResultVO uploadResultvo = JsonUtils.toObject(res, UploadResultVO.class);
					
					if (uploadResultvo != null){  
						UploadVO defVO = uploadResultvo.getDefaultUploadResultVO();
						UploadVO miniVO = uploadResultvo.getMiniUploadResultVO();
						if (defVO != null){
							fileUrls.add(defVO.getUrl());
						}
						if (miniVO != null){
							fileMiniUrls.add(miniVO.getUrl());
						}
					}
					// The default-URL list and the mini-URL list are appended after each
					// successful file; the same two list objects are added each time.
					AllFilesUrl.add(fileUrls);
					AllFilesUrl.add(fileMiniUrls);
					
				} else {
					//上传失败
					isTrue = false;
					break;
				}
			}
			if(isTrue && AllFilesUrl != null && AllFilesUrl.size() > 0){
				listener.onResult(AllFilesUrl, null);
			}else{
				listener.onResult(null, new Exception("上传图片失败!"));
			}
		}else{
			listener.onResult(null, new Exception("未上传任何图片，请选择图片后上传!"));
		}
	}
}
