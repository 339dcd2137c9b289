// Stand-in for xUtils 2 (com.lidroid.xutils): HttpRequest, here only the holder of the HttpMethod enum.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		/**
		 * xUtils defines more methods.
		 */
		GET, POST
	}
}
