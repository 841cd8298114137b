/*
 * Subclass of UploadBusinessService that saves an uploaded image URL as the user's avatar.
 * updateServer puts the URL into a UserVO, serializes it to JSON and posts it to the user-info
 * update endpoint, calling itself again on a failed reply.
 */
package com.syvivio.emb.service.business.user;

import android.util.Log;

import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.service.business.upload.UploadBusinessService;
import com.syvivio.emb.utils.json.JsonUtils;
import com.pelderen.server.domain.vo.user.UserVO;

/**
 * @see UploadBusinessService
 *
 */
public class UserBusinessService extends UploadBusinessService{

    private static final String TAG = "UserBusinessService";

    /**
     * 更新服务器 
     * @param uploadurl uploadurl 文件路径
     */
    @Override
    public void updateServer(final String uploadurl) {
        UserVO userVO = new UserVO();
        userVO.setUserAvatar(uploadurl);
        String request = JsonUtils.tojson(userVO);
        CommonReq.sendReq(UrlsParams.USER_UPDATEUSERINFO,request, new CommonSuccessListener() {

            @Override
            public void againRequestData() {
                
            }

            @Override
            public void processResponse(ResultCode resultCode) {
                // Only a non-null ResultCode with rtn_code "0" counts as success; any other reply
                // goes to the retry branch.
                if(resultCode != null && resultCode.getRtn_code().equals("0")){
                    Log.i(TAG,"上传用户头像成功");
                
                    // 上传成功即不需要重试
                    updateRetry = false;
                } else {
                    // updateCount is logged before it is incremented, so the first failure logs 0.
                    Log.e(TAG, "[ERROR][SERVER Exception][已经调用服务端更新图片"+updateCount+"次失败，请服务端检查更新问题]");
                
                    // Like the upload counter, updateCount is shared across calls on this instance
                    // and never reset. A URL gets at most three resends, and after any success
                    // updateRetry stays false.
                    if (updateRetry) {
                        // 如果没超过更新最大次数，重新更新
                        if (updateCount < 3) {
                            updateCount++;
                            updateServer(uploadurl);
                        } else {
                            Log.e(TAG, "[ERROR][SERVER Exception][更新用户头像失败，请检查服务端是否正常]");
                        }
                    }
                }
            }

            
        });
    }
}
