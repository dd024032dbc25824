package com.mivilia.training.provider.model;

/**
 * Envelope of every reply: {"errcode": 0, "errmsg": "", "data": T}. errcode 0 means success.
 */
public class LzyResponse<T> {
    private int errcode;
    private String errmsg;
    private T data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public T getData() {
        return data;
    }
}
