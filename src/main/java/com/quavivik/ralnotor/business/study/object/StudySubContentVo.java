package com.quavivik.ralnotor.business.study.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * A part of a study account's message: its title, digest, picture and the scheme it opens.
 */
@DoNotStrip
public class StudySubContentVo {

    private String title;
    private String digest;
    private String img;
    private String action;

    public String getTitle() {
        return title;
    }

    public String getDigest() {
        return digest;
    }

    public String getImg() {
        return img;
    }

    /** The scheme that a tap on this part opens. */
    public String getAction() {
        return action;
    }
}
