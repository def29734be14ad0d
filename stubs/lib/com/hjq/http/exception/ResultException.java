// Stands in for the EasyHttp library's class ResultException.
package com.hjq.http.exception;

public final class ResultException extends HttpException {

    private final transient Object mData;

    public ResultException(String message, Object data) {
        super(message);
        mData = data;
    }

    public Object getData() {
        return mData;
    }
}
