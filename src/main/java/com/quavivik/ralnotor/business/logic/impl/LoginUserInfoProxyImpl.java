/*
 * Fetches the schedule red-dot status for a token from the remote login user info service. On
 * success it stores the status in LogicStatusManager and tells the UI proxy about a schedule red
 * dot. The callback-based service call is wrapped in an Observable: the service callback chooses
 * between onNext/onComplete and onError, and the subscriber stores and notifies on the executor
 * scheduler. One lazily created instance is shared through getInstance.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.LoginUserInfoProxy;
import com.quavivik.ralnotor.business.main.object.RedDotVo;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.rxjava.exception.RxException;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.business.BaseResponseVo;
import com.quavivik.ralnotor.model.business.UserDotStatusVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class LoginUserInfoProxyImpl implements LoginUserInfoProxy {
    private static final String TAG = "LoginUserInfoProxyImpl";
    private static LoginUserInfoProxyImpl instance;
    private static byte[] lock = new byte[0];

    private LoginUserInfoProxyImpl() {

    }

    /**
     * The second null check inside the lock stops threads that raced past the first check from
     * creating a second instance.
     */
    public static LoginUserInfoProxyImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LoginUserInfoProxyImpl();
                }
                return instance;
            }
        }
        return instance;
    }


    @Override
    public void getScheduleDotStatus(final String token) {
         // The service call starts when the Observable is subscribed, on the Android main thread,
         // and the result is handled on the HJExecutorManager scheduler. Each getScheduleDotStatus
         // call makes one request, and the returned Disposable is not kept.
         Observable.create(new ObservableOnSubscribe<UserDotStatusVo>() {
            @Override
            public void subscribe(final ObservableEmitter<UserDotStatusVo> emitter) throws Exception {
                RemoteServiceFactory.getInstance().getLoginUserInfoService().getScheduleDotStatus(token,new ServiceCallBack<String>() {
                    @Override
                    public void onSuccess(String rspContent) {
                        // Nothing is emitted once the subscriber has disposed, so a late callback
                        // has no effect.
                        if (!emitter.isDisposed()) {
                            BaseResponseVo userDotStatusBaseResponseVo=LogicVoConvertUtils.convertJsonToBaseResponseVo(rspContent);
                            // An unparsable body and a successful response with empty data both
                            // end the stream with code -400 and "data is null". A response not
                            // marked as success carries the server's own status and message
                            // instead.
                            if (userDotStatusBaseResponseVo == null) {
                                emitter.onError(new RxException(-400, "data is null"));
                                return;
                            }
                            if(userDotStatusBaseResponseVo.isSuccess())
                            {
                                String data = userDotStatusBaseResponseVo.getData();
                                if (TextUtils.isEmpty(data)) {
                                    emitter.onError(new RxException(-400, "data is null"));
                                } else{
                                    UserDotStatusVo userDotStatusVo = JSONUtils.fromJsonString(data, new TypeToken<UserDotStatusVo>(){}.getType());
                                    emitter.onNext(userDotStatusVo);
                                    emitter.onComplete();
                                }
                            }else{
                                emitter.onError(new RxException(userDotStatusBaseResponseVo.getStatus(), userDotStatusBaseResponseVo
                                        .getMessage()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String reason) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RxException(code, reason));
                        }
                        // The failure is logged even when the emitter was already disposed.
                        LogUtils.d(TAG, "getScheduleDotStatus failure:" + code);
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(HJExecutorManager.executeScheduler())
                .subscribe(new Consumer<UserDotStatusVo>() {
            @Override
            public void accept(UserDotStatusVo result) throws Exception {
                // Only a value equal to the string "true" becomes true, so "TRUE" or "1" is stored
                // as false. A null result or null show-dot value skips both the storing and the
                // notification.
                if (result != null && result.getShowDot() != null){
                    result.setShowDot(result.getShowDot().equals("true")?true:false);
                    LogicStatusManager.getInstance().setUserDotStatusVo(result);

                    RedDotVo redDotVo = new RedDotVo();
                    redDotVo.setType(RedDotVo.TYPE.SCHEDULE);
                    ProxyFactory.getInstance().getUINotifyProxy().notifyRedDotsObservable(redDotVo);
                }
            }
        }, new Consumer<Throwable>() {
            // The error and completion handlers do nothing, so after any failure the stored dot
            // status stays as it was and no red dot is notified.
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
    }





    }
