package com.daltedex.android.http.callback;

import com.daltedex.android.http.exception.CooHttpException;

/**
 * Stand-in for the maker's HTTP library (not available): the answer to one request, called on the
 * main thread. {@code T} is the type the response's {@code result} is read into.
 */
public abstract class BaseCallBack<T> {

    public abstract void onSuccess(T result);

    public abstract void onError(CooHttpException e);
}
