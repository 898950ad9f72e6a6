package com.quavivik.hsinterface.http;

import java.io.Serializable;

/**
 * The data a request gives back: its status code and message, under the JSON names that each
 * subclass chooses; code 0 is success.
 */
public abstract class AbsRequestData implements Serializable {

    public abstract int getCode();

    public abstract void setCode(int code);

    public abstract String getMessage();

    public abstract void setMessage(String message);
}
