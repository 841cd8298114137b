/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves:
 * the headers and body of a request sent by HttpUtils.
 */
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<Header> headers = new ArrayList<Header>();
	private HttpEntity entity;

	public void addHeader(String name, String value) {
		headers.add(new BasicHeader(name, value));
	}

	public List<Header> getHeaders() {
		return headers;
	}

	public void setBodyEntity(HttpEntity entity) {
		this.entity = entity;
	}

	public HttpEntity getEntity() {
		return entity;
	}
}
