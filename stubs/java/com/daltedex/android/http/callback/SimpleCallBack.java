package com.daltedex.android.http.callback;

/**
 * Stand-in for the maker's HTTP library (not available): the callback callers subclass, naming the
 * result type as its type argument, e.g. {@code new SimpleCallBack<UserHpModel>() {...}}.
 */
public abstract class SimpleCallBack<T> extends BaseCallBack<T> {
}
