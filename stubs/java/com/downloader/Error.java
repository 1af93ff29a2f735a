// Stand-in for PRDownloader: why a download failed (the server answered non-2xx, or I/O failed).
package com.downloader;

public class Error {
    private final boolean mServerError;

    Error(boolean serverError) {
        mServerError = serverError;
    }

    public boolean isServerError() {
        return mServerError;
    }
}
