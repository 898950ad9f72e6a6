/*
 * Plain holder for one red-dot value: the caller sets a TYPE and reads it back; nothing else is
 * stored.
 */
package com.quavivik.ralnotor.business.main.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class RedDotVo {

    public static enum TYPE {
        FANS,

        LOOK_BACK,
        MY_SUBSCRIBE,
        HELP_FEEDBACK,
        TEACHER,
        TEACHER_ACTIVITY, //新活动：小红点在更多的活动以及着色
        TEACHER_ACTIVITY_DOT, //小红点在更多的活动入口（不着色）
        STUDY_ALARM,
        ASSIGNMENT,
        SCHEDULE,

    }

    /**
     * Package-private, and null until setType is called.
     */
    TYPE type;

    public void setType(TYPE type) {
        this.type = type;
    }

    public TYPE getType() {
        return type;
    }


}
