package com.lorlenor.xzb.support.http;

import com.lidroid.xutils.exception.HttpException;

public interface RequestErrorCallBackListener {
	/**
	 * Receives the server's "msg" when the response flag is "0".
	 */
	public void onRequestFailureByException(String msg);
	
	/**
	 * Receives transport-level failures from xUtils and answers that cannot be parsed.
	 */
	public void onRequestFailure(HttpException error, String msg);
}
