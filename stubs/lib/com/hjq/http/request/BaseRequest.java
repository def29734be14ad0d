// Stands in for the EasyHttp library's class BaseRequest.
package com.hjq.http.request;

import android.os.Looper;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyLog;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.IRequestType;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.model.BodyType;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * One request: URL = server (or IRequestServer host + path) + api path. The api object's fields
 * become query parameters (GET/DELETE) or the body (POST/PUT: JSON, form, or multipart when a
 * field holds files). Sent with OkHttp; the result goes through EasyConfig's IRequestHandler and
 * is delivered to the listener on the main executor.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<T extends BaseRequest<?>> {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final LifecycleOwner mLifecycleOwner;
    private final String mMethod;
    private IRequestApi mRequestApi;
    private String mApiPath = "";
    private String mServer;

    protected BaseRequest(LifecycleOwner lifecycleOwner, String method) {
        mLifecycleOwner = lifecycleOwner;
        mMethod = method;
    }

    public T api(IRequestApi api) {
        mRequestApi = api;
        return (T) this;
    }

    public T api(String path) {
        mRequestApi = null;
        mApiPath = path;
        return (T) this;
    }

    /** Replaces the configured host + path for this request only. */
    public T server(String hostUrl) {
        mServer = hostUrl;
        return (T) this;
    }

    /** Same as {@link #request}. */
    public void execute(OnHttpListener<?> listener) {
        // EasyHttp's own execute sends the request synchronously and returns the parsed result. In
        // this stub, execute queues the call asynchronously and reports it through the listener,
        // exactly as request does.
        request(listener);
    }

    public void request(OnHttpListener<?> listener) {
        EasyConfig config = EasyConfig.getInstance();
        OnHttpListener<Object> target = listener != null ? (OnHttpListener<Object>) listener
                : new OnHttpListener<Object>() {
                    @Override public void onSucceed(Object result) {}
                    @Override public void onFail(Exception e) {}
                };
        Exchange exchange = new Exchange(config, target, resultType(target.getClass()));
        Call call;
        try {
            call = config.getClient().newCall(createRequest(config, exchange));
        } catch (Exception e) {
            exchange.fail(e);
            return;
        }
        exchange.call = call;
        // A fragment's lifecycle starts anew after its destroy, so its end is heard as it happens.
        if (mLifecycleOwner != null && Looper.myLooper() == Looper.getMainLooper()) {
            mLifecycleOwner.getLifecycle().addObserver(exchange);
        }
        exchange.post(() -> target.onStart(call), false);
        call.enqueue(exchange);
    }

    private Request createRequest(EasyConfig config, Exchange exchange) throws IllegalAccessException {
        String path = mRequestApi != null ? mRequestApi.getApi() : mApiPath;
        String base = mServer;
        if (base == null) {
            IRequestServer server = config.getServer();
            base = server == null ? "" : nonNull(server.getHost()) + nonNull(server.getPath());
        }
        String url = base + nonNull(path);

        Map<String, Object> params = new LinkedHashMap<>();
        if (mRequestApi != null) collectFields(mRequestApi, params);

        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : new HashMap<>(config.getHeaders()).entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        RequestBody body = null;
        if ("GET".equals(mMethod) || "DELETE".equals(mMethod)) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            params.forEach((k, v) -> urlBuilder.addQueryParameter(k, text(v)));
            builder.url(urlBuilder.build());
        } else {
            builder.url(url);
            body = createBody(params, exchange);
        }
        Request request = builder.method(mMethod, body).build();
        EasyLog.print(mMethod + " " + request.url() + (body != null && !params.isEmpty() ? " " + params : ""));
        return request;
    }

    private RequestBody createBody(Map<String, Object> params, Exchange exchange) {
        if (params.values().stream().anyMatch(BaseRequest::isFiles)) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            params.forEach((k, v) -> {
                if (!isFiles(v)) {
                    multipart.addFormDataPart(k, text(v));
                    return;
                }
                for (Object file : v instanceof List ? (List<?>) v : Arrays.asList(v)) {
                    if (!(file instanceof File)) continue;
                    String name = ((File) file).getName();
                    String mime = URLConnection.guessContentTypeFromName(name);
                    MediaType type = MediaType.parse(mime != null ? mime : "application/octet-stream");
                    multipart.addFormDataPart(k, name, RequestBody.create((File) file, type));
                }
            });
            RequestBody body = multipart.build();
            return exchange.listener instanceof OnUpdateListener ? new ProgressBody(body, exchange::progress) : body;
        }
        if (mRequestApi instanceof IRequestType && ((IRequestType) mRequestApi).getType() == BodyType.JSON) {
            return RequestBody.create(GsonFactory.getSingletonGson().toJson(params), JSON);
        }
        FormBody.Builder form = new FormBody.Builder();
        params.forEach((k, v) -> form.add(k, text(v)));
        return form.build();
    }

    /** Non-null instance fields of the api object and its superclasses, by field name. */
    private static void collectFields(Object api, Map<String, Object> params) throws IllegalAccessException {
        // Unlike EasyHttp, this stub reads no @HttpRename or @HttpIgnore annotations, so fields
        // are sent under their declared Java names.
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || params.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(api);
                if (value != null) params.put(field.getName(), value);
            }
        }
    }

    private static boolean isFiles(Object value) {
        return value instanceof File
                || value instanceof List && ((List<?>) value).stream().anyMatch(o -> o instanceof File);
    }

    private static String text(Object value) {
        if (value instanceof List) {
            StringBuilder sb = new StringBuilder();
            for (Object o : (List<?>) value) sb.append(sb.length() == 0 ? "" : ",").append(o);
            return sb.toString();
        }
        return String.valueOf(value);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** The T of OnHttpListener<T> as bound by the listener's class, else Object. */
    static Type resultType(Class<?> listenerClass) {
        Type type = findListenerArg(listenerClass, new HashMap<>());
        return type == null || type instanceof TypeVariable || type instanceof WildcardType ? Object.class : type;
    }

    private static Type findListenerArg(Type type, Map<TypeVariable<?>, Type> outer) {
        Class<?> raw;
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            raw = (Class<?>) p.getRawType();
            TypeVariable<?>[] vars = raw.getTypeParameters();
            Type[] args = p.getActualTypeArguments();
            for (int i = 0; i < vars.length && i < args.length; i++) bound.put(vars[i], substitute(args[i], outer));
        } else if (type instanceof Class) {
            raw = (Class<?>) type;
        } else {
            return null;
        }
        if (raw == OnHttpListener.class) return bound.get(raw.getTypeParameters()[0]);
        List<Type> supers = new ArrayList<>();
        if (raw.getGenericSuperclass() != null) supers.add(raw.getGenericSuperclass());
        supers.addAll(Arrays.asList(raw.getGenericInterfaces()));
        for (Type s : supers) {
            Type found = findListenerArg(s, bound);
            if (found != null) return found;
        }
        return null;
    }

    private static Type substitute(Type type, Map<TypeVariable<?>, Type> vars) {
        if (type instanceof TypeVariable) return vars.getOrDefault(type, type);
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Type[] args = p.getActualTypeArguments();
            boolean changed = false;
            for (int i = 0; i < args.length; i++) {
                Type a = substitute(args[i], vars);
                changed |= a != args[i];
                args[i] = a;
            }
            if (changed) {
                try {
                    return TypeToken.getParameterized(p.getRawType(), args).getType();
                } catch (RuntimeException ignored) { // e.g. inner class of a generic class
                }
            }
        }
        return type;
    }

    /** Runs one call (plus retries) and delivers its events to the listener. */
    private final class Exchange implements Callback, LifecycleEventObserver {
        final EasyConfig config;
        final OnHttpListener<Object> listener;
        final Type type;
        int retriesLeft;
        volatile Call call;
        volatile boolean ownerDestroyed;

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event != Lifecycle.Event.ON_DESTROY) return;
            source.getLifecycle().removeObserver(this);
            ownerDestroyed = true;
            call.cancel();
        }

        Exchange(EasyConfig config, OnHttpListener<Object> listener, Type type) {
            this.config = config;
            this.listener = listener;
            this.type = type;
            this.retriesLeft = config.getRetryCount();
        }

        @Override
        public void onFailure(Call failed, IOException e) {
            if (retriesLeft > 0 && !failed.isCanceled() && !isDestroyed()) {
                // EasyHttp waits its configured retry time before each retry, while this stub
                // clones and re-enqueues the failed call at once.
                retriesLeft--;
                EasyLog.print("retry " + failed.request().url());
                call = failed.clone();
                call.enqueue(this);
                return;
            }
            fail(e);
        }

        @Override
        public void onResponse(Call c, Response response) {
            Object result;
            try {
                result = config.getHandler().requestSucceed(mLifecycleOwner, response, type);
            } catch (Exception e) {
                response.close();
                fail(e);
                return;
            }
            if (!(result instanceof Closeable)) response.close(); // Response/stream results stay open for the caller
            post(() -> listener.onSucceed(result), true);
        }

        void fail(Exception e) {
            Exception error = config.getHandler().requestFail(mLifecycleOwner, e);
            post(() -> listener.onFail(error), call != null);
        }

        void progress(int percent) {
            post(() -> ((OnUpdateListener<?>) listener).onProgress(percent), false);
        }

        /** Runs on the main executor unless the owner is destroyed, then the call is cancelled. */
        void post(Runnable event, boolean thenEnd) {
            config.getMainExecutor().execute(() -> {
                if (isDestroyed()) {
                    if (call != null) call.cancel();
                    return;
                }
                event.run();
                if (thenEnd) {
                    listener.onEnd(call);
                    if (mLifecycleOwner != null) mLifecycleOwner.getLifecycle().removeObserver(this);
                }
            });
        }

        boolean isDestroyed() {
            return ownerDestroyed || mLifecycleOwner != null
                    && mLifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
        }
    }

    /** Wraps a body to report how much of it has been written, in percent. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody mBody;
        private final IntConsumer mProgress;

        ProgressBody(RequestBody body, IntConsumer progress) {
            mBody = body;
            mProgress = progress;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long mWritten;
                private int mLast = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    mWritten += byteCount;
                    int percent = total > 0 ? (int) (mWritten * 100 / total) : 0;
                    if (percent != mLast) {
                        mLast = percent;
                        mProgress.accept(percent);
                    }
                }
            });
            mBody.writeTo(counting);
            counting.flush();
        }
    }
}
