/*
 * Keeps one third-party token and user id in preferences, and later sends them to the account API
 * to bind that identity to the signed-in user. saveWeiboTokenAndUID must run before bindWeibo,
 * which reads both values back and fails locally when either is missing. clearWeiboTokenAndUID
 * removes them, and results reach the caller through a BindCallback that may be null.
 */
package com.quavivik.account.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.account.AccountManager;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.BaseAccountModel;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.hsinterface.http.HJAPICallback;

/**
 * 单点登录（SSO）
 */
@Deprecated
public class SSOUtil {
    /**
     * 保存微博Token和UID
     * @param context 上下文
     * @param weiboUID weiboUID
     * @param weiboAccessToken weiboAccessToken
     */
    public static void saveWeiboTokenAndUID(Context context, String weiboUID, String weiboAccessToken) {
        // Uses fixed preference keys; the getters read the same keys with "" as the default, which
        // is what bindWeibo tests for.
        PreferenceHelper.instance(context).putString("weibo_access_token", weiboAccessToken);
        PreferenceHelper.instance(context).putString("weibo_uid", weiboUID);
    }

    /**
     * 清除微博Token和UID
     * @param context 上下文
     */
    public static void clearWeiboTokenAndUID(Context context) {
        PreferenceHelper.instance(context).remove("weibo_access_token");
        PreferenceHelper.instance(context).remove("weibo_uid");
    }
    /**
     * 获取微博AccessToken值
     * @param context 上下文
     * @return AccessToken值
     */
    public static String getWeiboAccessToken(Context context){
        return PreferenceHelper.instance(context).getString("weibo_access_token","");
    }

    /**
     * 获取微博UID值
     * @param context 上下文
     * @return UID值
     */
    public static String getWeiboUID(Context context){
        return PreferenceHelper.instance(context).getString("weibo_uid","");
    }

    /**
     * 绑定微博
     * @param context 上下文
     * @param callback 结果回调
     */
    public static void bindWeibo(Context context,final BindCallback callback){
        String weiboAccessToken = getWeiboAccessToken(context);
        String weiboUID = getWeiboUID(context);
        // An empty token or uid fails with code 30001 and no network request is made.
        if(TextUtils.isEmpty(weiboAccessToken) || TextUtils.isEmpty(weiboUID)){
            if(callback != null){
                callback.onFail(30001,"授权失败");
            }
            return;
        }
        // Sends the stored uid and token together with the current user token from AccountManager;
        // 1001 is passed unchanged as the first argument.
        AccountAPI.bindThirdPart(1001, weiboUID, weiboAccessToken, AccountManager.instance().getUserToken(), new HJAPICallback<BaseAccountModel>() {

            @Override
            public boolean onRequestFail(BaseAccountModel data, int status) {
                if(null != callback){
                    // Passes the code and message from the failed response straight to the caller.
                    callback.onFail(data.getCode(),data.getMessage());
                }
                return true;
            }

            @Override
            public void onRequestSuccess(BaseAccountModel model, int status) {
                int code = model.getCode();
                // A response can reach onRequestSuccess and still carry a failing code.
                // isSuccessCode decides, and a failing code goes to onFail with the model's
                // message.
                if(model.isSuccessCode(code)){
                    if(callback != null){
                        callback.onSuccess();
                    }
                }else {
                    if(callback != null){
                        callback.onFail(code,model.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Receives the bind outcome: onSuccess with no data, or onFail with a code and message, either
     * 30001 from the local check or those from the account response.
     */
    public interface BindCallback{

        void onSuccess();

        void onFail(int errorCode, String message);
    }




}
