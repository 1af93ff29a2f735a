// Stand-in for PRDownloader: completion / failure callback (main looper).
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
