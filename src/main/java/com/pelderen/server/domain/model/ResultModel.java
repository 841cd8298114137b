/*
 * Carries an operation's outcome. success starts as true, the models map holds results by key, and
 * defaultModelKey records the key used by the last setDefaultModel call. getResultDesc prefers an
 * explicit description, then the code's detail, then a fixed placeholder.
 */
package com.pelderen.server.domain.model;

import com.pelderen.push.domain.enums.BaseResultCode;
import com.pelderen.server.domain.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ResultModel implements Result, Serializable {
	private static final long serialVersionUID = 6423488960777283836L;
	/**操作结果的缺省模型KEY**/
	private String defaultModelKey;
	/**操作是否成功**/
	private boolean success = true;
	/**操作结果的模型**/
	private Map<String, Object> models = new HashMap<String, Object>();
	/**操作结果码**/
	private BaseResultCode baseResultCode;
	
	/**操作结果描述**/
	private String resultDesc;

	public ResultModel() {
		super();
	}

	public ResultModel(boolean success) {
		this.success = success;
	}

	public ResultModel(boolean success, BaseResultCode baseResultCode) {
		this.success = success;
		this.baseResultCode = baseResultCode;
	}

	public ResultModel(boolean success, String resultDesc) {
		this.success = success;
		this.resultDesc = resultDesc;
	}

	/**
	 * 根据默认Model的KEY返回默认的Model对象
	 */
	@Override
	public Object getDefaultModel() {
		return models.get(getDefaultModelKey());
	}

	/**
	 * 返回默认Model KEY
	 */
	@Override
	public String getDefaultModelKey() {
		return StringUtil.defaultIfEmpty(defaultModelKey, Result.DEFAULT_MODEL_KEY);
	}

	/**
	 * 根据某KEY返回对应的Model对象
	 */
	@Override
	public Object getModel(String key) {
		return models.get(key);
	}

	/**
	 * 返回Model集合
	 */
	@Override
	public Map<String, Object> getModels() {
		return models;
	}

	/**
	 * 返回统一的结果描述
	 */
	@Override
	public String getResultDesc() {
		String desc = "结果描述";
		// Order: a non-blank resultDesc wins, otherwise a non-null baseResultCode supplies its
		// detail, otherwise the placeholder "结果描述" is kept.
		if (StringUtil.isBlank(resultDesc) && baseResultCode!=null) {
			desc = baseResultCode.getDetail();
		}else if (!StringUtil.isBlank(resultDesc)) {
			desc = resultDesc;
		}
		return desc;
	}

	public BaseResultCode getBaseResultCode() {
		return baseResultCode;
	}

	/**
	 * 操作返回结果是否存在
	 */
	@Override
	public boolean hasModels() {
		// Counts entries, so a null model stored by setModel still makes this true.
		return models.size() > 0;
	}

	/**
	 * 操作是否成功
	 */
	@Override
	public boolean isSuccess() {
		return success;
	}

	/**
	 * 设置缺省的模型
	 */
	@Override
	public void setDefaultModel(Object model) {
		setDefaultModel(Result.DEFAULT_MODEL_KEY, model);
	}

	/**
	 * 设置缺省的模型，并定义其KEY
	 */
	@Override
	public void setDefaultModel(String key, Object model) {
		// The key is remembered so getDefaultModel reads the same entry. A later call with a
		// different key leaves the old entry in the map but makes the new one the default.
		this.defaultModelKey = StringUtil.defaultIfEmpty(key, Result.DEFAULT_MODEL_KEY);
		models.put(this.defaultModelKey, model);
	}

	/**
	 * 设置结果描述
	 */
	@Override
	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}
	@Override
	public void setBaseResultCode(BaseResultCode baseResultCode) {
		this.baseResultCode = baseResultCode;
	}
	@Override
	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * 清空返回结果
	 */
	@Override
	public void clear() {
		// Only the map is emptied. success, the code, the description and defaultModelKey stay, so
		// getDefaultModel then returns null.
		models.clear();
	}
	@Override
	public String toString() {
		
		return "ResultModel[success=" + success + ", resultDesc=" + getResultDesc() + "]";
	}

	/**
	 * 将结果放到业务Model的KEY中
	 */
	@Override
	public void setModel(Object model) {
		// Stored under BUSINESS_MODEL_KEY, apart from the default model, so setModel and
		// setDefaultModel overwrite each other only if setDefaultModel is given that same key.
		models.put(Result.BUSINESS_MODEL_KEY, model);
	}

	
}
