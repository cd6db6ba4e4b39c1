/*
 * Carries a request failure's message, which callers read through getErrorMessage.
 */
package com.milanix.networklib.error;

/**
 * <p>描述：HTTP请求返回的异常的封装</p>
 */
public class ApiException extends Exception {
    private String message;

    public ApiException(int resultCode, String detailMessage) {
        message = detailMessage;
    }

    public String getErrorMessage() {
        return message;
    }
}
