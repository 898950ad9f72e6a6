/*
 * Single-method interface that takes the same arguments as OCSDecrypterInterface.getUserSign.
 */
package com.mitalia.makerx.ocs.decrypt.listener;

public interface OCSRefreshUserSignInterface {

    // 主动向外界获取UserSign的接口
    String refreshUserSign(String biz, String token, long timeStamp, String salt);

}
