// Stands in for the EasyHttp library's class TokenException.
package com.hjq.http.exception;

public final class TokenException extends HttpException {

    public TokenException(String message) {
        super(message);
    }
}
