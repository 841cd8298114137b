/*
 * Collects named text fields and files for a request, returning each set as a map keyed by name.
 */
package com.syvivio.emb.network;

import java.io.File;
import java.util.Map;

public interface MultiPartRequest {
    void addFileUpload(String param,File file);

    void addStringUpload(String param,String content);

    Map<String, String> getStringUploads();

    Map<String, File> getFileUploads();

}
