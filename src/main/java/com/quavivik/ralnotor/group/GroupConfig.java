/*
 * Holds the group module's server paths and a 1080 width value.
 */
package com.quavivik.ralnotor.group;

/**
 * 群组配置数据
 */
public class GroupConfig {

    public static final int WIDTH_1080 = 1080;

    /**
     * The query type separates avatar uploads from banner content uploads.
     */
    public static final String UPLOAD_GROUP_AVATAR_URL = "/file/v1/upload_image?type=group.avatar";
    public static final String UPLOAD_GROUP_BANNER_IMAGE_URL = "/file/v1/upload_image?type=content";

    //分类接口地址
    public static final String CATEGORY_SUBMIT_URL = "mbiz/category/submit";
    //签署合约路径
    public static final String CHARGE_GROUP_PROTOCAL_URL = "m/group/Agreement";
}
