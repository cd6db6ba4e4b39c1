package com.milanix.epwk_lib.net;

/**
 * One answer of the legacy API (m.php?do=...), as AsyncHttpClient hands it to its listeners.
 */
public class HttpResult {

    /** Why a list asked for data: first load, pull to refresh, or the next page. */
    public enum HttpResultLoadState {
        FISTLOAD, REFRESH, LOADMORE
    }

    /** How the request ended: an answer came (SUCCESS), or why none did. */
    public enum HttpResultStatus {
        SUCCESS, NET_ERROR, TIME_OUT, SERVER_ERROR
    }

    private final int requestCode;
    private final int hashCode;
    private final String url;
    private final HttpResultStatus status;
    private final HttpResultLoadState loadState;
    private final String data;
    private final String message;

    public HttpResult(int requestCode, int hashCode, String url, HttpResultStatus status,
                      HttpResultLoadState loadState, String data, String message) {
        this.requestCode = requestCode;
        this.hashCode = hashCode;
        this.url = url;
        this.status = status;
        this.loadState = loadState;
        this.data = data;
        this.message = message;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getHashCode() {
        return hashCode;
    }

    public String getUrl() {
        return url;
    }

    public HttpResultStatus getStatus() {
        return status;
    }

    public HttpResultLoadState getLoadState() {
        return loadState;
    }

    /** The body as it came. */
    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The body as text for the JSON readers: without the byte-order mark that PHP pages may put
     * before it and without surrounding white space; "" when there is no body.
     */
    public String getUnCoderData() {
        if (data == null) {
            return "";
        }
        String text = data;
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        return text.trim();
    }
}
