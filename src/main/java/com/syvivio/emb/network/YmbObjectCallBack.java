/*
 * Callback pair through which a request returns either a result of type T or an error code with a
 * message.
 */
package com.syvivio.emb.network;

/**
 * 用于返回Json对象的数据队列的软件接口。
 *
 */
public interface YmbObjectCallBack<T> {

    public void onSuccess(T response);

    public void onFailure(int errorNo,String strMsg);
}
