package com.daltedex.android.http.exception;

/**
 * Stand-in for the maker's HTTP library (not available): a failed request, either the connection
 * or the server's answer (an HTTP error, a body that cannot be read, or a result code other than
 * success).
 */
public class CooHttpException extends Exception {

    public CooHttpException(String message) {
        super(message);
    }

    public CooHttpException(Throwable cause) {
        super(cause);
    }
}
