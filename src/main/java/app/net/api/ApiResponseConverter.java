/*
 * Turns each raw OkHttp reply into the value a request asked for, and maps failures onto the HTTP
 * library's exception types. requestSucceed decides by the requested Type. A Response comes back
 * before any check, Headers after the status check, and an InputStream unread. Every other type
 * has the body read once as text and returned as a String, an org.json object or array, or a
 * Gson-built object. requestFail classifies the exceptions it is handed, and a TokenException also
 * sends the user to the login screen.
 */
package app.net.api;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.LifecycleOwner;

import com.lorlero.pm.manager.AppHolder;
import app.util.LoginSession;

import com.lorlero.pm.R;
import com.lorlero.pm.ui.activity.user.LoginActivity;
import com.google.gson.JsonSyntaxException;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyLog;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.CancelException;
import com.hjq.http.exception.DataException;
import com.hjq.http.exception.HttpException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.exception.ResultException;
import com.hjq.http.exception.ServerException;
import com.hjq.http.exception.TimeoutException;
import com.hjq.http.exception.TokenException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用 API 响应转换器
 */
public final class ApiResponseConverter implements IRequestHandler {

    public final Application mApplication;

    public ApiResponseConverter(Application application) {
        mApplication = application;
    }

    @Override
    public Object requestSucceed(LifecycleOwner lifecycle, Response response, Type type) throws Exception {
        // 判断返回类型是否是 okhttp3.Response
        if (Response.class.equals(type)) {
            // Returned before the status check, so a caller asking for the raw Response also gets
            // failed replies, with no exception.
            return response;
        }

        // 判断请求是否成功
        if (!response.isSuccessful()) {
            String currentRequestApi = response.networkResponse().request().url().toString();
            EasyLog.print("当前接口名：" + currentRequestApi);
            // Any code outside the successful range other than 401 fails here. Example: a 500
            // gives a ResponseException whose text ends with responseCode：500 and the reply's
            // message.
            if (response.code() != 401) {
                throw new ResponseException(mApplication.getString(
                        R.string.http_response_error) + "，responseCode：" + response.code() + "" +
                        "，" +
                        "message：" + response.message(), response);
            }
            // 获取用户信息接口的 401 不视为登录失效
            if (!currentRequestApi.contains("customer/userInfo")) {
                // A 401 from a URL containing customer/userInfo skips this throw, and its body is
                // read and parsed as on success. A 401 from any other URL becomes a
                // TokenException.
                throw new TokenException(mApplication.getString(R.string.http_account_error));
            }
        }

        // 判断返回类型是否是 okhttp3.Headers
        if (Headers.class.equals(type)) {
            return response.headers();
        }
        ResponseBody responseBody = response.body();
        // body 为空则返回空
        if (responseBody == null) {
            return null;
        }
        // 判断返回类型是否是流
        if (InputStream.class.equals(type)) {
            return responseBody.byteStream();
        }

        // The body is read into memory in full, exactly once. An OkHttp body cannot be read a
        // second time, so the log and every parse below work from this one string.
        String text;
        try {
            // 读取服务器返回的 Json 字符串
            text = responseBody.string();
        } catch (IOException e) {
            throw new DataException(
                    mApplication.getString(R.string.http_data_explain_error), e);
        }

        EasyLog.print("当前接口名：" + response.networkResponse().request().url());
        EasyLog.json(text);
        // 判断返回类型是否是 String
        if (String.class.equals(type)) {
            // Returned without any JSON check, so non-JSON text reaches String callers unchanged.
            return text;
        }

        // 判断返回类型是否是 JSONObject，若是，直接返回JSONObject对象（后续用于解析）
        if (JSONObject.class.equals(type)) {
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                throw new DataException(
                        mApplication.getString(R.string.http_data_explain_error), e);
            }
        }
        // 判断返回类型是否是 JSONArray，若是，直接返回JSONArray对象（后续用于解析）
        if (JSONArray.class.equals(type)) {
            try {
                return new JSONArray(text);
            } catch (JSONException e) {
                throw new DataException(
                        mApplication.getString(R.string.http_data_explain_error), e);
            }
        }

        Object data;
        try {
            // 解析 Json 字符串并且解析成指定类型的对象
            data = GsonFactory.getSingletonGson().fromJson(text, type);
        } catch (JsonSyntaxException e) {
            throw new DataException(
                    mApplication.getString(R.string.http_data_explain_error), e);
        }

        // 判断当前对象是否是软件内置规定的公共 HttpResult 对象
        if (data instanceof HttpResult) {

            // 判断当前的 HttpResult 的状态码是否正确，若是不正确则抛出业务异常
            HttpResult apiResult = (HttpResult) data;
            // Only HttpResult and its subclasses, such as PageResponse, get this check. "0" means
            // success; userInfo's "401" (not logged in) is handed to its caller, as its HTTP 401 is.
            if (!apiResult.getCode().equals("0") && !(apiResult.getCode().equals("401")
                    && response.networkResponse().request().url().toString().contains("customer/userInfo"))) {
                // Example: code "0" passes, and code "401" from customer/userInfo passes. Code
                // "401" from any other URL throws ResultException here, which is not a
                // TokenException, so requestFail does not open the login screen for it. ApiResult
                // is not an HttpResult, so a reply typed as ApiResult skips this check.
                throw new ResultException(apiResult.getMessage(), apiResult);
            }
        }

        return data;
    }

    /**
     * Branch order matters. SocketTimeoutException and UnknownHostException are both IOException
     * subclasses, so they must be tested before the general IOException branch, or they would
     * become CancelException. Any other IOException becomes a CancelException with an empty
     * message. Anything that is not an IOException or HttpException is wrapped in a plain
     * HttpException that keeps its message.
     */
    @Override
    public Exception requestFail(LifecycleOwner lifecycle, Exception exception) {
        // 已知异常和未知异常的处理
        if (exception instanceof HttpException) {
            // 登录失效
            if (exception instanceof TokenException) {
                // The login screen is started from the Application held by AppHolder rather than
                // from an Activity, which is why FLAG_ACTIVITY_NEW_TASK is added. The stored login
                // is cleared after the start request, and the TokenException is still returned.
                Application application = AppHolder.getInstance().getApplication();
                Intent intent = new Intent(application, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
                LoginSession.clearLogin(application);
            }
            // 非业务异常
            return exception;
        } else if (exception instanceof SocketTimeoutException) {
            // 请求超时
            return new TimeoutException(
                    mApplication.getString(R.string.http_server_out_time), exception);
        } else if (exception instanceof UnknownHostException) {
            // 网络异常，这里稍微做了一个判断，如果网络状态是断开的，就提示没有网络，否则就是连接不到服务器
            ConnectivityManager manager = (ConnectivityManager) mApplication.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            // If there is an active, connected network, the host still failed to resolve, so the
            // error is a ServerException. No active network, or one that is not connected, gives a
            // NetworkException.
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return new ServerException(
                        mApplication.getString(R.string.http_server_error), exception);
            }
            return new NetworkException(
                    mApplication.getString(R.string.http_network_error), exception);
        } else if (exception instanceof IOException) {
            // 服务器异常，无法连接
            return new CancelException("", exception);
        } else {
            // 未知错误，可能是客户端异常
            return new HttpException(exception.getMessage(), exception);
        }
    }
}
