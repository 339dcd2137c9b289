package com.lorlenor.xzb.support.http;

/**
 * Description: net work call back with the parsed response
 */
public interface RequestCallBackListener <T> {
    /**
     * Called only after the response has a flag other than "0" and has been parsed into T.
     */
    public void onRequestSuccess(T result);
}
