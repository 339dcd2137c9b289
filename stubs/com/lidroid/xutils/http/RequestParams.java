// Stand-in for xUtils 2 (com.lidroid.xutils): RequestParams, the query parameters and body of a request.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
	private String charset = "UTF-8";
	private List<NameValuePair> queryStringParams;
	private HttpEntity bodyEntity;

	public RequestParams() {
	}

	/** @param charset of the query string; null keeps UTF-8 */
	public RequestParams(String charset) {
		if (charset != null) {
			this.charset = charset;
		}
	}

	public String getCharset() {
		return charset;
	}

	public void addQueryStringParameter(String name, String value) {
		if (queryStringParams == null) {
			queryStringParams = new ArrayList<NameValuePair>();
		}
		queryStringParams.add(new BasicNameValuePair(name, value));
	}

	/** null until a parameter is added */
	public List<NameValuePair> getQueryStringParams() {
		return queryStringParams;
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public HttpEntity getBodyEntity() {
		return bodyEntity;
	}
}
