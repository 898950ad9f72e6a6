/*
 * Integer and string codes used by the group-chat code: group status, page size, create and edit
 * operations, query scopes, member roles, mention entry types, charge flags, group modes and open
 * types, verification types, chat actions, server status codes, and hand-raise and mic queue
 * states. Many values are written as shifts, but within a block they work as distinct codes, not
 * flags that can be combined. For example 0x01 << 1 | 0x01 is 3, the same as OR-ing the codes 1
 * and 2.
 */
package com.quavivik.ralnotor.business.tgroup.constant;

public class Constant {

    /**
     * INIT_STATUS shares the value 0 with GROUP_STATUS_UNACTIVE, so a raw 0 alone does not say
     * which of the two was meant.
     */
    public static final int INIT_STATUS                 = 0;
    public static final int MAX_RECENT_GROUP_COUNT      = 300;

    /**
     * Group status uses -1 for unknown, 0 for inactive and 1 for active, so unknown stays apart
     * from both real states.
     */
    public static final int GROUP_STATUS_UNKNOW         = -1;

    public static final int GROUP_STATUS_UNACTIVE       = 0;

    public static final int GROUP_STATUS_ACTIVE         = 1;

    public static final int DEFAULT_PAGE_SIZE           = 20;

    /*-------------------发起群聊中操作值-----------------------*/
    public static final String EXTRA_OPERATE_TYPE       = "extra_operate_type";
    /**
     * 发起群聊操作
     */
    public static final int GROUP_OPERATOR_CREATE       = 0x01;
    /**
     * 编辑操作
     */
    public static final int GROUP_OPERATOR_EDIT         = 0x01 << 1;
    /*-------------------发起群聊结束---------------------------*/

    public static final String LOCAL_CACHE_PIC_PREFIX   = "local_cache_pic_prefix";

    /*-------------------群聊查询相关关键字----------------------*/

    /**
     * 全部群聊
     */
    public static final int GROUP_ALL                   = 0;

    /**
     * 群成员
     */
    public static final int GROUP_MEMBER                = 0x01;

    /*-------------------群成员状态查询相关关键字-----------------*/

    /**
     * 游客
     */
    public static final int ROLE_GROUP_VISITOR          = 0;

    /**
     * 待审核成员
     */
    public static final int ROLE_GROUP_UNMEMBER         = 0x01;

    /**
     * 成员
     */
    public static final int ROLE_GROUP_MEMBER           = 0x01 << 1;
    /*-------------------群聊查询相关关键字结束--------------------*/

    /*-------------------At界面，增加At类别   ------------------*/
    /**
     * 增加At用户
     */
    public static final int ADD_AT_TYPE_USER_SELECT     = 0x01;
    /**
     * 输入At用户
     */
    public static final int ADD_AT_TYPE_INPUT           = 0x01 << 1;
    /*-------------------At界面结束--------------------------*/

    /*-------------------是否为付费或限制群----------------------*/

    /**
     * 普通群
     */
    public static final int IS_CHARGE_NO                = 0;
    /**
     * 付费或限制群
     */
    public static final int IS_CHARGE_YES               = 0x01;
    /*-------------------查看用户名牌界面相关对象操作-----------------*/

    /**
     * 该值仅限讲师设置获取的名称使用
     */
    public final static int GROUP_USER_CARD_MAX_LENGTH  = 18;
    /*-------------------查看用户名牌界面相关对象操作结束--------------*/

    /*-------------------群类型相关------------------------------*/
    public static final int MODE_DIALOG                 = 0;

    public static final int MODE_CLASS                  = 1;

    /**
     * Open types run 0, 1 and 2 for public, private and charge.
     */
    public static final int OPEN_TYPE_PUBLIC            = 0;

    public static final int OPEN_TYPE_PRIVATE           = 1;

    public static final int OPEN_TYPE_CHARGE            = 2;
    /*-------------------群类型相关结束---------------------------*/

    /*-------------------群校验相关------------------------------*/
    public static final int VERIFY_TYPE_AUTO            = 0;

    /**
     * Verification types run 0, 1, 2 and 3; VERIFY_TYPE_CHARGE is 0x01 << 1 | 0x01, which is 3.
     */
    public static final int VERIFY_TYPE_NEED            = 0x01;

    public static final int VERIFY_TYPE_NO_AUTHORITY    = 0x01 << 1;

    public static final int VERIFY_TYPE_CHARGE          = 0x01 << 1 | 0x01;

    /*-------------------群校验相关结束---------------------------*/

    public static final int CHAT_NORAML                 = 0;

    /**
     * Chat mode is 0 for normal and 1 for live.
     */
    public static final int CHAT_LIVE                   = 1;

    public static final int CHAT_ACTION_ADD_FRIEND      = 0x01;


    /**
     * By value the chat action codes fill 1 through 7: ADD_FRIEND 1, SHARE_GROUP 2, USER_HEAD 3,
     * LONG_CLICK_USER_HEAD 4, MUTE_SET 5, VOICE_PLAY 6 and QUOTE_TEXT 7, although they are
     * declared in a different order.
     */
    public static final int CHAT_ACTION_LONG_CLICK_USER_HEAD = 0x01 << 2;

    public static final int CHAT_ACTION_SHARE_GROUP          = 0x01 << 1;

    public static final int CHAT_ACTION_USER_HEAD            = 0x01 << 1 | 0x01;

    public static final int CHAT_ACTION_MUTE_SET             = 0x01 << 2 | 0x01;

    public static final int CHAT_ACTION_VOICE_PLAY           = 0x01 << 2 | 0x01 << 1;

    /**
     * Same value as CHAT_ACTION_VOICE_PLAY (6), so a check on the action code cannot tell
     * continuous play from a single play.
     */
    public static final int CHAT_ACTION_VOICE_PLAY_CONTINUOUS   = CHAT_ACTION_VOICE_PLAY;
    public static final int CHAT_ACTION_QUOTE_TEXT              = 0x01 << 2 | 0x01 << 1 | 0x01;

    public static final int SERVER_STATUS_SUCCESS       = 0;

    /**
     * Server status codes are 0 for success and -1 for a parse error, plus this separate nonzero
     * code for a recall that ran over time.
     */
    public static final int SERVER_STATUS_RECALL_MSG_OVERTIME   = 0x8081;

    public static final int SERVER_STATUS_PARSER_ERROR  = -1;

    public static String EXTRA_MIC_ON                   = "extra_mic_on";

    /**
     * 不在任何队列中
     */
    public static final int IN_NONE_LIST_STATUS     = -1;

    /**
     * 处于举手队列中
     */
    public static final int IN_HAND_LIST_STATUS     = 1;

    /**
     * 处于上麦队列中
     */
    public static final int IN_MIC_LIST_STATUS      = 2;

    /**
     * 普通留座/留位操作：不操作
     */
    public static final int OPERATE_FORBID          = -1;

    /**
     * 普通留座/留位操作：初始化留座/留位
     */
    public static final int INIT_MIC_OR_HAND        = 0;

    /**
     * 普通留座/留位操作：成功留手后处于手上轮播队列
     */
    public static final int HAND_WAITING            = 1;

    /**
     * 普通留座/留位操作：成功放手后取消放手
     */
    public static final int HAND_COMPLETELY         = 0x01 << 1;

    /**
     * 普通留座/留位操作：上麦成功后程序走向操作
     */
    public static final int MIC_WAITING             = 0x01 << 1 | 0x01;

    /**
     * 普通留座/留位操作：放座（下麦）操作
     */
    public static final int MIC_COMPLETELY          = 0x01 << 2;
}
