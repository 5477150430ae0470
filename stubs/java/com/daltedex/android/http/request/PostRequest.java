package com.daltedex.android.http.request;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for the maker's HTTP library (not available): a POST request (see {@link BaseRequest}),
 * with the body given or an empty one.
 */
public class PostRequest extends BaseRequest<PostRequest> {
    private RequestBody mRequestBody;

    public PostRequest(String path) {
        super(path);
    }

    public PostRequest requestBody(RequestBody body) {
        mRequestBody = body;
        return this;
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        return builder.post(mRequestBody != null ? mRequestBody : RequestBody.create(null, new byte[0]));
    }
}
