// Stand-in for PRDownloader: downloads a URL over HTTP on a background thread into
// dirPath/fileName (via a temp file renamed at the end). Progress (only when the content length
// is known), completion and errors are posted on the main looper.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final String mUrl;
    private final String mDirPath;
    private final String mFileName;
    private OnProgressListener mProgressListener;
    private OnDownloadListener mDownloadListener;
    private int mDownloadId;

    DownloadRequest(String url, String dirPath, String fileName) {
        mUrl = url;
        mDirPath = dirPath;
        mFileName = fileName;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        mProgressListener = listener;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getDirPath() {
        return mDirPath;
    }

    public String getFileName() {
        return mFileName;
    }

    public int getDownloadId() {
        return mDownloadId;
    }

    public int start(OnDownloadListener listener) {
        mDownloadListener = listener;
        mDownloadId = sNextId.getAndIncrement();
        Thread thread = new Thread(this::run, "PRDownloader-" + mDownloadId);
        thread.setDaemon(true);
        thread.start();
        return mDownloadId;
    }

    private void run() {
        HttpURLConnection connection = null;
        File temp = null;
        try {
            File dir = new File(mDirPath);
            if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
                throw new IOException("Cannot create directory " + mDirPath);
            }
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                String message = connection.getResponseMessage();
                postError(Error.server(code, message != null ? message : "HTTP " + code));
                return;
            }
            long total = connection.getContentLengthLong();
            temp = new File(dir, mFileName + ".download");
            long current = 0;
            long lastPercent = -1;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    if (total > 0) {
                        long percent = current * 100 / total;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            postProgress(current, total);
                        }
                    }
                }
            } finally {
                try {
                    out.close();
                } finally {
                    in.close();
                }
            }
            File target = new File(dir, mFileName);
            if (target.exists() && !target.delete()) {
                throw new IOException("Cannot replace " + target);
            }
            if (!temp.renameTo(target)) {
                throw new IOException("Cannot rename " + temp + " to " + target);
            }
            temp = null;
            postMain(() -> {
                if (mDownloadListener != null) {
                    mDownloadListener.onDownloadComplete();
                }
            });
        } catch (IOException | RuntimeException e) {
            postError(Error.connection(e));
        } finally {
            if (temp != null) {
                temp.delete();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void postMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void postProgress(final long current, final long total) {
        postMain(() -> {
            if (mProgressListener != null) {
                mProgressListener.onProgress(new Progress(current, total));
            }
        });
    }

    private void postError(final Error error) {
        postMain(() -> {
            if (mDownloadListener != null) {
                mDownloadListener.onError(error);
            }
        });
    }
}
