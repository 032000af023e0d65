/*
 * Sends POST requests through one shared OkHttp client and reports results to the caller's Handler
 * as Messages. doPost sends a JSON body with token, appId, channelCode and version headers;
 * doPost_File sends a multipart form of files with no extra headers. Both run asynchronously:
 * callbacks fire on an OkHttp worker thread and the Handler carries the result back to its own
 * thread. Success delivers what=whats with the parsed bean in obj; failures deliver what=404, so
 * callers treat 404 as the error signal rather than an HTTP status.
 */
package com.pelverio.app.fenqiyi.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.pelverio.app.fenqiyi.app.Lo;
import com.pelverio.app.fenqiyi.app.MyApplication;
import com.pelverio.app.fenqiyi.utils.SystemUtils;
import com.pelverio.app.fenqiyi.utils.UserUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Post请求的工具类
 */
public class HttpUtils {
    /**
     * One client serves both methods, letting OkHttp reuse connections; connect and read each time
     * out after 10 seconds.
     */
    public static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .readTimeout(10000, TimeUnit.MILLISECONDS)
            .build();
    public static <T> void doPost(final Context context, CallUrls urls, JSONObject object, final Class<T> beanClass, final Handler handler, final int whats){
        // A null context returns without sending anything or notifying the handler.
        if(context==null){
            return;
        }
        Lo.e("--------","URL:"+urls.getUrl());
        // The JSON object's text becomes the request body, typed as UTF-8 JSON.
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), String.valueOf(object));
        Lo.e("body",object.toString());
        // Header values are read at call time, so a token stored after login applies to the next
        // request.
        Request request = new Request.Builder()
                .url(urls.getUrl())
                .addHeader("token", UserUtils.getInstance().getToken())
                .addHeader("appId",UserUtils.getInstance().getAppId())
                .addHeader("channelCode", MyApplication.getChannelName())
                .addHeader("version", "" +SystemUtils.getVersionCode(context))
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message=new Message();
                // Network errors and timeouts are reported with what=404 and no obj, the same as
                // an error status other than 400.
                message.what=404;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message=new Message();
                if(response.isSuccessful()){
                    // With a null beanClass the body is not read, and whats is still sent
                    // with obj null.
                    if(beanClass!=null) {
                        String s = response.body().string();
                        Lo.e("----------", s);
                        message.obj = new Gson().fromJson(s, beanClass);
                    }
                    message.what=whats;
                    handler.sendMessage(message);
                }else if(response.code()==400){
                    Gson gson=new Gson();
                    String code="{code : 299, message:参数错误}";
                    Lo.e("----------", code);
                    if(beanClass!=null) {
                        message.obj = gson.fromJson(code, beanClass);
                    }
                    message.what=whats;
                    handler.sendMessage(message);
                } else {
                    message.what=404;
                    handler.sendMessage(message);
                }
                // Closing releases the connection; on the success path the body was already
                // consumed by string().
                response.close();
            }
        });
    }
    public static <T> void doPost_File(final Context context,CallUrls urls,  Map<String, File> file, final Class<T> beanClass, final Handler handler, final int whats){
        if(context==null){
            return;
        }
        MultipartBody.Builder multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        if(file!=null){
            for (Map.Entry<String, File> entry : file.entrySet()) {
                RequestBody body = RequestBody.create(MediaType.parse("image/*"), entry.getValue());
                Lo.e("body",entry.getKey()+":"+entry.getValue());
                multipartBody.addFormDataPart(String.valueOf(entry.getKey()),entry.getValue().getName(),body);
            }
        }
        // No token or other headers are added here, unlike doPost.
        Request request = new Request.Builder()
                .url(urls.getUrl())
                .post(multipartBody.build())
                .build();
        Lo.e("--------",urls.getUrl());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message=new Message();
                message.what=404;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Any other status code is sent as 404, like a transport failure.
                if (response.isSuccessful()) {
                    Message message=new Message();
                    if(beanClass!=null) {
                        String s = response.body().string();
                        Lo.e("---------------", s);
                        message.obj = new Gson().fromJson(s, beanClass);
                    }
                    message.what=whats;
                    handler.sendMessage(message);
                } else {
                    Message message=new Message();
                    message.what=404;
                    handler.sendMessage(message);
                }
                response.close();
            }
        });

    }


}
