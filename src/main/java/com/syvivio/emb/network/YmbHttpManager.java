/*
 * Sends POST requests through xUtils HttpUtils, with optional headers and a JSON body that Gson
 * builds from a parameter map, and reports failures through a YmbObjectCallBack. getInstance
 * lazily creates one shared manager, with the lock taken only while the instance is still null.
 * send builds a fresh HttpUtils and RequestParams on each call, so no request state carries over
 * between calls.
 */
package com.syvivio.emb.network;

import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.nio.charset.UnsupportedCharsetException;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Post功能封装
 */
public class YmbHttpManager {
    private String TAG = "YmbHttpManager";
    private static YmbHttpManager instance;

    private YmbHttpManager() {

    }

    /**
     * 单例模式
     * @return 返回实例
     */
    public static YmbHttpManager getInstance(){
        if(instance==null){
            synchronized (YmbHttpManager.class){
                if (instance==null){
                    instance=new YmbHttpManager();
                }
            }
        }
        return instance;
    }


    /**
     *
     * @param Url 请求的地址
     * @param header 请求头
     * @param pars 请求的参数
     * @param call 请求的回调接口
     */
    public void send(String Url, Map<String,String> header, Map<String, Object> pars, final YmbObjectCallBack call){
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        if(header!=null){
            // Content-Type application/json is added only when a header map is given. With a null
            // header map the JSON body is sent without it.
            params.addHeader("Content-Type","application/json");
            for (Map.Entry<String, String> me : header.entrySet()) {
                params.addHeader(me.getKey(), me.getValue());
            }
        }
        if(pars!=null){
            Gson gson=new Gson();
            // The whole map becomes one JSON object; for example, entries phone=123 and type=1
            // give an object with those two keys. A null map sends the POST with no body.
            String body=gson.toJson(pars);
            Log.d(TAG, "body::" + body);
            try {
                params.setBodyEntity(new StringEntity(body, "UTF-8"));
                Log.d(TAG, "Entity::" + params.getEntity());


            } catch (UnsupportedCharsetException e1) {
                // If the entity cannot be created, the error is only printed and the request still
                // goes out without a body.
                e1.printStackTrace();
            }
        }

        http.send(HttpRequest.HttpMethod.POST, Url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                String result=stringResponseInfo.result;
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d(TAG, "访问网络失败 : " + s);
                if(call!=null){
                    // Every transport failure reaches the callback as CODE_NET_CONNECT with the
                    // fixed message, not the library text in s. With a null callback the failure
                    // is only logged.
                    call.onFailure(YmbHttpError.CODE_NET_CONNECT,YmbHttpError.STRING_NET_CONNET);
                }
            }
        });
    }
}
