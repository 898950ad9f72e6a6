/*
 * String keys and int codes shared by the small-class screens: a source tag key, a redirect path,
 * result and extra keys, a request code, page-source tags and the statuses a student can have in a
 * voice live room.
 */
package com.quavivik.ralnotor.module.tgroup.constant;

/**
 * 小班常量信息
 */

public class Constants {
    // 进入页面的来源
    public static final String FROM_TAG = "from_tag";
    public static final String CLASS_REDIRECT_PATH = "redirect/oauth";
    public static final String CASHIER_CLOED_RALNOTOR_REWARD_ID = "1003"; // 打赏
    public static final String RESULT_GROUP_NICK_NAME = "groupNickName";

    public static final int REQUEST_CODE_AT = 10;

    public static final int EXTRA_FOR_INVITE = 1;
    public static final int EXTRA_FOR_DETAIL = 2;
    public static final String EXTRA_FOR_WHAT = "extra_for_what";
    public static final String EXTRA_INVITE_FROM_ID = "extra_invite_from_id";
    public static final String EXTRA_INVITE_FROM_DOMAIN = "extra_invite_from_domain";

    /**
     * The three page-source tags are 0, 1 and 2, so any code comparing a FROM_TAG value relies on
     * them staying distinct.
     */
    public static final int TAG_FROM_OTHERS = 0;
    public static final int TAG_FROM_GROUP_CHAT = 1;
    public static final int TAG_FROM_GROUP_LIVE = 2;

    // 匿名状态中断的结果码
    public static final int ANONYMOUS_INTERRUPT_RESULT = 3;

    /**
     * 学生在语音直播间的状态
     */
    public static final int USER_STATUS_NORMAL = 0; // 普通状态
    /**
     * Statuses run from 0 to 4 with one value each, so a single int holds exactly one status at a
     * time.
     */
    public static final int USER_STATUS_LECTURE = 1; // 讲课状态
    public static final int USER_STATUS_ON_VIDEO = 2; // 上视频麦状态
    public static final int USER_STATUS_ON_MIC = 3; // 上语音麦状态
    public static final int USER_STATUS_ON_HANDUP = 4; // 举手状态
}
