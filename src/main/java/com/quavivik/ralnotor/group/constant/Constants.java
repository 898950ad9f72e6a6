/*
 * Collects group constants: review states, business and group types, join verification modes, form
 * keys, relative help paths, extra and result keys, result codes and upload kinds.
 */
package com.quavivik.ralnotor.group.constant;

/**
 * 群相关的常量
 */

public class Constants {
    /**
     * The review states are not contiguous (0, 1, 5, -5), so compare against these names and do
     * not assume ordering or ranges.
     */
    public static final int CHECK_TYPE_NO_INFO = 0;
    public static final int CHECK_TYPE_REVIEWING = 1;
    public static final int CHECK_TYPE_PASS = 5;
    public static final int CHECK_TYPE_UNPASS = -5;

    public static final int BUSINESS_TYPE_BUSINESSINSTITUTION = 1;
    public static final int BUSINESS_TYPE_TEACHER = 2;

    public static final String KEY_GROUP_ID = "groupId";

    //群类型
    public static final int GROUP_TYPE_PUBLIC = 1;
    public static final int GROUP_TYPE_PRIVATE = 2;
    public static final int GROUP_TYPE_FEE = 3;

    //入群设置
    public static final int VERIFY_TYPE_NO_NEED = 0;
    public static final int VERIFY_TYPE_NEED = 1;
    public static final int VERIFY_TYPE_FORBID = 2;
    public static final int VERIFY_TYPE_PAY = 3;


    //是否支持搜索
    public static final int PUBLIC_SUPPORT_SEARCH = 1;

    //是否支持收费
    public static final int CHARGE_TYPE_SUPPORT = 1;

    //部分接口提交的key
    public static final String POST_TYPE_IS_PUBLIC = "ispublic";
    public static final String POST_TYPE_VERIFY_TYPE = "verifytype";
    public static final String POST_TYPE_PRICE = "price";

    //公共常量
    public static final String GROUP_TYPE_DESCRIPTION_PATH = "faq/100052";
    public static final String GROUP_MANAGE_EXPOSURE_URL = "faq/100207";
    public static final String GROUP_MANAGE_EXAMPLE_URL = "https://files.example/cc/img/20180608/2018060804391855896627.mp4";
    public static final String GROUP_MANAGE_MARKETING_URL = "faq/100212";
    public static final String COURSE_MANAGER_TIP_PATH = "faq/100054";

    /**
     * 群截图名字
     */
    public static final String SCREEN_CAPTURE_NAME = "screenCapture.jpg";

    public static final String EXTRA_GROUP_CONTENT_FORBID_AUTO_JOIN_LIVE = "group_content_forbid_auto_join_live";

    //成员信息相关
    public static final String EXTRA_FOR_WHAT = "extra_for_what";
    public static final String EXTRA_INVITE_FROM_ID = "extra_invite_from_id";
    public static final String EXTRA_INVITE_FROM_DOMAIN = "extra_invite_from_domain";
    public static final String EXTRA_DETAIL = "extra_detail";
    public static final int EXTRA_FOR_INVITE = 1;
    public static final int EXTRA_FOR_DETAIL = 2;
    /**
     * 昵称最终返回结果
     */
    public static final String RESULT_GROUP_NICK_NAME = "groupNickName";
    /**
     * 群成员地址
     */
    public static final String GROUP_MEMBER_ADD_PATH = "faq/100310";

    /**
     * 匿名聊天被中断返回结果
     */
    public static final int ANONYMOUS_INTERRUPT_RESULT = 3;

    /**
     * Upload kinds: 1 for the group avatar, 2 for the group cover.
     */
    public static final int UPLOAD_TYPE_GROUP_AVATAR = 1;
    public static final int UPLOAD_TYPE_GROUP_COVER = 2;
}
