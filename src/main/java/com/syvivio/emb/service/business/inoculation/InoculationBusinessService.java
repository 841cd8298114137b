/*
 * Sends two vaccination requests through CommonReq: one posts an InoculationVO as JSON with the
 * caller's own listeners, and the other fetches feedback for a baby id and reports through a
 * NotifyListener. The feedback call hands the listener a single SerializableVO, whose success flag
 * tells whether an InoculationVO was loaded.
 */
package com.syvivio.emb.service.business.inoculation;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.SerializableVO;
import com.syvivio.emb.listener.NotifyListener;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.json.JsonUtils;
import com.pelderen.server.domain.vo.inoculation.InoculationVO;
import com.google.gson.Gson;

/**
 *	疫苗业务类，提供更新疫苗状态次数，获取疫苗反馈接口信息详情
 */
public class InoculationBusinessService {


    /**
     * 更新疫苗状态次数
     * @param inoculationVO
     * @param successListener
     * @param errorListener
     */
    public void updateInculationStatus(InoculationVO inoculationVO, CommonSuccessListener successListener,
                                       Response.ErrorListener errorListener){
        String data = JsonUtils.tojson(inoculationVO);
        CommonReq.sendReq(UrlsParams.CHILD_UPDATE_INOCULATION_STATUS, data, successListener,  errorListener);
    }

    /**
     * 获取疫苗反馈接口信息详情
     * @param babyId
     * @param listener
     */
    public void getInculationFeedback(String babyId, final NotifyListener listener){
        // Starts as failed, so the null-response, non-zero-code and network-error paths all report
        // failure without setting it.
        final SerializableVO svo = new SerializableVO();
        svo.setSuccess(false);
        CommonReq.sendReq(UrlsParams.CHILD_GET_INOCULATION_FEEDBACK_DETAIL, babyId, new CommonSuccessListener() {
            @Override
            public void processResponse(ResultCode resultCode) {
                if(resultCode != null) {
                    String rtn_code = resultCode.getRtn_code();
                    String rtn_msg = resultCode.getRtn_msg();
                    if ("0".equals(rtn_code)) {
                        Gson gson = new Gson();
                        // The data is serialized back to JSON and parsed as InoculationVO to get a
                        // typed object.
                        String dataJson = gson.toJson(resultCode.getData());
                        InoculationVO inoculationVO = gson.fromJson(dataJson, InoculationVO.class);
                        svo.setSuccess(true);
                        svo.setData(inoculationVO);
                    }
                }
                // Called on every server reply, successful or not, so the caller is notified once
                // per response.
                listener.onNotify(svo);
            }

            @Override
            public void againRequestData() {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error sends the same unsuccessful object, with no data.
                listener.onNotify(svo);
            }
        });
    }
}
