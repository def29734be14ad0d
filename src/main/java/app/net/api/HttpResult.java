/*
 * Common reply envelope of code, message, time and typed data; the converter throws
 * ResultException for instances whose code is not "0".
 */
package app.net.api;

/**
 * 全工程通用结果响应
 */
public class HttpResult<T> {

    public String code;
    public String message;
    public long time;
    public T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public long getTime() {
        return time;
    }
}
