package com.lorlenor.xzb.support.http;

import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;

public class JsonRequestParams extends RequestParams {
	
	public JsonRequestParams() {
		// Passes a null charset to the base class.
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
		// A null value throws NullPointerException when it is unboxed.
		this.addQueryStringParameter(key, Integer.toString(value));
	}

	/**
	 * 双精度参数的使用
	 * @param key 参数名
	 * @param value 值
	 */
	public void putDoubleTypeParams(String key, Double value) {
		// Uses Java's double text form: 2.5 becomes "2.5", 1e7 becomes "1.0E7". A null value
		// throws when unboxed.
		this.addQueryStringParameter(key, Double.toString(value));
	}
	
	/**
	 * 将查询参数作为JSON请求体
	 */
	public void postJsonEntity() {
		List<NameValuePair> nameValuePairs = getQueryStringParams();
		// Without query parameters no body entity is set. If encoding fails, the error is only
		// printed and no body is set either.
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
