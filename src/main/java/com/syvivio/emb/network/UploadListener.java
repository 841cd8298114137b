/*
 * Callback for an upload's outcome: a result object, or an exception.
 */
package com.syvivio.emb.network;

public interface UploadListener<T> {
    void onResult(T obj,Exception e);
}
