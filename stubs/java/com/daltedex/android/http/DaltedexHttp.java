package com.daltedex.android.http;

import com.daltedex.android.http.request.GetRequest;
import com.daltedex.android.http.request.PostRequest;

import io.reactivex.disposables.Disposable;

/**
 * Stand-in for the maker's HTTP library (not available): requests on OkHttp against the server of
 * ServerSetting (see {@link com.daltedex.android.http.request.BaseRequest}).
 */
public class DaltedexHttp {

    /**
     * A GET request for a path relative to the server (an absolute URL is sent to the server too).
     */
    public static GetRequest get(String path) {
        return new GetRequest(path);
    }

    /**
     * A POST request for a path relative to the server (an absolute URL is sent to the server too).
     */
    public static PostRequest post(String path) {
        return new PostRequest(path);
    }

    /**
     * Cancels a request that {@code execute} started; its callback is then not called. Takes null
     * when no request was started yet.
     */
    public static void cancelSubscription(Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
