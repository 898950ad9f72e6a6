/*
 * String keys for timer messages: one action name and two parameter names.
 */
package com.quavivik.hsibusiness.timer;

public class TimeMsg {

    public static final String ACTION_CHANGED = "changed";

    public static final String PARAM_DURATION = "duration";

    public static final String TIME = "time";
}
