package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * Whether a lesson belongs to a programme.
 */
@DoNotStrip
public class ProgramSeriesExistVo {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
