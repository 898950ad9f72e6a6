/*
 * Passes avatar uploads to AccountAPI.updateAvatar and adapts its AdsRequestCallback results to
 * the app's ServiceCallBack. Callers share one instance that getInstance creates on first use.
 */
package com.quavivik.ralnotor.remote.http.impl;

import com.quavivik.account.api.AccountAPI;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.remote.ThirdPartyService;

import support.AdsRequestCallback;

/**
 * FileName:ThirdPartyServiceImpl Description: 第三方接口
 * 
 */
public class ThirdPartyServiceImpl implements ThirdPartyService {

    private static byte[] lock = new byte[0]; // 单例锁
    private static ThirdPartyServiceImpl instance = null;

    private ThirdPartyServiceImpl() {
    }

    public static ThirdPartyServiceImpl getInstance() {

        if (null == ThirdPartyServiceImpl.instance) {
            synchronized (lock) {
                if (null == ThirdPartyServiceImpl.instance) {
                    ThirdPartyServiceImpl.instance = new ThirdPartyServiceImpl();
                }

                return ThirdPartyServiceImpl.instance;
            }
        }
        return ThirdPartyServiceImpl.instance;
    }

    @Override
    public void uploadAvatar(String imagePath, String imageData, final ServiceCallBack<String> serviceCallBack) {

        // imagePath and imageData go to AccountAPI unchanged. A null serviceCallBack is allowed,
        // and the outcome is then dropped.
        AccountAPI.updateAvatar(imagePath, imageData, new AdsRequestCallback<String>() {
            @Override
            public void onRequestSuccess(String result, int code) {
                if (null != serviceCallBack) {
                    // The numeric code that comes with a success is not passed on.
                    serviceCallBack.onSuccess(result);
                }
            }

            @Override
            public void onRequestFail(String errorMsg, int errorCode) {
                if (null != serviceCallBack) {
                    // The argument order flips here: the library reports the message first and
                    // then the code, while ServiceCallBack takes the code first.
                    serviceCallBack.onFailure(errorCode, errorMsg);
                }
            }
        });
    }
}
