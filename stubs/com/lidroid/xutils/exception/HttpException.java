// Stand-in for xUtils 2 (com.lidroid.xutils): HttpException, the failure given to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private int exceptionCode;

	/** @param exceptionCode the HTTP status code */
	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
	}

	/** The HTTP status code, 0 when no response arrived. */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
