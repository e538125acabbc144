/*
 * Five outcome callbacks share one shape: a method name, a message and a payload. Each T is
 * inferred separately at every call, so implementers must cast dataObj themselves.
 */
package com.zalvorix.toptantr.interfaces;

public interface IWebServiceCallback {
    <T> void onSuccess(String methodName, String message, T dataObj);

    <T> void onServiceFail(String methodName, String message, T dataObj);

    <T> void onConnectionFail(String methodName, String message, T dataObj);

    <T> void onFail(String methodName, String message, T dataObj);

    <T> void onUnhandledException(String methodName, String message, T dataObj);
}
