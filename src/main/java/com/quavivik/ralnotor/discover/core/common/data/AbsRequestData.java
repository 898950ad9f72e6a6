/*
 * Serializable abstract contract for reading and writing an integer status code and a message;
 * subclasses supply the storage.
 */
package com.quavivik.ralnotor.discover.core.common.data;

import java.io.Serializable;

/**
 * 请求抽象基类.
 */
public abstract class AbsRequestData implements Serializable {

    public abstract int getCode();

    public abstract void setCode(int code);

    public abstract String getMessage();

    public abstract void setMessage(String message);
}
