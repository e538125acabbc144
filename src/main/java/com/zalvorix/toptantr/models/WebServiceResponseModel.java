/*
 * Wraps a response: a success flag, return code and message fixed at construction, plus a payload
 * of type T.
 */
package com.zalvorix.toptantr.models;

public class WebServiceResponseModel<T> {

    private boolean IsSuccess;
    private String ReturnCode;
    private String ReturnMessage;
    /**
     * Data is not a constructor argument, so it stays null until setData is called; callers should
     * check isSuccess and null before using getData.
     */
    private T Data;

    public WebServiceResponseModel(boolean isSuccess, String returnCode, String returnMessage) {
        IsSuccess = isSuccess;
        ReturnCode = returnCode;
        ReturnMessage = returnMessage;
    }

    public boolean isSuccess() {
        return IsSuccess;
    }

    public String getReturnCode() {
        return ReturnCode;
    }

    public String getReturnMessage() {
        return ReturnMessage;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}
