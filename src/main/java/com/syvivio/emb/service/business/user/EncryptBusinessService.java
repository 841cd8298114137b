/*
 * Sends a request whose JSON body is RSA-wrapped with a server public key. doEncryptLogic uses the
 * key cached under PUBLIC_KEY, or first fetches and caches it through getPublicKey. doStepOneLogic
 * then combines the request JSON with the key and wraps the result in a one-field JSON object, and
 * doStepTwoLogic posts that to the target URL. Every server reply or network error ends in one
 * onNotify call, except when combining fails.
 */
package com.syvivio.emb.service.business.user;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.listener.NotifyListener;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.utils.encrypt.RSAUtils;
import com.syvivio.emb.utils.json.JsonUtils;

/**
 * 加密公共服务
 */
public class EncryptBusinessService 
{

    public void doEncryptLogic(final String reqJSONString,final String reqInfoName, final String reqUrl, final NotifyListener notifyListener)
    {
        // The cache is read on every call, so a key cached by an earlier call skips the key
        // request entirely.
        String publicKey = CacheUtils.getString(UIUtils.getContext(), "PUBLIC_KEY");
        
        // 如果本地公钥为空，获取服务器公钥，再封装
        if(StringUtils.isBlank(publicKey))
        {
            // 1、获取公钥
            getPublicKey(reqJSONString,reqInfoName,reqUrl,notifyListener);
        }
        // 本地不为空，直接封装
        else
        {
            // 2、封装公钥，获取参数字符串
            this.doStepOneLogic(reqJSONString, publicKey, reqInfoName, reqUrl, notifyListener);
        }
    }
    
    /**
     * 获取服务器公钥，再封装
     * @param reqJSONString
     */
    private void getPublicKey(final String reqJSONString,final String reqInfoName,final String reqUrl, final NotifyListener notifyListener)
    {
        CommonReq.sendReq(UrlsParams.LOGIN_GET_PUBLICKEY,null,new CommonSuccessListener()
        {
            public void processResponse(ResultCode resultCode)
            {
                String rtn_code = resultCode.getRtn_code();
                // 获取公钥成功
                if(rtn_code != null && "0".equals(rtn_code))
                {
                    // The cached key is the JsonUtils serialization of the response data, and
                    // doEncryptLogic later passes that same string to RSAUtils as is.
                    String serial = JsonUtils.tojson(resultCode.getData());
                    
                    // 缓存公钥
                    CacheUtils.setString(UIUtils.getContext(), "PUBLIC_KEY", serial);
                    
                    // 2、封装公钥，获取参数字符串
                    doStepOneLogic(reqJSONString, serial, reqInfoName, reqUrl, notifyListener);
                }
                else
                {
                    // A non-success reply is forwarded unchanged, so the listener sees the key
                    // request's ResultCode rather than one from reqUrl.
                    notifyListener.onNotify(resultCode);
                }
                
            }

            @Override
            public void againRequestData()
            {
                
            }
        },new Response.ErrorListener() 
        {
            public void onErrorResponse(VolleyError error) 
            {
                // Network failures on either request reach the listener as null, so NotifyListener
                // implementations must handle a null argument.
                notifyListener.onNotify(null);
            }
        });
    }
    
    /**
     * 2、封装公钥，获取参数字符串
     * @param reqJSONString
     * @param serial
     * @param reqInfoName
     * @param reqUrl
     */
    private void doStepOneLogic(String reqJSONString, String serial,String reqInfoName,String reqUrl, NotifyListener notifyListener)
    {
        // 封装公钥
        String result = RSAUtils.combineRSAInfo(reqJSONString, serial);
        
        // When combining yields null or empty, only a log line is written and notifyListener is
        // never called.
        if(result == null || "".equals(result))
        {
            Log.e("", "封装密钥失败");
        }
        // 将公钥封装成用户注册、登录的参数
        else
        {
            // For example, reqInfoName "data" and result abc give {"data":"abc"}; result is
            // inserted without escaping.
            String login_params = "{\"" + reqInfoName + "\":\"" + result + "\"}";
            doStepTwoLogic(login_params,reqUrl,notifyListener);
        }
        
    }
    
    /**
     * 使用第一步处理后返回的参数，向服务器发送请求
     * @param regSendInfo
     */
    private void doStepTwoLogic(String regSendInfo,String url, final NotifyListener notifyListener)
    {
        CommonReq.sendReq(url,regSendInfo,new CommonSuccessListener()
        {
            public void processResponse(ResultCode resultCode)
            {
                // The reply is passed on whatever its rtn_code is, and judging success is left to
                // the listener.
                notifyListener.onNotify(resultCode);
            }

            @Override
            public void againRequestData()
            {
                
            }
        },new Response.ErrorListener() 
        {
            public void onErrorResponse(VolleyError error) 
            {
                notifyListener.onNotify(null);
            }
        });
        
    }
}
