// Stand-in for xUtils 2 (com.lidroid.xutils): HttpUtils, HTTP requests and downloads over
// HttpURLConnection on worker threads, with an optional in-memory cache of GET responses.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.HttpHandler.State;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

public class HttpUtils {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "HttpUtils");
		t.setDaemon(true);
		return t;
	});
	/** request key (method, URL, body) -> {expiry time, body text} */
	private static final Map<String, Object[]> CACHE = new ConcurrentHashMap<String, Object[]>();

	private int soTimeout = 15000;
	/**
	 * Starts at 0, so nothing is cached until this is configured, unlike xUtils, whose GET cache
	 * defaults to one minute.
	 */
	private long cacheExpiry;

	public HttpUtils configSoTimeout(int timeout) {
		soTimeout = timeout;
		return this;
	}

	/** Responses to GET requests are kept this many ms; 0 keeps none. */
	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		cacheExpiry = expiry;
		return this;
	}

	/** The body text arrives as ResponseInfo.result (a String). */
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(callBack);
		POOL.execute(() -> run(handler, method, url, params, null, false, false));
		return handler;
	}

	/**
	 * Downloads url to target. With autoResume an existing file is continued from its length when the
	 * server answers 206; with autoRename the file takes the name from Content-Disposition.
	 */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<File>(callBack);
		POOL.execute(() -> run(handler, HttpRequest.HttpMethod.GET, url, null, new File(target), autoResume,
				autoRename));
		return handler;
	}

	@SuppressWarnings("unchecked")
	private <T> void run(HttpHandler<T> handler, HttpRequest.HttpMethod method, String url,
			RequestParams params, File file, boolean autoResume, boolean autoRename) {
		if (handler.isCancelled()) {
			handler.post(State.CANCELLED, RequestCallBack::onCancelled);
			return;
		}
		handler.post(State.STARTED, RequestCallBack::onStart);
		HttpURLConnection conn = null;
		try {
			byte[] body = null;
			HttpEntity entity = params == null ? null : params.getBodyEntity();
			if (params != null && params.getQueryStringParams() != null) {
				StringBuilder query = new StringBuilder(url);
				char sep = url.contains("?") ? '&' : '?';
				for (NameValuePair pair : params.getQueryStringParams()) {
					query.append(sep).append(URLEncoder.encode(pair.getName(), params.getCharset()))
							.append('=').append(URLEncoder.encode(String.valueOf(pair.getValue()), params.getCharset()));
					sep = '&';
				}
				url = query.toString();
			}
			if (entity != null) {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				entity.writeTo(buffer);
				body = buffer.toByteArray();
			}
			String key = method + " " + url + "\n" + (body == null ? "" : new String(body, "UTF-8"));
			boolean cache = file == null && cacheExpiry > 0 && method == HttpRequest.HttpMethod.GET;
			Object[] cached = cache ? CACHE.get(key) : null;
			if (cached != null && (Long) cached[0] > System.currentTimeMillis()) {
				final ResponseInfo<T> info = new ResponseInfo<T>((T) cached[1]);
				handler.post(State.SUCCESS, cb -> cb.onSuccess(info));
				return;
			}
			// One attempt is made; xUtils retries failed requests, three times by default.
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(soTimeout);
			conn.setRequestMethod(method.name());
			long have = file != null && autoResume && file.exists() ? file.length() : 0;
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			if (method == HttpRequest.HttpMethod.POST || body != null) {
				Header type = entity == null ? null : entity.getContentType();
				if (type != null) {
					conn.setRequestProperty("Content-Type", type.getValue());
				}
				conn.setDoOutput(true);
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body == null ? new byte[0] : body);
				}
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				// Only the reason phrase is kept, not the status code.
				throw new HttpException(conn.getResponseMessage());
			}
			boolean append = have > 0 && code == 206;
			long length = conn.getContentLengthLong();
			long total = length < 0 ? length : length + (append ? have : 0);
			long current = append ? have : 0;
			if (file != null && file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			OutputStream out = file == null ? new ByteArrayOutputStream() : new FileOutputStream(file, append);
			try (InputStream in = conn.getInputStream(); OutputStream o = out) {
				byte[] buf = new byte[8192];
				long reported = 0;
				for (int n; (n = in.read(buf)) > 0;) {
					if (handler.isCancelled()) {
						handler.post(State.CANCELLED, RequestCallBack::onCancelled);
						return;
					}
					o.write(buf, 0, n);
					current += n;
					if (System.currentTimeMillis() - reported > 300) {
						reported = System.currentTimeMillis();
						final long t = total, c = current;
						handler.post(State.LOADING, cb -> cb.onLoading(t, c, false));
					}
				}
			}
			if (total >= 0 && current < total) {
				throw new EOFException("the connection closed after " + current + " of " + total + " bytes");
			}
			final long t = total, c = current;
			handler.post(State.LOADING, cb -> cb.onLoading(t, c, false));
			Object result;
			if (file == null) {
				Matcher m = Pattern.compile("charset=([^;\\s]+)").matcher(String.valueOf(conn.getContentType()));
				result = ((ByteArrayOutputStream) out).toString(m.find() ? m.group(1) : "UTF-8");
				if (cache) {
					CACHE.put(key, new Object[] { System.currentTimeMillis() + cacheExpiry, result });
				}
			} else {
				Matcher m = Pattern.compile("filename=\"?([^\";]+)").matcher(
						String.valueOf(conn.getHeaderField("Content-Disposition")));
				File named = autoRename && m.find() ? new File(file.getParentFile(), new File(m.group(1)).getName()) : file;
				result = named.equals(file) || file.renameTo(named) ? named : file;
			}
			final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
			handler.post(State.SUCCESS, cb -> cb.onSuccess(info));
		} catch (Exception e) {
			final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
			handler.post(State.FAILURE, cb -> cb.onFailure(error, error.getMessage()));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
