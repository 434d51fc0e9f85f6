/*
 * Holds one process-wide OkHttpClient and builds requests against the base URL from ServerConfig,
 * adding the caller's path, query parameters, headers and body. The asynchronous methods hand an
 * OkHttp Callback to the call; when the base URL fails ServerConfig.isValidUrl, they instead call
 * onFailure at once on the calling thread with a null Call. The synchronous methods block, return
 * the response body as text (empty when there is none) and report failures by throwing. Every
 * synchronous method except the one-argument getSync checks for 424 before its general success
 * check.
 */
package com.ixrovio.amap.nav.http;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * OkHttp配置类，提供OkHttpClient单例和基础HTTP请求方法
 */
public class OkHttpManager {
    private static final String TAG = "OkHttpManager";

    private static final int CONNECT_TIMEOUT = 30; // 秒
    private static final int READ_TIMEOUT = 30;    // 秒
    private static final int WRITE_TIMEOUT = 30;   // 秒
    
    /**
     * Media type for the bodies built by postJson and postJsonSync.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType FORM = MediaType.get("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * Built once in the constructor and shared by every request method and by getOkHttpClient.
     */
    private OkHttpClient client;
    private Context context;

    /**
     * Created lazily by getInstance and kept in this static field; nothing here clears it.
     */
    private static OkHttpManager instance;

    private OkHttpManager(Context context) {
        this.context = context.getApplicationContext();
        initOkHttpClient();
    }

    /**
     * synchronized so that concurrent first calls create only one manager and client; the first
     * caller's context is kept, and later contexts are ignored.
     */
    public static synchronized OkHttpManager getInstance(Context context) {
        if (instance == null) {
            instance = new OkHttpManager(context);
        }
        return instance;
    }

    /**
     * Called only from the constructor, so the client and its interceptors are set up once per
     * manager.
     */
    private void initOkHttpClient() {
        // 日志拦截器 - 始终启用HEADERS级别的日志
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // HttpLoggingInterceptor's HEADERS level logs request and response lines with their
        // headers, but no bodies; the token's value is redacted.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        loggingInterceptor.redactHeader("Authorization");

        // 请求头拦截器
        Interceptor requestHeaderInterceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request.Builder requestBuilder = originalRequest.newBuilder()
                        .header("Content-Type", "application/json")
                        .header("Accept", "application/json");
                return chain.proceed(requestBuilder.build());
            }
        };

        // 构建OkHttpClient
        client = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(requestHeaderInterceptor)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * GET请求 - 完整签名
     * @param url 请求路径
     * @param params GET请求参数
     * @param headers 请求头
     * @param callback 请求回调
     */
    public void get(String url, Map<String, String> params, Map<String, String> headers, Callback callback) {
        // The path is joined to the base URL by plain concatenation, so any slash between them
        // must already be in one of the two strings. Query params are added afterwards by
        // buildUrlWithParams.
        String baseUrl = com.ixrovio.amap.nav.config.ServerConfig.getBaseUrl();
        if (!com.ixrovio.amap.nav.config.ServerConfig.isValidUrl(baseUrl)) {
            if (callback != null) {
                // No request is made, and with a null callback this branch does nothing at all.
                callback.onFailure(null, new IOException("Server configuration error: invalid base URL"));
            }
            return;
        }
        
        String fullUrl = buildUrlWithParams(baseUrl + url, params);
        
        Request request = new Request.Builder()
                .url(fullUrl)
                .headers(buildHeaders(headers))
                .get()
                .build();
        
        client.newCall(request).enqueue(callback);
    }

    /**
     * POST表单请求 - 完整签名
     * @param url 请求路径
     * @param formParams 表单参数
     * @param headers 请求头
     * @param callback 请求回调
     */
    public void postForm(String url, Map<String, Object> formParams, Map<String, String> headers, Callback callback) {
        String baseUrl = com.ixrovio.amap.nav.config.ServerConfig.getBaseUrl();
        if (!com.ixrovio.amap.nav.config.ServerConfig.isValidUrl(baseUrl)) {
            if (callback != null) {
                callback.onFailure(null, new IOException("Server configuration error: invalid base URL"));
            }
            return;
        }
        
        // Null formParams give an empty form body rather than an error.
        RequestBody body = buildFormBody(formParams);
        
        Request request = new Request.Builder()
                .url(baseUrl + url)
                .headers(buildHeaders(headers))
                .post(body)
                .build();
        
        client.newCall(request).enqueue(callback);
    }

    /**
     * POST JSON请求 - 完整签名
     * @param url 请求路径
     * @param json JSON字符串
     * @param headers 请求头
     * @param callback 请求回调
     */
    public void postJson(String url, String json, Map<String, String> headers, Callback callback) {
        String baseUrl = com.ixrovio.amap.nav.config.ServerConfig.getBaseUrl();
        if (!com.ixrovio.amap.nav.config.ServerConfig.isValidUrl(baseUrl)) {
            if (callback != null) {
                callback.onFailure(null, new IOException("Server configuration error: invalid base URL"));
            }
            return;
        }
        
        // The body is the caller's json string tagged with the JSON media type constant.
        RequestBody body = RequestBody.create(json, JSON);
        
        Request request = new Request.Builder()
                .url(baseUrl + url)
                .headers(buildHeaders(headers))
                .post(body)
                .build();
        
        client.newCall(request).enqueue(callback);
    }

    /**
     * 文件上传请求 - 完整签名
     * @param url 请求路径
     * @param file 要上传的文件
     * @param headers 请求头
     * @param callback 请求回调
     */
    public void uploadFile(String url, File file, Map<String, String> headers, Callback callback) {
        String baseUrl = com.ixrovio.amap.nav.config.ServerConfig.getBaseUrl();
        if (!com.ixrovio.amap.nav.config.ServerConfig.isValidUrl(baseUrl)) {
            if (callback != null) {
                callback.onFailure(null, new IOException("Server configuration error: invalid base URL"));
            }
            return;
        }
        
        // file must be non-null, since its name is read here without a check;
        // HttpService.uploadFile checks it first. The part is always named "file" and typed
        // application/octet-stream, whatever the file holds.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(file, MediaType.get("application/octet-stream")))
                .build();
        
        Request request = new Request.Builder()
                .url(baseUrl + url)
                .headers(buildHeaders(headers))
                .post(multipartBody)
                .build();
        
        client.newCall(request).enqueue(callback);
    }

    /**
     * 构建带参数的URL
     */
    private String buildUrlWithParams(String url, Map<String, String> params) {
        // Null or empty params return the URL unchanged and skip the builder. Otherwise each entry
        // is passed to the builder in the map's iteration order, so a HashMap gives no fixed
        // parameter order.
        if (params == null || params.isEmpty()) {
            return url;
        }
        
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return urlBuilder.build().toString();
    }

    /**
     * 构建表单请求体
     */
    private RequestBody buildFormBody(Map<String, Object> params) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        // String.valueOf turns each value into text, so an Integer 5 is sent as "5" and a null
        // value as the text "null"; null params give an empty form.
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                formBuilder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return formBuilder.build();
    }

    /**
     * 构建请求头
     */
    private Headers buildHeaders(Map<String, String> headersMap) {
        // Entries with null values are dropped, so {token="a", uid=null} yields only the token
        // header. A null or empty map returns Headers.of() without using a builder.
        if (headersMap == null || headersMap.isEmpty()) {
            return Headers.of();
        }
        
        Headers.Builder headersBuilder = new Headers.Builder();
        for (Map.Entry<String, String> entry : headersMap.entrySet()) {
            if (entry.getValue() != null) {
                headersBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        return headersBuilder.build();
    }

    /**
     * 获取OkHttpClient实例
     */
    public OkHttpClient getOkHttpClient() {
        // Returns the shared client built in the constructor, with its interceptors and timeouts.
        return client;
    }
    
    /**
     * 同步GET请求
     */
    public String getSync(String url) throws IOException {
        // Unlike the other sync methods, this one sends no caller headers, adds no query params
        // and has no separate 424 check.
        String baseUrl = com.ixrovio.amap.nav.config.ServerConfig.getBaseUrl();
        if (!com.ixrovio.amap.nav.config.ServerConfig.isValidUrl(baseUrl)) {
            throw new IOException("Server configuration error: invalid base URL");
        }
        
        Request request = new Request.Builder()
                .url(baseUrl + url)
                .get()
                .build();
        
        // try-with-resources closes the response when the block exits, whether the body text is
        // returned or an exception is thrown.
        try (okhttp3.Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            
            ResponseBody responseBody = response.body();
            return responseBody != null ? responseBody.string() : "";
        }
    }
    
    /**
     * 同步POST表单请求
     */
    public String postFormSync(String url, Map<String, Object> formParams, Map<String, String> headers) throws IOException {
        String baseUrl = com.ixrovio.amap.nav.config.ServerConfig.getBaseUrl();
        if (!com.ixrovio.amap.nav.config.ServerConfig.isValidUrl(baseUrl)) {
            throw new IOException("Server configuration error: invalid base URL");
        }
        
        RequestBody body = buildFormBody(formParams);
        Request request = new Request.Builder()
                .url(baseUrl + url)
                .headers(buildHeaders(headers))
                .post(body)
                .build();
        
        try (okhttp3.Response response = client.newCall(request).execute()) {
            // 检查HTTP状态码424（未登录异常）
            if (response.code() == 424) {
                // HttpService.postSync looks for "424" in this message, and this check must stay
                // ahead of the next one for the message to be used.
                throw new IOException("HTTP 424");
            }
            
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }

            ResponseBody responseBody = response.body();
            return responseBody != null ? responseBody.string() : "";
        }
    }
    
    /**
     * 同步POST JSON请求
     */
    public String postJsonSync(String url, String json, Map<String, String> headers) throws IOException {
        String baseUrl = com.ixrovio.amap.nav.config.ServerConfig.getBaseUrl();
        if (!com.ixrovio.amap.nav.config.ServerConfig.isValidUrl(baseUrl)) {
            throw new IOException("Server configuration error: invalid base URL");
        }
        
        RequestBody body = RequestBody.create(json, JSON);
        
        Request request = new Request.Builder()
                .url(baseUrl + url)
                .headers(buildHeaders(headers))
                .post(body)
                .build();
        
        try (okhttp3.Response response = client.newCall(request).execute()) {
            // 检查HTTP状态码424（未登录异常）
            if (response.code() == 424) {
                // Same ordering and message as postFormSync; HttpService.postJsonSync detects it
                // by the "424" substring.
                throw new IOException("HTTP 424");
            }
            
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            
            ResponseBody responseBody = response.body();
            return responseBody != null ? responseBody.string() : "";
        }
    }
    

    /**
     * 同步GET请求 - 带参数和头信息，返回原始字符串响应
     */
    public String getSync(String url, Map<String, String> params, Map<String, String> headers) throws com.ixrovio.amap.nav.exception.BusinessException {
        // Every failure is reported as a BusinessException. An invalid base URL or an unexpected
        // response carries a message, and 424 carries code 424. An IOException from the call is
        // replaced by a BusinessException with no arguments, so its original message is not kept.
        String baseUrl = com.ixrovio.amap.nav.config.ServerConfig.getBaseUrl();
        if (!com.ixrovio.amap.nav.config.ServerConfig.isValidUrl(baseUrl)) {
            throw new com.ixrovio.amap.nav.exception.BusinessException("Server configuration error: invalid base URL");
        }
        
        String fullUrl = buildUrlWithParams(baseUrl + url, params);
        
        Request request = new Request.Builder()
                .url(fullUrl)
                .headers(buildHeaders(headers))
                .get()
                .build();
        
        try (okhttp3.Response response = client.newCall(request).execute()) {
            // 检查HTTP状态码424（未登录异常）
            if (response.code() == 424) {
                // HttpService.getSync recognises this by its code 424 or by the "424" in its
                // message.
                throw new com.ixrovio.amap.nav.exception.BusinessException(424, "HTTP 424");
            }
            
            if (!response.isSuccessful()) {
                throw new com.ixrovio.amap.nav.exception.BusinessException("Unexpected code " + response);
            }
            
            ResponseBody responseBody = response.body();
            String responseString = responseBody != null ? responseBody.string() : "";
            
            return responseString; // 返回原始字符串
        } catch (IOException e) {
            throw new com.ixrovio.amap.nav.exception.BusinessException();
        }
    }
}
