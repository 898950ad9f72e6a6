/*
 * Integer channel codes naming which screen or avatar opened the personal module; -1 stands for no
 * channel and the rest lie between 1 and 23.
 */
package com.quavivik.ralnotor.bridge.router.constant;

/**
 * 定义与Personal模块相关的路由channel
 */
public class PersonalRouterChannel {
    /**
     * Kept negative so it can never collide with any of the positive channel codes below.
     */
    public static final int VALUE_CHANNEL_NONE = -1;
    public static final int VALUE_CHANNEL_GROUP_LIVE_CHAT_AVATAR = 1;
    public static final int VALUE_CHANNEL_GROUP_MIC_LIST_AVATAR = 2;
    public static final int VALUE_CHANNEL_ROOM_AVATAR = 3;
    public static final int VALUE_CHANNEL_GROUP_CHAT_AVATAR = 4;
    public static final int VALUE_CHANNEL_GROUP_MEMBER_LIST_AVATAR = 5;
    public static final int VALUE_CHANNEL_USER_CHAT_AVATAR = 6;
    public static final int VALUE_CHANNEL_USER_CHAT_DETAIL = 7;
    public static final int VALUE_CHANNEL_DISICUSS_CHAT_AVATAR = 8;
    public static final int VALUE_CHANNEL_SEARCH_AVATAR = 9;
    public static final int VALUE_CHANNEL_FOLLOWING_LIST_AVATAR = 10;
    public static final int VALUE_CHANNEL_FANS_LIST_AVATAR = 11;
    public static final int VALUE_CHANNEL_PERSON_PAGE = 12;
    public static final int VALUE_CHANNEL_ME_FRAGMENT = 13;
    public static final int VALUE_CHANNEL_NEW_FRIEND = 14;
    public static final int VALUE_CHANNEL_STYUDY_CIRCLE = 15;
    public static final int VALUE_CHANNEL_PROGRAM = 16;
    public static final int VALUE_CHANNEL_CARD_HEAD = 17;
    public static final int VALUE_CHANNEL_DISCOVERY = 18;
    public static final int VALUE_CHANNEL_CARD_NICK = 19;
    /**
     * Code 20 is not assigned because the sequence jumps from 19 to 21, so a new channel needs a
     * value that no constant here already uses.
     */
    public static final int VALUE_CHANNEL_PROGRAMME = 21;
    public static final int VALUE_CHANNEL_WEIKE = 22;
    public static final int VALUE_CHANNEL_SEARCH = 23;

}
