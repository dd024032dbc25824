/*
 * Builds and starts the app's HTTP calls and file downloads on top of OkGo and OkDownload. Both
 * requestHandler overloads POST a JSON body to BaseUrl plus a relative path, tag the request with
 * the context and send the stored login token as a header. uploadHandler posts a file the same
 * way, and downloadHandler queues a download task under BaseDownloadPath. Results reach callers
 * only through the callbacks passed in.
 */
package com.mivilia.training.provider.base;

import android.content.Context;
import android.text.TextUtils;

import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.provider.listener.DownloadCallBack;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.DownloadModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.HashMap;

public class BaseRequestHandler {
    /**
     * Must be set before downloadHandler is used; while it is null or empty, download requests
     * return null without starting anything.
     */
    public static String BaseDownloadPath;
    /**
     * Read from the training.baseUrl system property, falling back to a fixed default. Paths such
     * as common/upload are appended directly, so the value keeps a trailing slash as the default
     * does.
     */
    protected String BaseUrl = System.getProperty("training.baseUrl", "http://api.example:8082/ytrain/");

    public <T> PostRequest<T> requestHandler(Context context, String url, HashMap<String, String>param, ResponseCallBack<T> callBack){

        if(context == null)
            return null;

        // Tagging with the context lets all requests of one context be cancelled together through
        // OkGo's tag-based cancel.
        PostRequest<T> request = OkGo.<T>post(BaseUrl + url).tag(context).isMultipart(false);

        String token = SharePreferenceUtils.getLoginToken(context);
        if(!TextUtils.isEmpty(token))
            request.headers("token", token);
        if(param != null)
            request.upJson(Convert.toJson(param));
        else
            request.upJson("{}");

        request.execute(callBack);
        return request;
    }

    public <T> void requestHandler(Context context, String url, Object param, ResponseCallBack<T> callBack){

        PostRequest<T> request = OkGo.<T>post(BaseUrl + url).tag(context).isMultipart(false);

        request.headers("token", SharePreferenceUtils.getLoginToken(context));
        if(param != null)
            request.upJson(Convert.toJson(param));
        else
            request.upJson("{}");

        request.execute(callBack);
    }

    public <T> void uploadHandler(Context context, String url, File file, ResponseCallBack<T> callBack){
        PostRequest<T> request = OkGo.<T>post(BaseUrl + url).tag(context);
        request.headers("token", SharePreferenceUtils.getLoginToken(context));
        request.params("file", file);
        request.execute(callBack);
    }

    public DownloadTask downloadHandler(DownloadModel model, DownloadCallBack callBack){
        // No download folder configured yet
        if(TextUtils.isEmpty(BaseDownloadPath)){
            return null;
        }

        GetRequest<File> request = OkGo.get(model.url);

        DownloadTask task;
        task = OkDownload.request(model.url, request);
        // The model rides along as extra1 for the callback, and the folder is a plain
        // concatenation: with BaseDownloadPath "/data/dl/" and folder "video" the file goes to
        // "/data/dl/video". save() stores the task with OkDownload before the callback is
        // registered and the download starts.
        task.priority(model.priority).extra1(model).folder(BaseDownloadPath + model.folder).save().register(callBack).start();
        return task;
    }

}
