/*
 * Declares a single void method that takes only a user token and has no callback.
 */
package com.quavivik.ralnotor.business.logic;

public interface  LoginUserInfoProxy {
    
    /**
     * 获取听课助手页面铃铛小圆点的状态信息
     * @param userToken
     */
    void getScheduleDotStatus(String userToken);
    
}
