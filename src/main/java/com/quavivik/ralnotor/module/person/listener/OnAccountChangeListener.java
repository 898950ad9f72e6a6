package com.quavivik.ralnotor.module.person.listener;

/**
 * 账户状态变化监听
 */
public interface OnAccountChangeListener {

    /**
     * 账户状态发生变化
     */
    public void onAccountChange();

}
