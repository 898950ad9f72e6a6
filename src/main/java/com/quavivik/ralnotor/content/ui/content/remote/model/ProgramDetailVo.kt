package com.quavivik.ralnotor.content.ui.content.remote.model

/**
 * 限时免费的状态 全程免费
 */
const val TRIAL_ALL = -1

/**
 * 支持缓存
 */
private const val ENABLE_CACHE = 1

/**
 * 有学习权限
 */
private const val HAVE_PERMISSION = 1

/**
 * 公开视频类型
 */
private const val PRIVATE_OPEN_TYPE = 1

/**
 * 点赞成功
 */
private const val LIKE_SUCCESS = 1

/**
 * 定制LOGO显示
 */
private const val SHOW_CUSTOM_LOGO = 1

/**
 * 付费直播间CHARGE_GROUP_TYPE
 */
private const val CHARGE_GROUP_TYPE = 1
