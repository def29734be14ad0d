// Stands in for the EasyHttp library's interface IRequestServer.
package com.hjq.http.config;

public interface IRequestServer {
    String getHost();

    String getPath();
}
