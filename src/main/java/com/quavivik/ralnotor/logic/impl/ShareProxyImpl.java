/*
 * Forwards share requests to the remote share service: teacher info, paged share content, share
 * groups with or without a group id, and share list content. Each method wraps the caller's
 * callback in a service callback that passes success data, or the error code and message, through
 * without change. No data is cached or transformed here. The class has no state beyond a single
 * lazily created instance, reached through getInstance.
 */
package com.quavivik.ralnotor.logic.impl;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.logic.ShareProxy;
import com.quavivik.ralnotor.model.ShareContentModel;
import com.quavivik.ralnotor.model.ShareGroupModel;
import com.quavivik.ralnotor.module.share.ShareReqData;
import com.quavivik.ralnotor.module.share.ShareResData;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;

public class ShareProxyImpl implements ShareProxy {
    private static byte[] lock = new byte[0];
    private static ShareProxyImpl instance = null;

    /**
     * Double-checked creation under the lock, so only one instance is built even when first calls
     * race. After that, the stored instance is returned without locking.
     */
    public static ShareProxyImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ShareProxyImpl();
                }
                return instance;
            }

        }
        return instance;

    }

    private ShareProxyImpl() {

    }


    /**
     * Forwards the teacher id and nSize as given. The result string is relayed untouched, and the
     * callback is invoked without a null check, so callers must pass one.
     */
    @Override
    public void getTeacherInfo(String teacherId, int nSize, final ProxyCallBack<String> callback) {
        RemoteServiceFactory.getInstance().getShareService().
                getTeacherInfo(teacherId, nSize, new ServiceCallBack<String>() {

                    @Override
                    public void onSuccess(String teacherInfo) {
                        callback.onSuccess(teacherInfo);
                    }

                    @Override
                    public void onFailure(Integer errorCode, String message) {
                        callback.onFailure(errorCode, message);
                    }
                });

    }

    /**
     * Paging values go straight to the service method named ShareContent. A failure passes the
     * service's code and message through unchanged.
     */
    @Override
    public void getShareContent(int nPageIndex, int nPageSize, final ProxyCallBack<ShareContentModel> callback) {
        RemoteServiceFactory.getInstance().getShareService().
                ShareContent(nPageIndex, nPageSize, new ServiceCallBack<ShareContentModel>() {

                    @Override
                    public void onSuccess(ShareContentModel obj) {
                        callback.onSuccess(obj);
                    }

                    @Override
                    public void onFailure(Integer errorCode, String message) {
                        callback.onFailure(errorCode, message);
                    }
                });

    }

    /**
     * This overload sends a group id along with the type. The overload below sends only the type.
     * Both deliver a ShareGroupModel through the same kind of pass-through callback.
     */
    @Override
    public void getShareGroup(String groupId, int type, final ProxyCallBack<ShareGroupModel> callback) {
        RemoteServiceFactory.getInstance().getShareService().
                getShareGroup(groupId, type, new ServiceCallBack<ShareGroupModel>() {

                    @Override
                    public void onSuccess(ShareGroupModel obj) {
                        callback.onSuccess(obj);

                    }

                    @Override
                    public void onFailure(Integer errorCode, String message) {
                        callback.onFailure(errorCode, message);
                    }
                });

    }

    /**
     * Hands the request object to the service as it is and returns the ShareResData reply
     * unchanged. shareCallBack must be non-null.
     */
    @Override
    public void getShareListContent(ShareReqData shareReq, final ProxyCallBack<ShareResData> shareCallBack) {
        RemoteServiceFactory.getInstance().getShareService().
                getShareListContent(shareReq, new ServiceCallBack<ShareResData>() {

                    @Override
                    public void onSuccess(ShareResData shareResData) {
                        shareCallBack.onSuccess(shareResData);
                    }

                    @Override
                    public void onFailure(Integer errorCode, String message) {
                        shareCallBack.onFailure(errorCode, message);
                    }
                });
    }

    /**
     * Asks the service for share group data by type alone, with no group id.
     */
    @Override
    public void getShareGroup(int type, final ProxyCallBack<ShareGroupModel> callback) {
        RemoteServiceFactory.getInstance().getShareService().
                getShareGroup(type, new ServiceCallBack<ShareGroupModel>() {

                    @Override
                    public void onSuccess(ShareGroupModel shareResData) {
                        callback.onSuccess(shareResData);
                    }

                    @Override
                    public void onFailure(Integer errorCode, String message) {
                        callback.onFailure(errorCode, message);
                    }
                });
    }
}
