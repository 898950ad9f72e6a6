/*
 * Reports visibility changes of the soft keyboard and the input content panel through two boolean
 * callbacks.
 */
package com.quavivik.ralnotor.listener;

public interface OnInputPanelStateChangeListener {

    /**
     * 软键盘状态
     *
     * @param isShowing
     */
    public void onKeyboardShowing(boolean isShowing);

    /**
     * 输入内容面板的状态
     *
     * @param isShowing
     */
    public void onInputContentPanelShowing(boolean isShowing);

}
