// Stand-in for PRDownloader: why a download failed (server answered non-2xx, or I/O failed).
package com.downloader;

public class Error {
    private boolean mServerError;
    private boolean mConnectionError;
    private int mResponseCode;
    private String mServerErrorMessage;
    private Throwable mConnectionException;

    public static Error server(int responseCode, String message) {
        Error error = new Error();
        error.mServerError = true;
        error.mResponseCode = responseCode;
        error.mServerErrorMessage = message;
        return error;
    }

    public static Error connection(Throwable cause) {
        Error error = new Error();
        error.mConnectionError = true;
        error.mConnectionException = cause;
        return error;
    }

    public boolean isServerError() {
        return mServerError;
    }

    public boolean isConnectionError() {
        return mConnectionError;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getServerErrorMessage() {
        return mServerErrorMessage;
    }

    public Throwable getConnectionException() {
        return mConnectionException;
    }

    @Override
    public String toString() {
        return mServerError ? "Server error " + mResponseCode + ": " + mServerErrorMessage
                : "Connection error: " + mConnectionException;
    }
}
