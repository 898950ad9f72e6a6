package com.quavivik.ralnotor.distribution.constant;

/**
 * 宣传相关常量
 * */
public class PromoteConstants {

    // 无网络，没有数据的情况
    public static final int STATE_EMPTY = 0;

    // 请求失败的情况
    public static final int STATE_FAIL = 1;

    // 请求中的情况
    public static final int STATE_LOADING = 2;

    // 请求成功，有内容
    public static final int STATE_CONTENT = 3;

    // 分销商信息-用户id
    public static final String PROMOTER_INFO_USER_ID = "extra_promoter_user_id";

    // 分销商信息-用户姓名
    public static final String PROMOTER_INFO_USER_NAME = "extra_promoter_user_name";

    // 分销商信息-用户昵称
    public static final String PROMOTER_INFO_USER_NICK = "extra_promoter_user_nick";

    // 分销商信息-用户头像
    public static final String PROMOTER_INFO_USER_AVATAR = "extra_promoter_user_avatar";

    // 分销商信息-用户手机
    public static final String PROMOTER_INFO_USER_MOBILE = "extra_promoter_user_mobile";

    // 解除关系
    public static final int PROMOTER_RELEASE_RELATIONSHIP_CODE = 1000;

    // 同意申请
    public static final int PROMOTER_ACCEPT_APPLY_CODE = 2000;

    // 拒绝申请
    public static final int PROMOTER_REJECT_APPLY_CODE = 3000;

    // 修改等级
    public static final int PROMOTER_MODIFY_LEVEL_CODE = 4000;

    // 传递返回的数据类型
    public static final String PROMOTER_RETURN_OPERATE_CODE = "return_data_operate_code";

    // 传递返回的类型
    public static final String PROMOTER_RETURN_PROMOTER_LEVEL = "return_data_promoter_level";
}
