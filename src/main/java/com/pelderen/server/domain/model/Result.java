/*
 * Contract for an operation result: a success flag, a result code, a description, and a map of
 * named model objects, one of which is marked as the default.
 */
package com.pelderen.server.domain.model;

import com.pelderen.push.domain.enums.BaseResultCode;

import java.util.Map;

public interface Result {
	/**
	 * Reserved model-map keys. ResultModel stores setModel values under the first key and uses the
	 * second when no default key is given.
	 */
	public static final String BUSINESS_MODEL_KEY = "_businessModel";
	public static final String DEFAULT_MODEL_KEY = "_defaultModel";

	public void clear();

	public Object getDefaultModel();

	public String getDefaultModelKey();

	public Object getModel(String key);

	public Map<String, Object> getModels();

	public String getResultDesc();

	public BaseResultCode getBaseResultCode();

	public boolean hasModels();

	public boolean isSuccess();

	public void setDefaultModel(Object businessModel);

	public void setDefaultModel(String key, Object model);

	public void setModel(Object model);

	public void setResultDesc(String resultDesc);

	public void setBaseResultCode(BaseResultCode baseResultCode);

	public void setSuccess(boolean success);
}
