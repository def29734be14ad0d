/*
 * Holds a reply's code, message, time and data like HttpResult, but is not its subclass, so the
 * converter's code check skips it.
 */
package app.net.api;

/**
 * 通用API响应
 */
public class ApiResult<T> {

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
