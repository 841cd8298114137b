/*
 * Error code and message passed to a callback's onFailure when a request fails.
 */
package com.syvivio.emb.network;

/**
 * 用于记录错误的标识
 */
public interface YmbHttpError {

    /**
     * 无网络或网络连接异常
     */
    int CODE_NET_CONNECT = 0;
    String STRING_NET_CONNET = "网络连接失败";
}
