/*
 * Decides whether audio recording is allowed and tracks third-party media playback against the
 * group live state held by GroupStatusManager. willPlayAudio sets the shared isThirdMediaPlayed
 * flag and notifies observers, and willReleaseAudioEngine clears it only if this instance set it,
 * so a release does not undo a flag raised elsewhere. The instance registers itself as an observer
 * of group media lifecycle changes and releases the audio engine when a media channel is entered.
 */
package com.quavivik.ralnotor.module.live

import android.content.Context
import android.widget.Toast
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineType
import com.quavivik.ralnotor.audiocomponent.core.interfaces.IAudioChannelPermission
import com.quavivik.ralnotor.business.CommonChangeObservable
import com.quavivik.ralnotor.business.GroupStatusManager
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.logic.`object`.TGroupMediaLifecycleStatusVo
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import java.util.Observable
import java.util.Observer

/**
 * 音频通道权限管理模块实现类
 */
class AudioChannelPermissionImpl : IAudioChannelPermission, Observer {
    /**
     * True only between this instance's willPlayAudio and the following willReleaseAudioEngine; it
     * decides whether the release resets the shared flag.
     */
    var isThirdMediaPlayedChangeByThis = false
    override fun allowedRecord(context: Context): Boolean {
        // Recording is refused with a short toast while either isLiveInHang or isGroupLive is
        // true; otherwise it is allowed with no message.
        return if (GroupStatusManager.getInstance().isLiveInHang || GroupStatusManager.getInstance().isGroupLive) {
            ToastUtils.makeText(context, context.resources.getString(R.string.live_attend_live_send_audio_forbid), Toast.LENGTH_SHORT).show()
            false
        } else {
            true
        }
    }

    override fun willPlayAudio(context: Context) {
        isThirdMediaPlayedChangeByThis = true
        GroupStatusManager.getInstance().isThirdMediaPlayed = true
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyThirdMediaPlayObservers()
    }

    override fun willReleaseAudioEngine(context: Context?, audioEngineType: AudioEngineType, reason: String?) {
        if (isThirdMediaPlayedChangeByThis) {
            GroupStatusManager.getInstance().isThirdMediaPlayed = false
            ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyThirdMediaPlayObservers()
            isThirdMediaPlayedChangeByThis = false
        }
    }

    override fun update(observable: Observable, data: Any?) {
        if (observable !is CommonChangeObservable) {
            return
        }
        // type 2: group media lifecycle status changed
        if (observable.type == 2) {
            val vo = if (data is TGroupMediaLifecycleStatusVo) data else null
            if (vo == null) {
                return
            }
            // status 1: media channel entered
            if (vo.getStatus() == 1) {
                AudioEngineManager.releaseAudioEngine(null, "GroupMediaLifecycleStatus_ChannelEntered")
            }
        }
    }

    override fun isHeadsetMode(): Boolean =
        SPDefaultContext.getInstance().getHeadsetMode(CCAccountSDK.getInstance().getUserId())

    /**
     * Registering in the constructor means each instance starts receiving lifecycle changes as
     * soon as it is built.
     */
    init {
        ProxyFactory.getInstance().tGroupMediaLifecycleProxy.groupMediaLifecycleChangeObservable.addObserver(this)
    }
}
