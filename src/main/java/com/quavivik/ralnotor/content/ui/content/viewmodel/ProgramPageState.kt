package com.quavivik.ralnotor.content.ui.content.viewmodel

/**
 * 节目页的页面状态
 */
enum class ProgramPageState {
    /** 加载中 */
    STATUS_LOADING,
    /** 加载成功 */
    STATUS_SUCCESS,
    /** 没有观看权限 */
    STATUS_NORMAL_NO_PERMISSION,
    /** 服务端返回没有权限 */
    STATUS_SERVER_NO_PERMISSION,
    /** 节目不存在 */
    STATUS_NOT_EXIST,
    /** 节目已删除 */
    STATUS_DELETED,
    /** 加载失败，可刷新重试 */
    STATUS_LOADING_FAILED_REFRESH,
    /** 服务端要求跳转（redirectUrl）出错 */
    STATUS_SERVER_REDIRECT_ERROR
}
