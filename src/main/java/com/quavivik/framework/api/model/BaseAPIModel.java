package com.quavivik.framework.api.model;

import java.io.Serializable;

/** Response data that carries a status code, and says which codes mean success. */
public abstract class BaseAPIModel implements Serializable {

    public abstract int getCode();

    public abstract boolean isSuccessCode(int code);
}
