/*
 * String source tags for the group zone: four origins tied to the space, management and messages,
 * plus one for my assignments.
 */
package com.quavivik.ralnotor.bridge.router.constant;

public class GroupZoneChannel {
    /**
     * 云校空间来源标识
     */
    public static final String VALUE_SOURCE_SPACE = "space";
    public static final String VALUE_SOURCE_MANAGEMENT = "management";
    public static final String VALUE_SOURCE_SYSTEM_MESSAGE = "system_message";
    public static final String VALUE_SOURCE_GROUP_MESSAGE = "group_message";

    /**
     * 我的作业
     */
    public static final String VALUE_SOURCE_MY_ASSIGNMENT = "my_assignment";
}
