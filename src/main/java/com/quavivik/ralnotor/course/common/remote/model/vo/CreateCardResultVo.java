package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;

/**
 * The result of saving a lesson's cards.
 */
public class CreateCardResultVo implements Serializable {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
