/*
 * Integer topic post type codes for the group zone, numbered 1 to 4; no type uses zero.
 */
package com.quavivik.ralnotor.bridge.router.constant;

public class GroupZoneConstants {
    /**
     * 帖子类型—普通帖子
     */
    public static final int TYPE_TOPIC_NORMAL = 1;
    /**
     * 帖子类型—作业帖子
     */
    public static final int TYPE_TOPIC_ASSIGNMENT = 2;
    /**
     * 帖子类型—笔验帖子
     */
    public static final int TYPE_TOPIC_BEIYAN = 3;
    /**
     * 帖子类型—试卷帖子
     */
    public static final int TYPE_TOPIC_TEST_PAPER = 4;
}
