/*
 * Holds the field-name strings for a reminder; ClassID, UserID, StartTime and EndTime repeat the
 * values in CTMyOpenClassConst.
 */
package com.quavivik.ralnotor.db;

public final class CTRemindConst {

    public static final String ID = "ID";

    public static final String USER_ID = "UserID";

    public static final String CLASS_ID = "ClassID";

    public static final String START_TIME = "StartTime";

    public static final String ENDTIME = "EndTime";

}
