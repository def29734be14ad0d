// Stands in for the EasyHttp library's class DataException.
package com.hjq.http.exception;

public final class DataException extends HttpException {

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
