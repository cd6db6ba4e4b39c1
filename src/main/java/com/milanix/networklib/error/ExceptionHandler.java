/*
 * Maps any Throwable from a request to an ApiException with a category code. JSON and parse
 * failures get 1001; connection, host-lookup and timeout failures get 1002; everything else gets
 * 1000. The branches are tested in order, so a matching type check wins over the message check.
 */
package com.milanix.networklib.error;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

/**
 * <p>描述：异常捕获处理</p>
 */
public class ExceptionHandler {

    public static ApiException handleException(Throwable e) {
        ApiException apiException;
        if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            //解析错误
            apiException =new ApiException(1001,e.getMessage());
        } else if (e instanceof ConnectException) {
            //网络错误
            apiException = new ApiException(1002, e.getMessage());
        } else if (e instanceof UnknownHostException|| e instanceof SocketTimeoutException) {
            //域名错误,网络响应超时
            apiException = new ApiException(1002, e.getMessage());
        }else if(e.getMessage() != null && e.getMessage().contains("418")){
            // An exception outside the typed branches whose message contains "418" anywhere, such
            // as "HTTP 418", gets a fixed notice instead of its own message. A null message skips
            // this test rather than throwing.
            apiException=new ApiException(1000,"您的请求疑似攻击行为，暂时无法访问。\n如需帮助，您可联系平台客服400-555-0100.");
        } else {
            //HTTP错误
            apiException = new ApiException(1000, e.getMessage());
        }
        return apiException;

    }


}
