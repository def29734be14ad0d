// Stands in for the EasyHttp library's interface IRequestType.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestType {
    BodyType getType();
}
