package com.quavivik.ralnotor.module.person.listener;

/**
 * 关注、粉丝数量变化监听器
 */
public interface FansFocusMeListener {
    /**
     * 粉丝数量变化回调
     * @param changedNumber
     */
	public void onNotify(int changedNumber);
}
