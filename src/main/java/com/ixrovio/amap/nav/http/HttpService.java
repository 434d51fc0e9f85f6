/*
 * Wraps OkHttpManager with request methods that check connectivity, send the call and turn the
 * reply body into typed data through a business envelope of code, msg and data. The asynchronous
 * methods post every HttpCallback notification through one main-looper Handler, so once a request
 * is under way the callback sees onStart, then one outcome, then onFinish, in that order on the
 * main thread. The synchronous methods block the calling thread, return the parsed data or throw,
 * and post nothing except the 424 handler. Code 424, whether matched before the body is read or
 * inside the envelope, sends a login-expired event through EventSender. Every path except a 424
 * found in a synchronous call's envelope also finishes the CustomNaviActivity instance.
 */
package com.ixrovio.amap.nav.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrovio.amap.nav.exception.BusinessException;
import com.ixrovio.amap.nav.navi.CustomNaviActivity;
import com.ixrovio.amap.nav.navi.event.EventSender;
import com.ixrovio.amap.nav.navi.event.EventTypeEnum;
import com.ixrovio.amap.nav.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * HTTP服务类，对OkHttpManager的二次封装
 * 提供参数组装和业务请求的封装
 */
public class HttpService {
    
    private static final String TAG = "HttpService";
    
    /**
     * The singleton from OkHttpManager.getInstance; every request method here delegates to it.
     */
    private final OkHttpManager okHttpManager;
    private final Gson gson;
    /**
     * Bound to the main looper; every notify helper and the 424 handler post through it, so
     * callbacks run on the main thread in the order they were posted.
     */
    private final Handler mainHandler;
    /**
     * Application context, so the service does not hold the caller's Activity; it is used only for
     * the connectivity checks.
     */
    private final Context context;

    // 业务状态码常量
    private static final int SUCCESS_CODE = 200;
    private static final int LOGIN_EXP_CODE = 424; // 登录过期错误码

    public HttpService(Context context) {
        this.context = context.getApplicationContext();
        // getInstance keeps the first context it ever received; the one passed here matters only
        // if no manager exists yet.
        this.okHttpManager = OkHttpManager.getInstance(context);
        this.gson = new Gson();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    // 解析业务响应并把结果分发到主线程
    private <T> void handleResponse(String responseBody, Type type, HttpCallback<T> callback) {
        // Runs on the thread that calls it and leaves every callback to the main-thread posts. The
        // envelope code is compared with 424 before 200, so a 424 envelope never reaches the
        // success branch.
        try {
            HttpResponse httpResponse = gson.fromJson(responseBody, HttpResponse.class);

            // 检查业务状态码424（未登录异常）
            if (httpResponse.getCode() == LOGIN_EXP_CODE) {
                // 处理424错误：发送登录过期事件并关闭导航界面
                handleHttpStatusCode424();
                // 同时通知调用方错误
                notifyFailure(callback, httpResponse.getCode(), httpResponse.getMsg());
                // Returning here skips the 200 check; the caller's finally block still posts
                // onFinish after this failure.
                return;
            }

            if (httpResponse.getCode() == SUCCESS_CODE) {
                T data = null;
                if (httpResponse.getData() != null) {
                    // The data field is written back to JSON and parsed again with the caller's
                    // Type, so a TypeToken such as List<Foo> shapes it; with null data, onSuccess
                    // receives null.
                    String dataJson = gson.toJson(httpResponse.getData());
                    data = gson.fromJson(dataJson, type);
                }
                notifySuccess(callback, data);
            } else {
                // Any code other than 200 and 424 passes through as the failure code; for example
                // code 500 with no msg reaches onFailure(500, "业务处理失败").
                String errorMsg = httpResponse.getMsg() != null ? httpResponse.getMsg() : "业务处理失败";
                httpResponse.getCode();
                notifyFailure(callback, httpResponse.getCode(), errorMsg);
            }
        } catch (Exception e) {
            // Any exception thrown while parsing or reading the envelope ends here as code -1,
            // with the exception's message appended.
            notifyFailure(callback, -1, "数据解析异常: " + e.getMessage());
        }
    }

    // 处理HTTP状态码424（未登录异常）
    private void handleHttpStatusCode424() {
        // Both steps run later on the main thread, after callbacks posted before this call and
        // before those posted after it. Failures in either step are caught, so nothing is thrown
        // out of the posted task on the main thread.
        mainHandler.post(() -> {
            try {
                // 发送登录过期事件给Flutter
                EventSender.sendEventToFlutter(EventTypeEnum.LOGIN_EXP, "登录过期");
                // 强制关闭导航界面
                CustomNaviActivity activity = CustomNaviActivity.getInstance();
                // When getInstance returns null, only the event is sent.
                if (activity != null) {
                    try {
                        activity.finish();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                
            } catch (Exception e) {
                e.getMessage();
            }
        });
    }

    // 统一成功回调
    private <T> void notifySuccess(HttpCallback<T> callback, T data) {
        // Each notify helper posts instead of calling directly, so the callback always runs on the
        // main thread; a null callback is checked inside the posted task and then skipped.
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onSuccess(data);
            }
        });
    }
    
    private void notifyFailure(HttpCallback<?> callback, int code, String message) {
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onFailure(code, message);
            }
        });
    }
    
    private void notifyNetworkError(HttpCallback<?> callback, String error) {
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onNetworkError(error);
            }
        });
    }
    
    private void notifyStart(HttpCallback<?> callback) {
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onStart();
            }
        });
    }
    
    private void notifyFinish(HttpCallback<?> callback) {
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onFinish();
            }
        });
    }
    
    /**
     * 解析业务响应，业务失败时抛出异常
     */
    private <T> T parseBusinessResponse(String responseBody, Type type) throws Exception {
        // Follows the same envelope rules as handleResponse, but returns the result and throws
        // failures on the calling thread. 424 becomes a BusinessException carrying code and msg;
        // any other non-200 code becomes a plain Exception with the msg or the default text. For
        // 424 only the event is sent here, and the activity is not finished.
        HttpResponse httpResponse = gson.fromJson(responseBody, HttpResponse.class);
        
        if (httpResponse.getCode() == LOGIN_EXP_CODE) {
            // 发送登录过期事件给Flutter
            EventSender.sendEventToFlutter(EventTypeEnum.LOGIN_EXP, "登录过期");
            throw new BusinessException(httpResponse.getCode(), httpResponse.getMsg());
        }
        
        if (httpResponse.getCode() != SUCCESS_CODE) {
            String errorMsg = httpResponse.getMsg() != null ? httpResponse.getMsg() : "业务处理失败";
            httpResponse.getCode();
            throw new Exception(errorMsg);
        }
        
        // 处理data字段
        T data = null;
        if (httpResponse.getData() != null) {
            String dataJson = gson.toJson(httpResponse.getData());
            data = gson.fromJson(dataJson, type);
        }
        
        // A 200 envelope with null data returns null, so callers of the sync methods must accept
        // null.
        return data;
    }
    
    // GET 异步请求封装
    public <T> void get(String path, Map<String, String> params, Map<String, String> headers, 
                        TypeToken<T> typeToken, HttpCallback<T> callback) {
        // 网络检查
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Without connectivity only onNetworkError is posted; onStart and onFinish are
            // skipped, so callers must not wait for onFinish in this case.
            notifyNetworkError(callback, "网络不可用，请检查网络连接");
            return;
        }

        // Posted before the request is sent, so it reaches the main thread ahead of any result
        // posted from the response.
        notifyStart(callback);

        okHttpManager.get(path, params, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Also reached at once, with a null Call, when OkHttpManager finds the base URL
                // invalid; both cases post onNetworkError and then onFinish.
                notifyNetworkError(callback, e.getMessage());
                notifyFinish(callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // 检查HTTP状态码424（未登录异常）
                    if (response.code() == LOGIN_EXP_CODE) {
                        // The 424 match comes before any other check, so a 424 reply body is never
                        // parsed. The return below still runs the finally block, which posts
                        // onFinish after the failure.
                        handleHttpStatusCode424();
                        notifyFailure(callback, LOGIN_EXP_CODE, "HTTP错误: " + response.message());
                        return;
                    }

                    if (response.isSuccessful()) {
                        // A null K() counts as an empty body, which handleResponse cannot read as
                        // an envelope and so reports as a -1 failure.
                        String responseBody = response.body() != null ? response.body().string() : "";
                        handleResponse(responseBody, typeToken.getType(), callback);
                    } else {
                        response.code();
                        response.message();
                        notifyFailure(callback, response.code(), "HTTP错误: " + response.message());
                    }
                } catch (Exception e) {
                    e.getMessage();
                    notifyFailure(callback, -1, "数据解析异常: " + e.getMessage());
                } finally {
                    // Runs on every path out of the try, including the 424 return, and posts after
                    // the outcome, so onFinish arrives last.
                    response.close();
                    notifyFinish(callback);
                }
            }
        });
    }
    
    // GET 同步请求封装
    public <T> T getSync(String path, Map<String, String> params, Map<String, String> headers, 
                         TypeToken<T> typeToken) throws Exception {
        // Offline, this throws BusinessException, while the sync POST methods throw a plain
        // Exception, so callers must catch accordingly.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            throw new BusinessException("网络不可用，请检查网络连接");
        }
        
        String responseBody;
        try {
            responseBody = okHttpManager.getSync(path, params, headers);
        } catch (BusinessException e) {
            // Either the code on the BusinessException or "424" anywhere in its message counts as
            // 424. OkHttpManager.getSync throws code 424 with message "HTTP 424", which passes
            // both tests. The exception is rethrown after the handler is posted.
            if (e.getCode() == LOGIN_EXP_CODE || (e.getMessage() != null && e.getMessage().contains("424"))) {
                handleHttpStatusCode424();
            }
            throw e;
        }
        return parseBusinessResponse(responseBody, typeToken.getType());
    }
    
    // POST 异步请求封装
    public <T> void post(String path, Map<String, Object> formParams, Map<String, String> headers,
                         TypeToken<T> typeToken, HttpCallback<T> callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            notifyNetworkError(callback, "网络不可用，请检查网络连接");
            return;
        }

        notifyStart(callback);

        // Same flow as get; OkHttpManager.postForm turns each form value into text with
        // String.valueOf.
        okHttpManager.postForm(path, formParams, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyNetworkError(callback, e.getMessage());
                notifyFinish(callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // 检查HTTP状态码424（未登录异常）
                    if (response.code() == LOGIN_EXP_CODE) {
                        handleHttpStatusCode424();
                        notifyFailure(callback, LOGIN_EXP_CODE, "HTTP错误: " + response.message());
                        return;
                    }

                    if (response.isSuccessful()) {
                        String responseBody = response.body() != null ? response.body().string() : "";
                        handleResponse(responseBody, typeToken.getType(), callback);
                    } else {
                        notifyFailure(callback, response.code(), "HTTP错误: " + response.message());
                    }
                } catch (Exception e) {
                    notifyFailure(callback, -1, "数据解析异常: " + e.getMessage());
                } finally {
                    response.close();
                    notifyFinish(callback);
                }
            }
        });
    }
    
    // POST JSON 异步请求封装
    public <T> void postJson(String path, String json, Map<String, String> headers, 
                             TypeToken<T> typeToken, HttpCallback<T> callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            notifyNetworkError(callback, "网络不可用，请检查网络连接");
            return;
        }

        notifyStart(callback);
        
        // Same flow as get; the json string is sent as given, with no check here.
        okHttpManager.postJson(path, json, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyNetworkError(callback, e.getMessage());
                notifyFinish(callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // 检查HTTP状态码424（未登录异常）
                    if (response.code() == LOGIN_EXP_CODE) {
                        handleHttpStatusCode424();
                        notifyFailure(callback, LOGIN_EXP_CODE, "HTTP错误: " + response.message());
                        return;
                    }

                    if (response.isSuccessful()) {
                        String responseBody = response.body() != null ? response.body().string() : "";
                        handleResponse(responseBody, typeToken.getType(), callback);
                    } else {
                        notifyFailure(callback, response.code(), "HTTP错误: " + response.message());
                    }
                } catch (Exception e) {
                    notifyFailure(callback, -1, "数据解析异常: " + e.getMessage());
                } finally {
                    response.close();
                    notifyFinish(callback);
                }
            }
        });
    }
    
    // POST JSON 同步请求封装
    public <T> T postJsonSync(String path, String json, Map<String, String> headers, 
                              TypeToken<T> typeToken) throws Exception {
        // 网络检查
        if (!NetworkUtils.isNetworkAvailable(context)) {
            throw new Exception("网络不可用，请检查网络连接");
        }

        String responseBody;
        try {
            responseBody = okHttpManager.postJsonSync(path, json, headers);
        } catch (IOException e) {
            // 检查是否为424错误
            if (e.getMessage() != null && e.getMessage().contains("424")) {
                handleHttpStatusCode424();
            }
            throw e;
        }
        return parseBusinessResponse(responseBody, typeToken.getType());
    }
    
    // POST 同步请求封装
    public <T> T postSync(String path, Map<String, Object> formParams, Map<String, String> headers,
                          TypeToken<T> typeToken) throws Exception {
        // 网络检查
        if (!NetworkUtils.isNetworkAvailable(context)) {
            throw new Exception("网络不可用，请检查网络连接");
        }

        if (Log.isLoggable(TAG, Log.DEBUG)) {
            gson.toJson(formParams);
        }
        String responseBody;
        try {
            // Same 424 substring test as postJsonSync, applied to the "HTTP 424" IOException that
            // postFormSync throws.
            responseBody = okHttpManager.postFormSync(path, formParams, headers);
        } catch (IOException e) {
            // 检查是否为424错误
            if (e.getMessage() != null && e.getMessage().contains("424")) {
                // 发送登录过期事件
                handleHttpStatusCode424();
            }
            throw e;
        }
        return parseBusinessResponse(responseBody, typeToken.getType());
    }
    
    // 文件上传封装
    public <T> void uploadFile(String path, File file, Map<String, String> headers, 
                               TypeToken<T> typeToken, HttpCallback<T> callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            notifyNetworkError(callback, "网络不可用，请检查网络连接");
            return;
        }

        // Checked after connectivity but before onStart, so an invalid file posts only
        // onFailure(-1, ...), with no onStart or onFinish; a directory fails the isFile test.
        if (file == null || !file.exists() || !file.isFile()) {
            notifyFailure(callback, -1, "文件不存在或无效");
            return;
        }

        notifyStart(callback);
        
        // The file goes up as one multipart part; response handling matches get.
        okHttpManager.uploadFile(path, file, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyNetworkError(callback, e.getMessage());
                notifyFinish(callback);
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // 检查HTTP状态码424（未登录异常）
                    if (response.code() == LOGIN_EXP_CODE) {
                        handleHttpStatusCode424();
                        notifyFailure(callback, LOGIN_EXP_CODE, "HTTP错误: " + response.message());
                        return;
                    }

                    if (response.isSuccessful()) {
                        String responseBody = response.body() != null ? response.body().string() : "";
                        handleResponse(responseBody, typeToken.getType(), callback);
                    } else {
                        notifyFailure(callback, response.code(), "HTTP错误: " + response.message());
                    }
                } catch (Exception e) {
                    notifyFailure(callback, -1, "数据解析异常: " + e.getMessage());
                } finally {
                    response.close();
                    notifyFinish(callback);
                }
            }
        });
    }
    
}
