package com.daltedex.module_idiomhero.crosswords.net;

/**
 * The server's answer: resultCode 2000 on success, the payload in result, the server time in
 * seconds in timestamp, and errMsg otherwise.
 */
public class BaseResponse<T> {
    public static final int CODE_SUCCESS = 2000;

    public int resultCode;
    public T result;
    public int timestamp;
    public String errMsg;

    public boolean isSuccess() {
        return resultCode == CODE_SUCCESS;
    }
}
