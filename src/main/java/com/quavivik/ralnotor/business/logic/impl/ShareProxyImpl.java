/*
 * Passes share requests (teacher info, share groups, share list content and a single programme) to
 * the remote share service and relays the replies to a ProxyCallBack. Every request except
 * getTeacherInfo first reads an access token. That token stays empty unless CCAccountSDK reports a
 * registered user. getInstance builds one shared instance on first use. Only getShareProgramme
 * inspects the reply: it unwraps a detail object from a ShareGroupModel envelope and maps its code
 * to success or failure.
 */
package com.quavivik.ralnotor.business.logic.impl;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.logic.ShareProxy;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.model.ShareGroupDetailVo;
import com.quavivik.ralnotor.model.ShareGroupModel;
import com.quavivik.ralnotor.model.share.ShareReqData;
import com.quavivik.ralnotor.model.share.ShareResData;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;

public class ShareProxyImpl implements ShareProxy
{
    /**
     * Assigned once by getInstance and reused afterwards. lock guards only that creation.
     */
    private static ShareProxyImpl instance = null;
    private static byte[] lock = new byte[0];

    /**
     * 构造
     */
    private ShareProxyImpl(){}

    /**
     * 获取实例
     *
     * @return ShareProxyImpl
     */
    public static ShareProxyImpl getInstance()
    {
        if (instance == null)
        {
            synchronized (lock)
            {
                if (instance == null)
                {
                    instance = new ShareProxyImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void getTeacherInfo(String  nickName,int sectionType,final ProxyCallBack<String> callBack)
    {
        // No token is sent here, and the service's string reply is relayed without any check.
        RemoteServiceFactory.getInstance().getShareService().getTeacherInfo(nickName,sectionType,new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                callBack.onSuccess(data);
            }

            @Override
            public void onFailure(Integer errorCode,
                                  String errorMessage) {
                callBack.onFailure(errorCode, errorMessage);
            }
        });
    }




    @Override
    public void getShareGroup(String wd, int sectionType, final ProxyCallBack<ShareGroupModel> callBack) {
        String token = "";
        // The token is fetched only for registered users. Anyone else sends the empty string, so
        // the service always receives some token argument.
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            token = CCAccountDataManager.getInstance().getAccessToken();
        }
        // This overload differs from the one taking only sectionType by passing the search word wd
        // through unchanged.
        RemoteServiceFactory.getInstance().getShareService().getShareGroup(wd, sectionType, token, new ServiceCallBack<ShareGroupModel>() {
            @Override
            public void onSuccess(ShareGroupModel data) {
                callBack.onSuccess(data);
            }

            @Override
            public void onFailure(Integer errorCode,
                                  String errorMessage) {
                callBack.onFailure(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void getShareListContent(ShareReqData data,final ProxyCallBack<ShareResData> callBack) {
        String token = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            token = CCAccountDataManager.getInstance().getAccessToken();
        }
        // The request object and token go to the service as given, and the reply is forwarded
        // unchecked, including null.
        RemoteServiceFactory.getInstance().getShareService().getShareListContent(data,token,new ServiceCallBack<ShareResData>() {
            @Override
            public void onSuccess(ShareResData data) {
                callBack.onSuccess(data);
            }

            @Override
            public void onFailure(Integer errorCode,
                                  String errorMessage) {
                callBack.onFailure(errorCode, errorMessage);
            }
        });
    }



    @Override
    public void getShareGroup(int sectionType, final ProxyCallBack<ShareGroupModel> callBack) {
        String token = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            token = CCAccountDataManager.getInstance().getAccessToken();
        }
        RemoteServiceFactory.getInstance().getShareService().getShareGroup(sectionType, token, new ServiceCallBack<ShareGroupModel>() {
            @Override
            public void onSuccess(ShareGroupModel data) {
                callBack.onSuccess(data);
            }

            @Override
            public void onFailure(Integer errorCode,
                                  String errorMessage) {
                callBack.onFailure(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void getShareProgramme(long programmeId, final ProxyCallBack<ShareGroupDetailVo> callBack) {
        String token = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            token = CCAccountDataManager.getInstance().getAccessToken();
        }
        // The service replies with a ShareGroupModel envelope while the caller expects a
        // ShareGroupDetailVo, so onSuccess below unwraps it.
        RemoteServiceFactory.getInstance().getShareService().getShareProgramme(programmeId, token, new ServiceCallBack<ShareGroupModel>() {
            @Override
            public void onSuccess(ShareGroupModel data) {
                if(data != null){
                    // Code 0 means success, and only the inner data is passed on. Any other code,
                    // for example 3, goes to onFailure with the envelope's message.
                    if(data.getCode() == 0){
                        callBack.onSuccess(data.getData());
                    }else {
                        callBack.onFailure(data.getCode(),data.getMessage());
                    }
                } else {
                    // A null envelope becomes failure -400, the same code the search proxy uses
                    // for a null hot-word result.
                    callBack.onFailure(-400,"result is null");
                }
            }

            @Override
            public void onFailure(Integer errorCode,
                                  String errorMessage) {
                callBack.onFailure(errorCode, errorMessage);
            }
        });
    }
}
