/*
 * Shared constants for the search screens. The KEY_ strings are keys, VALUE_CONTACT and VALUE_FIND
 * are string values, the FROM_ ints run from 0 to 8, and the VALUE_LOCAL_ ints run from 1 to 5.
 */
package com.quavivik.ralnotor.module.search.constant;

/**
 * The FROM_ codes and the VALUE_LOCAL_ indexes overlap in value, since 1 to 5 occur in both sets.
 * A bare number therefore cannot tell which set it came from, and the key it was stored under must
 * be known.
 */
public class Constants {

    /**
     * 从哪跳转进入的搜索界面
     */
    public static final String KEY_FROM         = "from";

    /**
     * 发现界面搜索类型：0discovery、1local、2cctalk
     */
    public static final String KEY_TYPE         = "type";

    /**
     * 搜索关键词
     */
    public static final String KEY_KEYWORD      = "keyword";

    /**
     * 搜索关键词联系人类型
     */
    public static final String VALUE_CONTACT    = "contact";

    /**
     * VALUE_FIND is a string, like VALUE_CONTACT, unlike the int VALUE_LOCAL_ indexes further
     * down.
     */
    public static final String VALUE_FIND       = "find";

    /**
     * Each of these four keys has a string value distinct from the earlier keys, so all of them
     * can sit in one key-value map without collisions.
     */
    public static final String KEY_HOT_WORD     = "hot_word";

    public static final String KEY_POSITION     = "position";

    public static final String KEY_PARENT       = "parent";

    public static final String KEY_FILTER       = "filter";

    /**
     * 发现-进入从CCTalk首页进行过滤搜索
     */
    public static final int FROM_DISCOVERY              = 0;

    /**
     * 首页-联系人添加，进入通知栏搜索
     */
    public static final int FROM_LOCAL                  = 1;

    /**
     * 首页-联系人添加，进入添加搜索
     */
    public static final int FROM_RALNOTOR                 = 2;

    /**
     * 首页-添加，进入通知栏搜索
     */
    public static final int FROM_RALNOTOR_ADD             = 3;

    /**
     * 通讯录-联系人，进入通知栏搜索
     */
    public static final int FROM_CONTACT               = 4;

    /**
     * 通讯录-添加联系人，进入添加搜索
     */
    public static final int FROM_CONTACT_ADD           = 5;

    /**
     * 通用搜索界面，有分类，联系人，群组，讨论组，课程，公号
     */
    public static final int FROM_COMPLEX                = 6;

    /**
     * 粉丝，进入的老师或者自己的资料页粉丝列表
     */
    public static final int FROM_FANS                   = 7;

    /**
     * 广场
     */
    public static final int FROM_SQUARE                 = 8;

    /**
     * 搜索-联系人 index
     */
    public static final int VALUE_LOCAL_CONTACT         = 1;

    /**
     * 搜索-群组 index
     */
    public static final int VALUE_LOCAL_GROUP           = 2;

    /**
     * 搜索-讨论组 index
     */
    public static final int VALUE_LOCAL_DISCUSS         = 3;

    /**
     * 搜索-课程 index
     */
    public static final int VALUE_LOCAL_CLASS           = 4;

    /**
     * 搜索-公号 index
     */
    public static final int VALUE_LOCAL_OFFICIAL        = 5;
}
