package com.quavivik.ralnotor.evaluate.model;

import java.io.Serializable;

/**
 * Whether a rating operation (stick, complain) or the rate ability check succeeded.
 */
public class CCRatingResultVo implements Serializable {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
