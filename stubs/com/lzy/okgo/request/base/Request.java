package com.lzy.okgo.request.base;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

/**
 * Stand-in for OkGo 3's Request: the shared part of GET and POST requests (url, tag, headers)
 * and the asynchronous execution that reports to a Callback on the main thread.
 * <p>
 * Order of callbacks: onStart (main thread), convertResponse (OkHttp's thread), then onSuccess or
 * onError, then onFinish (main thread). HTTP 404 and 5xx are errors without conversion; other
 * replies go through convertResponse, and what it throws becomes the error. A cancelled call
 * (cancelTag, getRawCall().cancel()) reports nothing more.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    private Call rawCall;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** The body to send, or null for a request without one. */
    public abstract RequestBody generateRequestBody();

    public abstract okhttp3.Request generateRequest(RequestBody requestBody);

    protected okhttp3.Request.Builder requestBuilder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    /** The OkHttp call of this request, made on first use; execute() runs this same call. */
    public synchronized Call getRawCall() {
        if (rawCall == null)
            rawCall = OkGo.getInstance().getOkHttpClient().newCall(generateRequest(generateRequestBody()));
        return rawCall;
    }

    public void execute(final Callback<T> callback) {
        Runnable start = () -> {
            callback.onStart(this);
            getRawCall().enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(call, callback, Response.<T>error(null, e));
                }

                @Override
                public void onResponse(Call call, okhttp3.Response rawResponse) {
                    int code = rawResponse.code();
                    Response<T> response;
                    if (code == 404 || code >= 500) {
                        response = Response.error(rawResponse, new IOException("network error! http response code is " + code));
                    } else {
                        try {
                            response = Response.success(callback.convertResponse(rawResponse), rawResponse);
                        } catch (Throwable t) {
                            response = Response.error(rawResponse, t);
                        }
                    }
                    rawResponse.close();
                    deliver(call, callback, response);
                }
            });
        };
        if (Looper.myLooper() == Looper.getMainLooper()) start.run();
        else OkGo.getInstance().getDelivery().post(start);
    }

    private void deliver(Call call, Callback<T> callback, Response<T> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (call.isCanceled()) return;
            if (response.isSuccessful()) callback.onSuccess(response);
            else callback.onError(response);
            callback.onFinish();
        });
    }
}
