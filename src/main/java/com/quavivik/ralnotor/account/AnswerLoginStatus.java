package com.quavivik.ralnotor.account;

/**
 * 答题登录鉴权状态
 */
public enum AnswerLoginStatus {
    /**
     * 未登录
     */
    STATUS_NONE,

    /**
     * 登录中
     */
    STATUS_ING,

    /**
     * 登录完成
     */
    STATUS_DONE
}
