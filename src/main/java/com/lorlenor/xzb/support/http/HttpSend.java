/*
 * Sends one request through xUtils HttpUtils as soon as it is constructed; no methods are called
 * on the object afterwards. The JSON-style constructors chain down to the seven-argument one,
 * which turns the params into a JSON body, sends the request and, on success, reads the "flag"
 * field. A flag of "0" goes to onRequestFailureByException with the "msg" text; any other flag
 * makes Gson parse the whole response into typeOfT for onRequestSuccess. Parse errors and
 * transport failures both reach onRequestFailure. The raw constructors skip the JSON body and
 * parsing and hand the result straight to the caller's RequestCallBack.
 */
package com.lorlenor.xzb.support.http;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: execute HTTP request, parse the response with Gson and deliver it to {@link RequestCallBackListener}
 */
public class  HttpSend <T>{
    public HttpSend(HttpRequest.HttpMethod method ,String url , JsonRequestParams params, final RequestCallBackListener<T> callBackOk, final RequestErrorCallBackListener callBackError, final Type typeOfT){

        // Passes 0 as the cache expiry, so these callers never choose a cache lifetime.
        this(method, url, params, callBackOk,
             callBackError, typeOfT, 0);


    }

    /**
     * @param url 请求链接
     * @param params 请求参数
     * @param callBackOk 请求成功回调
     * @param callBackError 请求失败回调
     * @param typeOfT 响应解析的类型
     * @param CurrentHttpCacheExpiryTime 缓存过期时间
     */
    public HttpSend(HttpRequest.HttpMethod method , String url , JsonRequestParams params, final RequestCallBackListener<T> callBackOk, final RequestErrorCallBackListener callBackError, final Type typeOfT ,long CurrentHttpCacheExpiryTime){
        // Rewrites params in place, setting its query parameters as a JSON body; the caller's
        // params object is changed by this call.
        params.postJsonEntity();

        //net work excute
        HttpUtils http = new HttpUtils();
        // Socket read timeout of 10 000 ms; the connect timeout keeps the HttpUtils default.
        http.configSoTimeout(10*1000);
        http.configCurrentHttpCacheExpiry(CurrentHttpCacheExpiryTime);
        http.send(method,
                url, params, new RequestCallBack<T>() {
                    @Override
                    public void onSuccess(ResponseInfo<T> responseInfo) {
                        Gson mGson = new Gson();
                        try {
                            //将JSON交予GSON解析
                            JSONObject jsonObject = new JSONObject(String.valueOf(responseInfo.result));
                            // Example: {"flag":"0","msg":"bad"} calls
                            // onRequestFailureByException("bad"). A body without "flag" or "msg",
                            // or one that is not a JSON object, throws JSONException instead. A
                            // null result becomes the text "null" through String.valueOf and fails
                            // the same way.
                            if(jsonObject.getString("flag").equals("0")){//flag = 0 failure
                                callBackError.onRequestFailureByException(jsonObject.getString("msg"));
                            }else{
                                // Gson parses the full response text again, not the JSONObject, so
                                // typeOfT must describe the whole envelope, flag included.
                                T ts = mGson.fromJson(String.valueOf(responseInfo.result),typeOfT);
                                callBackOk.onRequestSuccess(ts);
                            }
                        } catch (JsonSyntaxException e) {
                            // Gson syntax errors and org.json errors are both wrapped in
                            // HttpException and reported through onRequestFailure, like network
                            // errors.
                            e.printStackTrace();
                            callBackError.onRequestFailure(new HttpException(e), e.getMessage());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBackError.onRequestFailure(new HttpException(e), e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Transport-level failures from xUtils are passed on unchanged.
                        callBackError.onRequestFailure(error,msg);
                    }
                });
    }

    /**
     * the default method to send post
     * @param url
     * @param params
     * @param callBackOk
     * @param typeOfT
     */
    public HttpSend(String url, JsonRequestParams params, final  RequestCallBackListener<T> callBackOk, final RequestErrorCallBackListener callBackError, final Type typeOfT){
        // Defaults the method to POST and falls through to the constructor that uses 0 cache
        // expiry.
        this(HttpRequest.HttpMethod.POST, url, params, callBackOk, callBackError, typeOfT);

    }

    /**
     * Sends params as they are; the callback gets the raw result, unparsed.
     */
    public HttpSend(HttpRequest.HttpMethod method,
                                  String url, JsonRequestParams params,
                                   final RequestCallBack<T> callBack, final Type typeOfT){

        //net work excute
        HttpUtils http = new HttpUtils();
        // No postJsonEntity, timeout or cache configuration here: params are sent as built and the
        // callback receives xUtils' result without Gson parsing.
        http.send(method,
                url, params, callBack);
    }

    public HttpSend(String url, JsonRequestParams params,
                                   final RequestCallBack<T> callBack, final Type typeOfT){

        this(HttpRequest.HttpMethod.POST,url, params, callBack, typeOfT);
    }
}
