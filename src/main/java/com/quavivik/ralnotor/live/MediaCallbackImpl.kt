/*
 * Receives media-engine lifecycle callbacks for a group or discussion and turns them into app-side
 * effects: a keep-alive service on API 28 and later, a per-group speak list, video pause or
 * resume, agora-mode bookkeeping, a class countdown and notifications to UI and lifecycle proxies.
 * The speak-list component is created in onMediaInit, initialised on the first successful group
 * channel entry and released in onMediaDestroy, so init has to precede enter for the list to
 * start. Two flags carry state across callbacks: one limits speak-list init to once per channel
 * entry, the other pairs the keep-alive start with its stop.
 */
package com.quavivik.ralnotor.live

import android.content.Context
import android.os.Build

import com.quavivik.ralnotor.business.GroupStatusManager
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.logic.`object`.MediaInfo
import com.quavivik.ralnotor.business.logic.`object`.MediaInfoNotify
import com.quavivik.ralnotor.business.report.ServicePointBIUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.core.evaluate.EvaluateUtil
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl
import com.quavivik.ralnotor.library.group.media.OnMediaCallback
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl
import com.quavivik.ralnotor.library.group.speaklist.SpeakListComponent
import com.quavivik.ralnotor.live.flow.FlowServiceImpl
import com.quavivik.ralnotor.module.tgroup.util.KeepLiveAliveService

class MediaCallbackImpl(private val context: Context) : OnMediaCallback {

    /**
     * Created by onMediaInit for a non-discussion group and released and cleared by
     * onMediaDestroy, so it is null before init and after destroy.
     */
    private var speakListComponent : SpeakListComponent? = null
    /**
     * True once the speak list has been initialised for the current channel entry; it is cleared
     * on leave and when a new component is created, so the next group entry initialises it again.
     */
    private var speakListInitiated : Boolean = false
    /**
     * Records that KeepLiveAliveService was started, so repeated init calls start it only once and
     * onMediaDestroy stops it only if it was started.
     */
    private var interruptedSystemKill : Boolean = false

    override fun onMediaInit(
        groupId: Long,
        isMediaInit: Boolean,
        discussId: Long,
        isDiscuss: Boolean
    ) {
        // Runs for discussions as well as groups, and only on API 28 and later; the same condition
        // guards the stop in onMediaDestroy.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if(!interruptedSystemKill) {
                interruptedSystemKill = true
                KeepLiveAliveService.start(context, groupId, discussId, isDiscuss)
            }
        }

        LogUtils.d("GROUP_MEDIA_FLOW", "onMediaInit(groupId:${groupId}; isMediaInit:${isMediaInit}) end...")

        // Discussion media and a false isMediaInit get no further handling past the keep-alive
        // step.
        if(!isDiscuss) {
            if (isMediaInit) {
                // A component left from an earlier init is reused, and speakListInitiated is reset
                // only when a new one is made.
                if (null == speakListComponent) {
                    speakListInitiated = false
                    speakListComponent = SpeakListComponent(groupId)
                    LogUtils.d("GROUP_MEDIA_FLOW", "speakListComponent create...")
                }

                //浮窗显示时暂停视频，否则恢复播放
                if (FlowServiceImpl.flowDisplaying(groupId)) {
                    MediaServiceImpl.pauseVideo()
                } else {
                    MediaServiceImpl.resumeVideo()
                }

                //通知UI媒体已初始化
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().groupMediaInitedObservable
                    .notifyObservers(groupId)

                ProxyFactory.getInstance().tGroupMediaLifecycleProxy
                    .notifyMediaInited()
            }
        }
    }

    override fun onMediaEnterChannel(
        groupId: Long,
        isEnter: Boolean,
        mediaInfo: MediaInfo?,
        isDiscuss: Boolean?,
        discussId: Long?
    ) {
        LogUtils.d("GROUP_MEDIA_FLOW", "onMediaEnterChannel(groupId:${groupId}; isEnter:${isEnter}) end...")

        if(isEnter) {
            if(isDiscuss == true) {
                // A discussion entry with a null discussId sends nothing.
                if(discussId != null) {
                    ProxyFactory.getInstance().getUINotifyProxyForDiscuss()
                        .notifyDiscussMediaInfoChanged(discussId, mediaInfo!!)
                }
            } else {
                // Entering a group channel resets the in-mic status to false before the media info
                // is published.
                GroupStatusManager.getInstance().setInMic(false)
                // Agora mode is stored only when an address is present; onMediaDestroy removes it
                // for the same group.
                if(mediaInfo != null && mediaInfo.address != null) {
                    GroupStatusManager.getInstance().setGroupAgoraMode(groupId, mediaInfo.address.agora_mode)
                    LogUtils.e("AGORA_TEST", "onMediaEnterChannel setGroupAgoraMode groupId: $groupId agoraMode: ${mediaInfo.address.agora_mode}")
                }

                ProxyFactory.getInstance().uiNotifyProxyForTGroup
                    .notifyGroupLiveMediaInfoObservers(mediaInfo)

                ProxyFactory.getInstance().tGroupMediaLifecycleProxy
                    .notifyMediaChannelEntered(groupId.toInt(), mediaInfo)

                // Runs once per entry cycle, since the flag is cleared by onMediaLeaveChannel and
                // by onMediaInit when it makes a new component. If no component exists yet, init
                // is skipped but the flag is still set.
                if (!speakListInitiated) {
                    speakListInitiated = true
                    speakListComponent?.init(groupId.toInt())
                    LogUtils.d("GROUP_MEDIA_FLOW", "speakListComponent init...")

                    // The countdown uses the tag "class", which onMediaDestroy ends. The threshold
                    // is converted as minutes to milliseconds, for example 45 gives 45 * 60 * 1000
                    // = 2,700,000.
                    if (GroupServiceImpl.hasPower(groupId, 100)) {
                        EvaluateUtil.startClassTimeDown(
                            3,
                            "class",
                            GroupStatusManager.getInstance().evaluateTimeThreshold * 60 * 1000L,
                            groupId
                        )
                    }
                }
            }
        } else {
            //进入频道失败，上报
            ServicePointBIUtils.makeBI(ServicePointBIUtils.makeMediaBI(groupId.toInt(), "connect_failed"))
        }
    }

    override fun onMediaReenterChannel(groupId: Long) {
        LogUtils.d("GROUP_MEDIA_FLOW", "onMediaEnterChannel(groupId:${groupId}) end...")
        // Reentry is delegated to MediaServiceImpl with this class's context; no local state
        // changes.
        MediaServiceImpl.reenterChannel(context, groupId)
    }

    override fun onMediaLeaveChannel(groupId: Long) {
        LogUtils.d("GROUP_MEDIA_FLOW", "onMediaEnterChannel(groupId:${groupId}) end...")
        // Only the init flag is reset; the speak-list component is kept, so the next successful
        // enter re-initialises the same instance.
        speakListInitiated = false
    }

    override fun onMediaDestroy(groupId: Long) {
        LogUtils.d("GROUP_MEDIA_FLOW", "onMediaDestroy(groupId:${groupId}) end...")

        // Stops the keep-alive service only if onMediaInit started it, and clears the flag so a
        // later init can start it again.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if(interruptedSystemKill) {
                KeepLiveAliveService.stop(context)
                interruptedSystemKill = false
            }
        }

        speakListComponent?.apply {
            release()
        }
        // Clearing the reference makes the next onMediaInit create a fresh component.
        speakListComponent = null

        GroupStatusManager.getInstance().removeGroupAgoraMode(groupId)
        LogUtils.e("AGORA_TEST", "onMediaDestroy removeGroupAgoraMode groupId: $groupId")

        // Ends the countdown started on channel entry; it is called whether or not one was
        // started.
        EvaluateUtil.endTimeDown("class")
        ProxyFactory.getInstance().tGroupMediaLifecycleProxy
            .notifyMediaDestroyed()
    }

    override fun onMediaInfoRequest(groupId: Long, mediaInfo: MediaInfo?, isDiscuss: Boolean?, discussId: Long?) {
        // Discussion requests are dropped; only group requests reach the observers, with mediaInfo
        // passed through even when null.
        if(isDiscuss == true) {
            return
        }
        val notify = MediaInfoNotify()
        notify.setGroupId(groupId)
        notify.setMediaInfo(mediaInfo)

        //通知媒体信息请求的观察者
        ProxyFactory.getInstance().uiNotifyProxyForTGroup
            .mediaInfoRequestObservable
            .notifyObservers(notify)
    }
}
