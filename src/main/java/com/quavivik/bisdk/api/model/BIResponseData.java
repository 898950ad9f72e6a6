package com.quavivik.bisdk.api.model;

import java.io.Serializable;

/**
 * Answer of the BI server to an upload.
 */
public class BIResponseData implements Serializable {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BIResponseData{status=" + status + ", message='" + message + "'}";
    }
}
