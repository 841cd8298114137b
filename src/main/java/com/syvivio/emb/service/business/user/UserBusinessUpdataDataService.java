/*
 * Provides two notice operations, marking all notices read and deleting all notices. Each sends
 * one request and reports through a SerializableVO tagged with its business type. The VO starts as
 * a failure and is captured by the callbacks, which fill it in before calling the listener once.
 */
package com.syvivio.emb.service.business.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.SerializableVO;
import com.syvivio.emb.domain.enums.BusinessTypeEnums;
import com.syvivio.emb.listener.NotifyListener;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.json.JsonUtils;
import com.pelderen.server.domain.vo.hospital.NoticeQueryVO;

/**
 * 用户更新数据实例
 * 
 *
 */
public class UserBusinessUpdataDataService 
{
    /**
     * 设置全部消息为已读状态
     * @param listener
     */
    public void setAllNoticeIsRead(final NotifyListener listener) 
    {
        NoticeQueryVO vo = new NoticeQueryVO();
        vo.setType(2);
        
        String request = JsonUtils.tojson(vo);
        
        // 式样--start--
        final SerializableVO svo = new SerializableVO();
        svo.setType(BusinessTypeEnums.SET_ALLNOTICEISREAD.getType());
        // Defaulting to false means a null ResultCode is reported as a failure with no data set.
        svo.setSuccess(false);
        // 式样--end--
        
        CommonReq.sendReq(UrlsParams.USER_SETALLNOTICEISREAD,request, new CommonSuccessListener() 
        {
            public void processResponse(ResultCode resultCode) 
            {
                
                if(null != resultCode)
                {
                    String rtn_code = resultCode.getRtn_code();
                    // Success leaves data unset; any other code stores the server's rtn_msg in
                    // data so the listener can show it.
                    if("0".equals(rtn_code))
                    {
                        svo.setSuccess(true);
                    }
                    else
                    {
                        svo.setData(resultCode.getRtn_msg());
                    }
                }
                
                // This call is reached for every reply, including a null ResultCode, so the
                // listener is called exactly once per response.
                listener.onNotify(svo);
            }

            @Override
            public void againRequestData() 
            {
                
            }
        },new Response.ErrorListener() 
        {
            public void onErrorResponse(VolleyError error) 
            {
                // On a network error, data carries a fixed network-check message instead of a
                // server message.
                svo.setData("请检查您的网络是否开启");
                listener.onNotify(svo);
            }
        });
    }

    
    /**
     * 删除全部消息
     * @param listener
     */
    public void delAllNotice(final NotifyListener listener)
    {
        // 式样--start--
        final SerializableVO svo = new SerializableVO();
        // Uses the same reporting pattern as setAllNoticeIsRead, but tagged with the delete type,
        // and the request sends no body.
        svo.setType(BusinessTypeEnums.DELETE_ALLNOTICE.getType());
        svo.setSuccess(false);
        // 式样--end--
        
        CommonReq.sendReq(UrlsParams.USER_DELALLNOTICE, null ,new CommonSuccessListener()
        {
            public void processResponse(ResultCode resultCode) 
            {
                if(null != resultCode)
                {
                    String rtn_code = resultCode.getRtn_code();
                    if("0".equals(rtn_code))
                    {
                        svo.setSuccess(true);
                    }
                    else
                    {
                        // As in setAllNoticeIsRead, the server's rtn_msg becomes the failure data.
                        svo.setData(resultCode.getRtn_msg());
                    }
                }
                
                
                listener.onNotify(svo);
                
            }

            @Override
            public void againRequestData() 
            {
                
            }
        },new Response.ErrorListener() 
        {
            public void onErrorResponse(VolleyError error) 
            {
                // The network failure message matches the one used when marking notices read.
                svo.setData("请检查您的网络是否开启");
                listener.onNotify(svo);
            }
        });
    }
}
