/*
 * Holder that Gson fills from each response; rs carries the typed payload and totalSize a count
 * the server reports.
 */
package com.lorlenor.xzb.support.http;

/**
 * Description: the envelope of every response, {"flag","msg","totalSize","rs"}, filled by Gson in {@link HttpSend}
 */
public class RequestResult<T> {
	/** "1" success, "0" failure */
	public String flag;
	public int totalSize;
	public T rs;

	public T getRs() {
		return rs;
	}

	public int getTotalSize() {
		return totalSize;
	}
}
