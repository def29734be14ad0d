// Stands in for the EasyHttp library's class EasyConfig.
package com.hjq.http;

import android.os.Handler;
import android.os.Looper;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;

import java.util.HashMap;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

/** Global settings: client, server, response handler, retries, log switch and common headers. */
public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    private final OkHttpClient mClient;
    private final HashMap<String, String> mHeaders = new HashMap<>();
    private IRequestServer mServer;
    private IRequestHandler mHandler;
    private int mRetryCount;
    private boolean mLogEnabled = true;
    private Executor mMainExecutor;

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public static EasyConfig getInstance() {
        if (sConfig == null) {
            throw new IllegalStateException("EasyConfig not set: call EasyConfig.with(client)...into() first");
        }
        return sConfig;
    }

    /** Makes this the config every request uses. */
    public void into() {
        // No checks here, unlike EasyHttp, whose into() throws when the client, server or handler
        // is null.
        sConfig = this;
    }

    public EasyConfig setServer(IRequestServer server) {
        mServer = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    public EasyConfig setRetryCount(int count) {
        mRetryCount = Math.max(0, count);
        return this;
    }

    public EasyConfig setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
        return this;
    }

    public EasyConfig addHeader(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public IRequestServer getServer() {
        return mServer;
    }

    public IRequestHandler getHandler() {
        return mHandler;
    }

    /** Live, mutable map: read when each request is built. */
    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public boolean isLogEnabled() {
        return mLogEnabled;
    }

    public synchronized Executor getMainExecutor() {
        if (mMainExecutor == null) {
            Handler handler = new Handler(Looper.getMainLooper());
            mMainExecutor = handler::post;
        }
        return mMainExecutor;
    }
}
