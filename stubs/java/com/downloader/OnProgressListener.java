// Stand-in for PRDownloader: download progress callback (main looper).
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
