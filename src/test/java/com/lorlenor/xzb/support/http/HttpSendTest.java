package com.lorlenor.xzb.support.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** HttpSend with JsonRequestParams against a loopback server: success, flag "0" and an HTTP error. */
@RunWith(RobolectricTestRunner.class)
// The request layer reads no application state (GlobalApp is not built on this branch yet).
@Config(application = Application.class)
public class HttpSendTest {
	private HttpServer server;
	private String base;
	private Object outcome;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String path = exchange.getRequestURI().getPath();
			String answer = path.endsWith("/ok") ? "{\"flag\":\"1\",\"msg\":\"\",\"totalSize\":1,\"rs\":" + body + "}"
					: "{\"flag\":\"0\",\"msg\":\"wrong password\",\"totalSize\":0,\"rs\":null}";
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(path.endsWith("/error") ? 500 : 200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		base = "http://" + InetAddress.getLoopbackAddress().getHostName() + ":" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void send(String path) throws InterruptedException {
		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams("username", "alice");
		params.putIntegerTypeParams("page", 2);
		new HttpSend<RequestResult<JsonObject>>(base + path, params,
				new RequestCallBackListener<RequestResult<JsonObject>>() {
					@Override
					public void onRequestSuccess(RequestResult<JsonObject> result) {
						outcome = result;
					}
				}, new RequestErrorCallBackListener() {
					@Override
					public void onRequestFailureByException(String msg) {
						outcome = msg;
					}

					@Override
					public void onRequestFailure(HttpException error, String msg) {
						outcome = error;
					}
				}, new TypeToken<RequestResult<JsonObject>>() {}.getType());
		for (int i = 0; i < 250 && outcome == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void flagOneIsParsedIntoRequestResult() throws Exception {
		send("/loginRestService/ok");
		RequestResult<JsonObject> result = (RequestResult<JsonObject>) outcome;
		assertEquals("1", result.flag);
		assertEquals(1, result.getTotalSize());
		// rs echoes the JSON body the server received
		assertEquals("alice", result.getRs().get("username").getAsString());
		assertEquals("2", result.getRs().get("page").getAsString());
	}

	@Test
	public void flagZeroHandsOverTheServerMessage() throws Exception {
		send("/loginRestService/refused");
		assertEquals("wrong password", outcome);
	}

	@Test
	public void httpErrorReachesOnRequestFailure() throws Exception {
		send("/loginRestService/error");
		assertEquals(500, ((HttpException) outcome).getExceptionCode());
	}
}
