package com.quavivik.ralnotor.distribution.scheme;

/**
 * 用户信息页面的 scheme 参数
 * */
public class DistributionSchemeConfig {

    /**
     * 分销商信息页面
     * 打开参数：
     *  用户 id userId
     *  用户名 userName
     *  用户呢称 nickName
     *  用户头像 avatar
     *  用户手机 mobile
     * */
    public static final String PATH_PROMOTER_DETAIL = "promoter_detail";

    // 用户 id 字段对应的 key
    public static final String QUERY_USER_ID = "userId";

    // 用户名 字段对应的 key
    public static final String QUERY_USER_NAME = "userName";

    // 用户呢称 字段对应的 key
    public static final String QUERY_NICK_NAME = "nickName";

    // 用户头像 字段对应的 key
    public static final String QUERY_AVATAR = "avatar";

    // 用户手机 字段对应的 key
    public static final String QUERY_MOBILE = "mobile";
}
