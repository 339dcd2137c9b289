// Stand-in for xUtils 2 (com.lidroid.xutils): HttpException, the failure given to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

/**
 * It carries no status code, unlike xUtils's HttpException, which has getExceptionCode.
 */
public class HttpException extends Exception {
	public HttpException(String msg) {
		super(msg);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
