/*
 * Downloads an M3U8 playlist on a new thread and fills lists the caller owns. The constructor
 * stores the URL, mode, lists and handler in static fields, so all instances share them and a
 * later construction changes what a running parse reads. In "clarity" mode it pairs quality labels
 * with variant URLs, sorts the pairs and posts both lists to the handler. In "ts" mode it collects
 * segment lines and sorts them.
 */
package com.lorlenor.xzb.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 根据M3U8地址获取该视频的清晰度列表和TS资源列表
 * 
 * 
 */
public class M3U8ToLocalUtils {
	private static String m3u8Url;
	private static String type;
	private static ArrayList<String> arrayList;// m3u8列表
	private static ArrayList<String> qingxiduList;// 清析度列表
	private static Handler handler;
	private static String filePath;

	public M3U8ToLocalUtils(String m3u8Url, String type,
			ArrayList<String> arrayList, ArrayList<String> qingxiduList,
			Handler handler) {
		M3U8ToLocalUtils.m3u8Url = m3u8Url;
		M3U8ToLocalUtils.type = type;
		M3U8ToLocalUtils.arrayList = arrayList;
		M3U8ToLocalUtils.qingxiduList = qingxiduList;
		M3U8ToLocalUtils.handler = handler;

	}

	/**
	 * The list is returned at once, while the thread fills it later. In ts mode no message is
	 * posted, so the caller cannot tell when the list is complete.
	 */
	public ArrayList<String> getTsList() {
		parseM3u8();
		return arrayList;
	}

	public ArrayList<String> getM3U8List() {
		parseM3u8();
		return arrayList;
	}

	/**
	 * 解析m3u8文件获取到ts片段
	 */

	public static void parseM3u8() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet getRequest = new HttpGet(m3u8Url);

				try {
					HttpResponse httpResponse = httpClient.execute(getRequest);

					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						InputStream inputStream = httpResponse.getEntity()
								.getContent();
						BufferedReader bufferedReader = new BufferedReader(
								new InputStreamReader(inputStream));

						if ("clarity".equals(type)) {
							while (true) {
								String line = bufferedReader.readLine();
								if (line == null) {
									if (qingxiduList != null
											&& qingxiduList.size() > 1) {
										// Each URL moves with its label.
										ArrayList<String> names = new ArrayList<String>(qingxiduList);
										ArrayList<String> urls = new ArrayList<String>(arrayList);
										// Labels are unique because each is added only once, so
										// indexOf finds a single slot. For example, names [高清, 标清]
										// and urls [u1, u2] sort to [标清, 高清], and arrayList
										// becomes [u2, u1].
										Collections.sort(qingxiduList);
										for (int i = 0; i < urls.size(); i++) {
											arrayList.set(qingxiduList.indexOf(names.get(i)), urls.get(i));
										}
									}
									// The Bundle keys "qingxiduList" and "arrayList" carry the
									// sorted labels and their matching URLs.
									if (handler != null) {
										Message message = new Message();
										Bundle bundle = new Bundle();
										bundle.putStringArrayList(
												"qingxiduList", qingxiduList);
										bundle.putStringArrayList("arrayList",
												arrayList);
										message.setData(bundle);
										handler.sendMessage(message);
									}
									break;
								}
								if (line.length() > 0) {

									if (line.startsWith("#EXT-X-STREAM-INF:")
											&& line.contains("RESOLUTION")) {
										// The text after the last "x" is taken as the height:
										// "RESOLUTION=640x360" gives "360". If another attribute
										// follows RESOLUTION, parseInt fails and no label is
										// added.
										String qingxidu = line
												.substring(line
														.lastIndexOf("x") + 1,
														line.length());
										try {
											int kuang = Integer
													.parseInt(qingxidu);
											if (qingxidu != null) {
												// Heights up to 270, from 271 to 479, and 480 or
												// more map to three labels. For example, 360 gives
												// 高清. A second stream in the same range adds no
												// label.
												if (kuang <= 270
														&& !qingxiduList
																.contains("标清")) {
													qingxiduList.add("标清");
												}

												if (kuang > 270 && kuang < 480
														&& !qingxiduList
																.contains("高清")) {
													qingxiduList.add("高清");
												}
												if (kuang >= 480
														&& !qingxiduList
																.contains("超清")) {
													qingxiduList.add("超清");
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									// Only a stream that added a label adds its URL, so the lists stay paired.
									if (line.startsWith("http://")
											&& !line.contains(".ts")
											&& arrayList.size() < qingxiduList.size()) {
										filePath = line;
										arrayList.add(filePath);
									}
								}
							}
						}
						if ("ts".equals(type)) {
							while (true) {
								String line = bufferedReader.readLine();
								if (line == null) {
									break;
								}
								// Any non-empty line containing ".ts" is kept whole, including a
								// query string or a full URL.
								if (line.length() > 0 && line.contains(".ts")) {
									filePath = line;
									arrayList.add(filePath);
								}
							}
						}
						if ("ts".equals(type)) {
							// Shorter names first, so "seg2.ts" comes before "seg10.ts".
							Collections.sort(arrayList, new Comparator<String>() {
								@Override
								public int compare(String a, String b) {
									return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
								}
							});
						}

					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static String getLocalM3U8Url() {
		return "";
	}

}
