package com.quavivik.ralnotor.business.study.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * A part of a study account's message: its title.
 */
@DoNotStrip
public class StudySubContentVo {

    private String title;

    public String getTitle() {
        return title;
    }
}
