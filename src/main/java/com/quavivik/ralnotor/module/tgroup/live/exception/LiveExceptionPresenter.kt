/*
 * Turns media engine callbacks into view updates and keeps the last known connection status. The
 * constructor binds the view, and registerMediaListener hands one listener object to the media
 * proxy. Connection callbacks then set mEngineConnectionStatus and, for engine types 1 or 3 only,
 * call the matching view method. getEngineConnectStatus returns whatever status was last written,
 * and setEngineType can change which engines reach the view at any time.
 */
package com.quavivik.ralnotor.module.tgroup.live.exception

import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.library.group.media.BaseMediaEventListener

class LiveExceptionPresenter(_view: LiveExceptionContract.View) :
    LiveExceptionContract.Presenter {


    /**
     * Reassigning this sends later callbacks to the new view, but only the first view had
     * setPresenter called from the constructor.
     */
    var view: LiveExceptionContract.View = _view

    /**
     * Defaults to 1, so callbacks reach the view even if setEngineType is never called.
     */
    private var mEngineType = 1;

    /**
     * Stays NONE until the first lost, enter or rejoin callback. Interruptions leave it unchanged.
     */
    private var mEngineConnectionStatus: EngineConnectStatus = EngineConnectStatus.NONE;

    /**
     * The same instance goes to register and unregister, so the proxy can match it on removal. TAG
     * is read only inside callbacks, which cannot fire before registration, so declaring it below
     * is fine.
     */
    private var evenListener: BaseMediaEventListener = object : BaseMediaEventListener() {
        // Warnings, errors, user join or leave, and network quality go only to the base listener
        // and change no view or status here.
        override fun onWarn(code: Int) {
            super.onWarn(code)
        }

        override fun onError(code: Int) {
            super.onError(code)
        }

        /*onConnectionLost 连接丢失*/
        override fun onConnectionLost() {
            super.onConnectionLost()
            LogUtils.d(
                TAG,
                java.lang.String.format(
                    "onConnectionLost: engineType:%d",
                    mEngineType
                )
            )
            // With engine type 2, a lost connection shows nothing on the view, yet
            // getEngineConnectStatus still returns CONNECT_FAIL.
            if (isAgoraOrAliyunEngine(mEngineType)) {
                view.setAudienceNetworkUnavailable();
            }
            mEngineConnectionStatus = EngineConnectStatus.CONNECT_FAIL
        }

        override fun onConnectionInterrupted() {
            super.onConnectionInterrupted()
            LogUtils.d(
                TAG,
                java.lang.String.format(
                    "onConnectionInterrupted: engineType:%d",
                    mEngineType
                )
            )
            // The status keeps its last value here, so a prior CONNECT_SUCCESS is still reported
            // while the view shows connecting.
            if (isAgoraOrAliyunEngine(mEngineType)) {
                view.setAudienceNetworkConnecting();
            }

        }

        override fun onEnterChannel(channel: String?, userId: Int, elapse: Int) {
            super.onEnterChannel(channel, userId, elapse)
            LogUtils.d(
                TAG,
                java.lang.String.format(
                    "onEnterChannel: engineType:%d, channel:%s, userId:%s, elapse:%d",
                    mEngineType,
                    channel,
                    userId.toString(),
                    elapse

                )
            )
            if (isAgoraOrAliyunEngine(mEngineType)) {
                view.setConnectionSuccess()
            }
            mEngineConnectionStatus = EngineConnectStatus.CONNECT_SUCCESS;
        }

        // Treated like a first entry: the status moves from CONNECT_FAIL back to CONNECT_SUCCESS.
        override fun onRejoinChannelSuccess(channel: String?, userId: Int, elapse: Int) {
            super.onRejoinChannelSuccess(channel, userId, elapse)
            LogUtils.d(
                TAG,
                java.lang.String.format(
                    "onRejoinChannelSuccess: engineType:%d, channel:%s, userId:%s, elapse:%d",
                    mEngineType,
                    channel,
                    userId.toString(),
                    elapse)
            )
            if (isAgoraOrAliyunEngine(mEngineType)) {
                view.setConnectionSuccess()
            }
            mEngineConnectionStatus = EngineConnectStatus.CONNECT_SUCCESS;

        }

        override fun onUserOffline(userId: Int, reason: Int) {
            super.onUserOffline(userId, reason)
        }

        override fun onUserJoined(userId: Int, elapse: Int) {
            super.onUserJoined(userId, elapse)
        }

        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            super.onNetworkQuality(uid, txQuality, rxQuality)
        }

    }

    private val TAG = "Live_Exception"

    private var mCurrentUserId: Int = 0;

    init {
        view.setPresenter(this)
        // Read once at construction, so a later account change does not update it.
        mCurrentUserId = CCAccountSDK.getInstance().userId;

    }


    override fun registerMediaListener() {
        ProxyFactory.getInstance().mediaProxy.registerMediaEvent(evenListener);
    }

    override fun unRegisterMediaListener() {
        ProxyFactory.getInstance().mediaProxy.unRegisterMediaEvent(evenListener);
    }

    override fun setEngineType(engineType: Int) {
        mEngineType = engineType;
    }

    override fun getEngineConnectStatus(): EngineConnectStatus {
        return mEngineConnectionStatus;
    }

    private fun isAgora(engineType: Int): Boolean {
        return engineType == 1;
    }

    /**
     * Callbacks use this wider check rather than isAgora, which is true only for 1.
     */
    private fun isAgoraOrAliyunEngine(engineType: Int): Boolean {
        return engineType == 1 || engineType == 3
    }

}
