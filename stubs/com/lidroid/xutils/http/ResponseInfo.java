// Stand-in for xUtils 2 (com.lidroid.xutils): ResponseInfo, the result handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

/**
 * Unlike xUtils, no status code or headers.
 */
public class ResponseInfo<T> {
	/** The body text for HttpUtils.send, the file for HttpUtils.download. */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
