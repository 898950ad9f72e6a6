package com.quavivik.ralnotor.model.base;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import java.io.Serializable;

/**
 * The frame of an answer of the app's web APIs: the older ones carry a code, the newer ones a
 * status (0 is success for both) and a message.
 */
@DoNotStrip
public class BaseVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private int status;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return status == 0 && code == 0;
    }
}
