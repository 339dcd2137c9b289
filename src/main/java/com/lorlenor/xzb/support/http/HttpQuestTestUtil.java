/*
 * Sends a string body by HTTP POST and returns the whole response as one string. One static method
 * opens the connection, writes the trimmed body as UTF-8, reads every response line and then
 * closes the reader, streams and connection in a finally block. Errors are printed and swallowed,
 * so callers tell failure apart only by an empty result.
 */
package com.lorlenor.xzb.support.http;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpQuestTestUtil {
    /**
     * 向指定URL发送POST请求
     *
     * @param reqUrl 请求地址
     * @param jsonData 请求的json数据
     * @return 响应内容，出错时为已读取的结果或空串
     */
    public static String send(String reqUrl, String jsonData) {
        // Assigned only after the full response has been read, so any exception leaves the return
        // value as the empty string.
        String result = "";
        HttpURLConnection urlConn = null;
        OutputStream out = null;
        InputStreamReader in = null;
        BufferedReader bufferedReader = null;

        try {
            URL url = new URL(reqUrl);
            urlConn = (HttpURLConnection) url.openConnection();

            /* 设置连接参数 */
            urlConn.setConnectTimeout(5000); // 连接超时5秒钟
            urlConn.setDoOutput(true); // 是否输出参数
            urlConn.setDoInput(true);
            urlConn.setUseCaches(false); // 是否做缓存
            urlConn.setRequestMethod("POST");// 提交方法：POST

            urlConn.setInstanceFollowRedirects(true); // 自动执行HTTP Redirect
            urlConn.setRequestProperty("Accept-Charset", "UTF-8");// 设置客戶端的编码
            urlConn.setRequestProperty("content-type", "text/html");
            urlConn.connect();

            /* 输出请求参数 */
            if (jsonData != null) {
                out = urlConn.getOutputStream();
                // The body is trimmed before encoding; when jsonData is null no output stream is
                // opened and the POST is sent with no body.
                out.write(jsonData.trim().getBytes("UTF-8"));
                out.flush();
            }

            in = new InputStreamReader(urlConn.getInputStream());
            bufferedReader = new BufferedReader(in);
            StringBuffer strBuffer = new StringBuffer();

            String line = null;
            // readLine strips line terminators and nothing is added back, so a response of "a\nb"
            // comes back as "ab".
            while ((line = bufferedReader.readLine()) != null) {
                strBuffer.append(line);
            }
            result = strBuffer.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // All closes share one try, so an exception from an earlier close skips the later
            // closes and the disconnect.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }

                if (urlConn != null) {
                    urlConn.disconnect();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }


}
