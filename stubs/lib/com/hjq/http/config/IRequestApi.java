// Stands in for the EasyHttp library's interface IRequestApi.
package com.hjq.http.config;

public interface IRequestApi {
    /** The api path, appended to the server host and path. */
    String getApi();
}
