/*
 * Fetches an image stream over OkHttp for Glide, asynchronously. loadData builds a request from
 * the GlideUrl and its headers and enqueues it with this object as the OkHttp callback. onResponse
 * or onFailure then report to the stored DataCallback. cleanup releases the stream and body and
 * drops the callback, and cancel stops the call in flight. The fields callback, call, stream and
 * responseBody are the state these steps share.
 */
package app.net.okhttp;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp数据请求类
 * 异步请求
 */
public final class OkHttpStreamFetcher implements DataFetcher<InputStream>, Callback {

    // 请求参数
    public final GlideUrl glideUrl;
    public final Call.Factory callFactory;

    // 请求回调
    public DataCallback<? super InputStream> callback;
    // 当前请求
    public volatile Call call;
    // 流和响应结果
    public InputStream stream;
    public ResponseBody responseBody;

    /**
     * 构造函数
     *
     * @param client  OkHttp Client 资源
     * @param glideUrl GlideUrl 资源
     */
    public OkHttpStreamFetcher(Call.Factory client, GlideUrl glideUrl) {
        callFactory = client;
        this.glideUrl = glideUrl;
    }

    /**
     * 开始加载
     *
     * @param priority Priority 资源
     * @param callback DataCallback 资源
     */
    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        // Stored before enqueue, so onResponse, which can run on another thread as soon as the
        // call starts, finds it set.
        this.callback = callback;

        // call is volatile so that cancel, running on another thread, sees the call made here.
        // Before loadData it is null, and cancel does nothing.
        call = callFactory.newCall(request);
        call.enqueue(this);
    }

    /**
     * 清除工作
     */
    @Override
    public void cleanup() {
        // The wrapping stream is closed before the body it reads from. A close failure is ignored,
        // so the body is still closed and the callback still dropped.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Do nothing.
        }
        if (responseBody != null) {
            responseBody.close();
        }
        callback = null;
    }

    /**
     * 取消请求
     */
    @Override
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * 获取数据的Class类型
     */
    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    /**
     * 获取数据来源
     */
    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    /**
     * 回调onFailure()
     */
    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // After cleanup() the callback is gone and the late failure has no one to tell.
        DataCallback<? super InputStream> callback = this.callback;
        if (callback != null) {
            callback.onLoadFailed(e);
        }
    }

    /**
     * 回调onResponse()
     */
    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // A response that comes after cleanup() is closed unread.
        DataCallback<? super InputStream> callback = this.callback;
        if (callback == null) {
            response.close();
            return;
        }
        // Stored before the status check, so cleanup also closes the body of a failed reply.
        responseBody = response.body();
        if (response.isSuccessful()) {
            // A successful reply with no body makes checkNotNull throw NullPointerException.
            // contentLength is -1 when the length is unknown, and the body stream is wrapped with
            // that length before Glide receives it.
            long contentLength = Preconditions.checkNotNull(responseBody).contentLength();
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
            callback.onDataReady(stream);
        } else {
            // Glide's HttpException carries the status code, for example 404, along with the
            // reply's message.
            callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }
}
