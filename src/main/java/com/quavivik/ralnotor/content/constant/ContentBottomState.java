/*
 * Enumerates the bottom button states, each carrying a fixed int code from 1 to 5 that getCode
 * returns.
 */
package com.quavivik.ralnotor.content.constant;

public enum ContentBottomState {
    REVERSE_BTN_STATE_INITIAL(1),                 // 初始调用接口状态
    REVERSE_BTN_STATE_SUBSCRIBED(2),        // 已预约状态
    REVERSE_BTN_STATE_EXPIRED(3),       // 已过期状态
    REVERSE_BTN_STATE_MORE(4),      // 展示更多按钮
    REVERSE_BTN_STATE_INVALID(5),
    ;

    private final int code;
    public int getCode() {return code;}

    private ContentBottomState(int code)
    {
        this.code = code;
    }
}
