package com.daltedex.android.http.request;

import okhttp3.Request;

/**
 * Stand-in for the maker's HTTP library (not available): a GET request (see {@link BaseRequest}).
 */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String path) {
        super(path);
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        return builder.get();
    }
}
