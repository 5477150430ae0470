package com.daltedex.module_idiomhero.crosswords.net;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.request.GetRequest;
import com.daltedex.android.http.request.PostRequest;

/**
 * Requests of the module's own API, paths relative to the server.
 */
public class IdiomHttp {

    public static GetRequest get(String path) {
        return DaltedexHttp.get(path);
    }

    public static PostRequest post(String path) {
        return DaltedexHttp.post(path);
    }
}
