/*
 * Serializable abstract contract for an integer status code and a message; BaseResponseData
 * supplies the Gson-mapped storage.
 */
package com.quavivik.ralnotor.group.space.remote.model.base;

import java.io.Serializable;

/**
 * 返回抽象基类.
 */
public abstract class AbsResponseData implements Serializable {

    public abstract int getCode();

    public abstract void setCode(int code);

    public abstract String getMessage();

    public abstract void setMessage(String message);
}
