package com.quavivik.ralnotor.comment.remote.model.vo;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time limit of a homework: its content shows from startAt on, and answers are taken until
 * endAt (server times, yyyy-MM-dd'T'HH:mm:ssZ).
 */
public class CustomWorkExtendVo implements Serializable {

    private static final String SERVER_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private String startAt;
    private String endAt;

    public String getStartAt() {
        return startAt;
    }

    public String getEndAt() {
        return endAt;
    }

    /**
     * Whether the start time has come; a homework without a start time (or with one that does not
     * parse) is open from the first.
     */
    public boolean arrivalStartTime() {
        if (TextUtils.isEmpty(startAt)) {
            return true;
        }
        try {
            Date start = new SimpleDateFormat(SERVER_TIME_FORMAT, Locale.US).parse(startAt);
            return start == null || System.currentTimeMillis() >= start.getTime();
        } catch (ParseException e) {
            return true;
        }
    }
}
