/*
 * Extends xUtils RequestParams so callers add typed values as query-string parameters.
 * postJsonEntity later takes all of those pairs, wraps them in a JSONEntity and sets it as the
 * request body.
 */
package com.lorlenor.xzb.support.http;

import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;

public class JsonRequestParams extends RequestParams {
	
	public JsonRequestParams() {
		// Passes a null charset, which leaves the choice of encoding to RequestParams.
		this(null);
	}

	private JsonRequestParams(String charset) {
		super(charset);
	}

    /**
     * 字符串参数的使用
     * @param key 参数名
     * @param value 值
     */
	public void putStringTypeParams(String key, String value) {
		this.addQueryStringParameter(key, value);
	}

    /**
     * 整型参数的使用
     * @param key 参数名
     * @param value 值
     */
	public void putIntegerTypeParams(String key, Integer value) {
		// A null Integer throws NullPointerException when it is unboxed; the Double variant below
		// behaves the same.
		this.addQueryStringParameter(key, Integer.toString(value));
	}

	/**
	 * 双精度参数的使用
	 * @param key 参数名
	 * @param value 值
	 */
	public void putDoubleTypeParams(String key, Double value) {
		this.addQueryStringParameter(key, Double.toString(value));
	}
	
	/**
	 * 将查询参数作为JSON请求体
	 */
	public void postJsonEntity() {
		List<NameValuePair> nameValuePairs = getQueryStringParams();
		// With no query parameters the body is left unchanged; if encoding fails the error is
		// printed and the body is not set.
		if (nameValuePairs != null) {
			try {

				JSONEntity myEntity = new JSONEntity(nameValuePairs);
				this.setBodyEntity(myEntity);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
}
