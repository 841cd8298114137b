/*
 * Adds and removes article favorites through CommonReq, showing a toast for the outcome and
 * passing a SerializableVO to the activity's callback on every path, including network errors.
 * Accepted calls also set MyCollectUI.REFRESH_STATE to 1 after an add and 2 after a cancel. In
 * both methods, success means only that a reply arrived, not that the server accepted it. The data
 * field holds an int code or, on a network error, a message string, so callers must check its
 * type.
 */
package com.syvivio.emb.service.business.look;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.MyCollectUI;
import com.syvivio.emb.activity.business.BusinessActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.SerializableVO;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.json.JsonUtils;
import com.pelderen.server.domain.vo.favorite.FavoriteParam;

/**
 * 文章收藏相关
 */
public class ArticleCollectBusinessService {
    private static final String TAG = "ArticleCollectBusinessService";
    /**
     * 添加收藏
     *
     * @param articleId
     * @param activity
     */
    public void addFavorite(Long articleId, final BusinessActivity activity) {
        final SerializableVO svo = new SerializableVO();
        // The request body is built by constractParams from the article id.
        CommonReq.sendReq(UrlsParams.USER_LOOK_ADD_FAVORITE, constractParams(articleId), new CommonSuccessListener() {
            @Override
            public void processResponse(ResultCode resultCode) {
                if (resultCode != null) {
                    Log.i(TAG,"访问添加收藏网络成功");
                    String code = resultCode.getRtn_code();
                    String msg = resultCode.getRtn_msg();
                    Log.i(TAG,"添加收藏code++++++++++"+code);
                    Log.i(TAG,"查添加收藏msg:"+msg);
                    // Set to true for any non-null reply, so a server-side rejection still reports
                    // success, with data 2.
                    svo.setSuccess(true);
                    if ("0".equals(code)) {
                        Log.i(TAG,"返回成功,添加收藏返回的参数成功+++");
                        //去提示
                        ShowToast.show("收藏成功",activity);
                        //点击成功就刷新
                        MyCollectUI.REFRESH_STATE = 1;
                        // Data 1 marks an accepted add; the rejection branch below uses 2.
                        svo.setData(1);
                    }else{
                        Log.e(TAG, "[ERROR][Message={" + resultCode.getRtn_msg() + "}]");
                        ShowToast.show("亲，服务器维护中，程序员正在奋力抢修~",activity);
                        svo.setData(2);
                    }
                    activity.callback(svo);
                } else {
                    Log.e(TAG, "[ERROR][Message={服务端返回数据为空}]");
                    //去提示
                    ShowToast.show("亲，服务器维护中，程序员正在奋力抢修~",activity);
                    // A null reply reports failure with no data set.
                    svo.setSuccess(false);
                    activity.callback(svo);
                }
            }

            @Override
            public void againRequestData() {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                svo.setSuccess(false);
                // On a network error the data is a message string instead of an int.
                svo.setData("亲，服务器维护中，程序员正在奋力抢修~");
                activity.callback(svo);
            }
        });
    }

    private String constractParams(Long articleId) {
        FavoriteParam favoriteParam = new FavoriteParam();
        //拼参数
        favoriteParam.setArticeleId(articleId);
        // The type is fixed at 2 for every request built here.
        favoriteParam.setType(2);
        return JsonUtils.tojson(favoriteParam);
    }
    /**
     * 取消收藏
     *
     * @param favoriteParam
     * @param activity
     * @param toast
     */
    public void cancelFavorite(FavoriteParam favoriteParam, final BusinessActivity activity, final String toast) {
        final SerializableVO svo = new SerializableVO();
        CommonReq.sendReq(UrlsParams.USER_DEL_FAVORITE, JsonUtils.tojson(favoriteParam), new CommonSuccessListener() {
            @Override
            public void processResponse(ResultCode resultCode) {
                if (resultCode == null) {
                    Log.e(TAG, "[ERROR][Message={服务端返回数据为空}]");
                    //去提示
                    ShowToast.show("亲，服务器维护中，程序员正在奋力抢修~",activity);
                    svo.setSuccess(false);
                } else {
                    // As in addFavorite, success means only that a reply arrived.
                    svo.setSuccess(true);
                    if (resultCode.getRtn_code().equals("0")){
                        // The caller's toast text is logged and shown only when the server accepts
                        // the cancel.
                        Log.i(TAG,toast);
                        //去提示
                        ShowToast.show(toast,activity);
                        //点击成功就刷新
                        MyCollectUI.REFRESH_STATE = 2;
                        // Data is 2 in both branches, so only the toast and REFRESH_STATE tell an
                        // accepted cancel from a rejected one.
                        svo.setData(2);
                    }else{
                        Log.e(TAG, "[ERROR][Message={" + resultCode.getRtn_msg() + "}]");
                        //去提示
                        ShowToast.show("亲，服务器维护中，程序员正在奋力抢修~",activity);
                        svo.setData(2);
                    }
                }
                // Runs for null and non-null replies alike, so the activity is called back once
                // per reply.
                activity.callback(svo);
            }

            @Override
            public void againRequestData() {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                svo.setSuccess(false);
                // A network error reports a message string as data, with different text from
                // addFavorite's.
                svo.setData("请检查您的网络是否开启");
                activity.callback(svo);
            }
        });
    }
}
