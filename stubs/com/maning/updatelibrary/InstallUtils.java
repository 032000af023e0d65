// Stand-in for the com.maning.updatelibrary library (InstallUtils), written for this app's calls only:
// downloads the APK with OkHttp into the given path and reports on the main thread.
package com.maning.updatelibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class InstallUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static Call running;
    private static DownloadCallBack runningCallBack;

    private final Context context;
    private String apkUrl;
    private String apkPath;
    private DownloadCallBack callBack;

    public interface DownloadCallBack {
        void onStart();

        void onComplete(String path);

        void onLoading(long total, long current);

        void onFail(Exception e);

        void cancle();
    }

    private InstallUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static InstallUtils with(Context context) {
        return new InstallUtils(context);
    }

    public InstallUtils setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    /** Full path of the saved file; defaults to the app's cache folder. */
    public InstallUtils setApkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public InstallUtils setCallBack(DownloadCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void startDownload() {
        final String path = apkPath != null ? apkPath : new File(context.getCacheDir(), "update.apk").getPath();
        final DownloadCallBack cb = callBack;
        final Call call = CLIENT.newCall(new Request.Builder().url(apkUrl).build());
        synchronized (InstallUtils.class) {
            running = call;
            runningCallBack = cb;
        }
        post(() -> cb.onStart());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(c, cb, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    File file = new File(path);
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
                    final long total = body.contentLength();
                    long current = 0, reported = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            current += n;
                            if (current - reported >= 8192) reported = loading(c, cb, total, current);
                        }
                    }
                    if (current != reported) loading(c, cb, total, current);
                    if (!finish(c)) return;
                    post(() -> cb.onComplete(path));
                } catch (Exception e) {
                    fail(c, cb, e);
                }
            }
        });
    }

    /** Stops the running download, if any, and reports cancle() to its callback. */
    public static void cancleDownload() {
        final Call call;
        final DownloadCallBack cb;
        synchronized (InstallUtils.class) {
            call = running;
            cb = runningCallBack;
            running = null;
            runningCallBack = null;
        }
        if (call == null) return;
        call.cancel();
        post(() -> cb.cancle());
    }

    /** Clears the running call if it is still c; false when c was cancelled. */
    private static synchronized boolean finish(Call c) {
        if (running == c) {
            running = null;
            runningCallBack = null;
        }
        return !c.isCanceled();
    }

    private static long loading(Call c, DownloadCallBack cb, long total, long current) {
        post(() -> { if (!c.isCanceled()) cb.onLoading(total, current); });
        return current;
    }

    private static void fail(Call c, DownloadCallBack cb, Exception e) {
        if (finish(c)) post(() -> cb.onFail(e));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
