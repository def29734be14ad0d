// Stands in for the EasyHttp library's interface IRequestHandler.
package com.hjq.http.config;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {
    /** Turns the response into the listener's result type; runs on a background thread. */
    Object requestSucceed(LifecycleOwner lifecycle, Response response, Type type) throws Exception;

    /** Maps a failure to the exception handed to the listener's onFail. */
    Exception requestFail(LifecycleOwner lifecycle, Exception e);
}
