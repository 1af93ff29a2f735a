// Stand-in for PRDownloader: downloads a URL over HTTP on a background thread into
// dirPath/fileName (through a temporary file renamed at the end). Progress (only when the content
// length is known), completion and errors are posted on the main looper.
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

public class DownloadRequest {
    private final String mUrl;
    private final File mFile;
    private OnProgressListener mProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        mUrl = url;
        mFile = new File(dirPath, fileName);
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        mProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        new Thread(() -> download(listener)).start();
        // This stub returns the target file's hashCode as the download id, while PRDownloader
        // derives its id from the url, directory and file name.
        return mFile.hashCode();
    }

    private void download(OnDownloadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        File temp = new File(mFile.getPath() + ".download");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                main.post(() -> listener.onError(new Error(true)));
                return;
            }
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                long current = 0;
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    current += read;
                    if (total > 0 && mProgressListener != null) {
                        Progress progress = new Progress(current, total);
                        main.post(() -> mProgressListener.onProgress(progress));
                    }
                }
            }
            if (!temp.renameTo(mFile)) {
                throw new IOException("cannot write " + mFile);
            }
            main.post(listener::onDownloadComplete);
        } catch (IOException e) {
            temp.delete();
            main.post(() -> listener.onError(new Error(false)));
        }
    }
}
