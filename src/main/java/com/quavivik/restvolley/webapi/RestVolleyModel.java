package com.quavivik.restvolley.webapi;

/**
 * A response model that carries its own result code. RestVolley hands a parsed model whose code
 * differs from successCode() to onFail, even when the HTTP status was a success.
 */
public abstract class RestVolleyModel {

    public abstract int successCode();

    public abstract int getCode();

    public abstract void setCode(int code);

    public abstract String getMessage();

    public abstract void setMessage(String message);
}
