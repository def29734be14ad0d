// Stands in for the EasyHttp library's interface OnUpdateListener.
package com.hjq.http.listener;

public interface OnUpdateListener<T> extends OnHttpListener<T> {
    /** Upload progress of a multipart body, 0..100. */
    default void onProgress(int progress) {}
}
