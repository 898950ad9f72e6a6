/*
 * Holds the PascalCase field-name strings for a room: id, name, the IsCollect, IsHot and IsTop
 * marks, online count, web link, language, icon, event details, summary and pinyin.
 */
package com.quavivik.ralnotor.db;

public final class CTRoomConst {

    public static final String ID = "ID";

    /**
     * RoomID and RoomName match the values in CTMyOpenClassConst.
     */
    public static final String ROOMID = "RoomID";

    public static final String ROOM_NAME = "RoomName";

    public static final String ISCOLLECT = "IsCollect";

    public static final String ONLINE = "Online";

    public static final String WEBURL = "WebUrl";

    public static final String LANG = "Lang";

    public static final String ISHOT = "IsHot";
    
    public static final String ICON = "Icon";
    
    /**
     * These four constants are spelled the same as their values, unlike the upper-case names above
     * them.
     */
    public static final String EventName = "EventName";
    
    public static final String EventStartTime = "EventStartTime";
    
    public static final String EventEndTime = "EventEndTime";
    
    public static final String EventID = "EventID";
    
    public static final String ISTOP = "IsTop";
    
    public static final String SUMMARY = "Summary";
    
    public static final String PINYIN = "Pinyin";
}
