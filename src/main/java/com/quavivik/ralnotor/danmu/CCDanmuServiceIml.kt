/*
 * Implements the cross-module danmu service by forwarding each call to a local component. Fragment
 * creation, progress and teacher-only UI notifications, the cached message-info manager and the
 * network loader each handle their own calls.
 */
package com.quavivik.ralnotor.danmu

import android.text.TextUtils

import com.quavivik.ralnotor.bridge.service.danmu.CCDanmuService
import com.quavivik.ralnotor.bridge.service.danmu.model.DanmuChatMsgInfoModel
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.danmu.notify.DanmuUINotify
import com.quavivik.ralnotor.danmu.remote.DanmuRequestDataManager
import com.quavivik.ralnotor.danmu.ui.DanmuChatMsgFragment
import com.quavivik.ralnotor.danmu.ui.DanmuChatMsgManager
import com.quavivik.ralnotor.danmu.ui.vo.SubscribeOnlyTeacherNotifyVo
import com.quavivik.ralnotor.danmu.ui.vo.SubscribeProgressChangeNotifyVo

import io.reactivex.Observable

class CCDanmuServiceIml : CCDanmuService {
    override fun getDanmuFragment(msgInfo: DanmuChatMsgInfoModel, video: Long): DanmuChatMsgFragment {
        return DanmuChatMsgFragment.newInstance(msgInfo, video)
    }

    override fun progressChange(progress: Long) {
        // Each progress value is wrapped and published, and only observers registered through
        // registerProgressChangeObserver match its class filter.
        DanmuUINotify.notifySubscribeProgressChange(SubscribeProgressChangeNotifyVo(progress))
    }

    override fun onlyTeacher(isOnlyTeacher: Boolean) {
        DanmuUINotify.notifySubscribeOnlyTeacherChange(SubscribeOnlyTeacherNotifyVo(isOnlyTeacher))
    }

    override fun saveToSpHelper(videoId: Long, msgInfoNew: DanmuChatMsgInfoModel?) {
        // A null model is ignored here, so the stored record stays unchanged.
        msgInfoNew?.let { DanmuChatMsgManager.saveToSpHelper(videoId, it) }
    }

    override fun getChatMsgInfo(videoId: Long): DanmuChatMsgInfoModel? {
        return DanmuChatMsgManager.getChatMsgInfo(videoId)
    }

    override fun loadChatMsgInfo(videoId: Long) {
        DanmuRequestDataManager.loadMsgInfo(videoId)
    }

    override fun getMsgInfoObserver(videoId: Long): Observable<DanmuChatMsgInfoModel> {
        // A failed response still arrives here as an empty DanmuChatMsgInfoModel rather than an
        // error, because getMsgInfoObserver maps it that way.
        return DanmuRequestDataManager.getMsgInfoObserver(videoId).compose(RxJavaHelper.HJ_MAIN())
    }

    override fun showEntrance(videoId: Long): Boolean {
        // This is false when getChatMsgInfo returns null (nothing stored, or unparseable JSON) or
        // when the stored record has an empty msgUrl.
        val msgInfo = getChatMsgInfo(videoId)
        return msgInfo != null && !TextUtils.isEmpty(msgInfo.msgUrl)
    }

}
