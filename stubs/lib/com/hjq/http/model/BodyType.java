// Stands in for the EasyHttp library's enum BodyType.
package com.hjq.http.model;

public enum BodyType {
    FORM,
    JSON
}
