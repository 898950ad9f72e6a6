/*
 * An MVP-style contract pairing a View, which renders live-stream connection and network states,
 * with a Presenter that listens to media engine events and reports the engine's connection status.
 * Each side gets a reference to the other through setPresenter.
 */
package com.quavivik.ralnotor.module.tgroup.live.exception

interface LiveExceptionContract {
    interface View {

        fun setPresenter(presenter:Presenter)

        /*setAudienceNetworkUnavailable 无网络*/
        fun setAudienceNetworkUnavailable()

        /*setAudienceNetworkConnecting 网络连接中断*/
        fun setAudienceNetworkConnecting();

        /*setBroadcasterJoin 主播进入直播 */
        fun setBroadcasterJoin();

        /*setBroadcasterOffline 主播离开*/
        fun setBroadcasterOffline()

        /*setBroadcasterNetworkUnstable 主播网络不稳定*/
        fun setBroadcasterNetworkUnstable()

        fun setAudienceNetworkUnstable()

        /*setConnectionSuccess 连接恢复*/
        fun setConnectionSuccess()

        fun setMediaError()

        fun setNetworkQualityGood()


    }

    interface Presenter {

        fun registerMediaListener();

        fun unRegisterMediaListener();

        /*getEngineConnectStatus 获取连接引擎状态*/
        fun getEngineConnectStatus():EngineConnectStatus

        /**
         * In the shown presenter, view methods are called only when this is 1 or 3, while the
         * status still updates for any value.
         */
        fun setEngineType(engineType:Int);
    }
}
