/*
 * Declares the classroom (tgroup) notification contract, split into two halves. In the first half,
 * each register method pairs a classId with a NotifyCallBack, each has an unregister counterpart
 * that takes only that classId, and each notify method takes that classId first, followed by any
 * payload. A caller therefore detaches with the same classId it registered with, and cannot hold
 * two differently keyed registrations under one classId through these signatures. The second half
 * switches style: getters return observable objects for direct use, and notify methods push to
 * them. Some of those notify methods take no argument, some take a classId or an int, and some
 * take a plain Object item.
 */
package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.common.HJObservable;
import com.quavivik.ralnotor.common.NotifyCallBack;
import com.quavivik.ralnotor.logic.object.TGroupAutoSwitchNotify;
import com.quavivik.ralnotor.logic.object.TGroupLaserPenNotify;
import com.quavivik.ralnotor.logic.object.TGroupPptNotify;
import com.quavivik.ralnotor.logic.object.TGroupProgramNotify;
import com.quavivik.ralnotor.logic.object.TGroupVideoNotify;
import com.quavivik.ralnotor.logic.object.TGroupWBAuthorizeNotify;
import com.quavivik.ralnotor.logic.object.TGroupWBNotify;
import com.quavivik.ralnotor.logic.object.TGroupWhiteBoardNotify;
import com.quavivik.ralnotor.module.addressbook.observer.KickoffObservable;
import com.quavivik.ralnotor.module.group.observer.ThirdMediaPlayObservable;
import com.quavivik.ralnotor.module.tgroup.flower.object.TGroupFlowerBaseVo;
import com.quavivik.ralnotor.module.tgroup.flower.object.TGroupRecvResVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupHandDownNotifyVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMicListVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupOpenClassVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupRecentlyRecordVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupUserVo;
import com.quavivik.ralnotor.module.tgroup.observer.GroupActiveNumObservable;
import com.quavivik.ralnotor.module.tgroup.observer.GroupActiveObservable;
import com.quavivik.ralnotor.module.tgroup.observer.GroupBoardContentObservable;
import com.quavivik.ralnotor.module.tgroup.observer.GroupDataInfoChangeObservable;
import com.quavivik.ralnotor.module.tgroup.observer.GroupGNickChangeObservable;
import com.quavivik.ralnotor.module.tgroup.observer.GroupLeaveWithHangObservable;
import com.quavivik.ralnotor.module.tgroup.observer.GroupMuteSetObservable;
import com.quavivik.ralnotor.module.tgroup.observer.GroupMySelfObservable;
import com.quavivik.ralnotor.module.tgroup.observer.GroupOtherBitmaskObservable;
import com.quavivik.ralnotor.module.tgroup.observer.GroupPowerObservable;
import com.quavivik.ralnotor.module.tgroup.observer.GroupProgramListObservable;
import com.quavivik.ralnotor.module.tgroup.observer.GroupUserKickObservable;
import com.quavivik.ralnotor.module.tgroup.program.object.ProgramListVo;
import com.quavivik.ralnotor.module.tgroup.quiz.object.ACInfo;
import com.quavivik.ralnotor.module.tgroup.quiz.object.ACOptionInfo;
import com.quavivik.ralnotor.module.tgroup.quiz.object.TGroupQuizBaseVo;

import java.util.List;

/**
 * UI观察者代理接口
 * 
 */
public interface UINotifyProxyForTGroup {

	/*********************************************** 注册观察者 ***********************************************/
	/**
	 * tgroup开始直播观察者
     * @param classId
     * @param callBack
	 */
	void registerGroupStartLiveNotify(long classId, NotifyCallBack<Long> callBack);

    /**
     * Removes by classId alone; notifyGroupStartLive also takes only a classId, while the callback
     * is typed NotifyCallBack<Long>.
     */
    void unregisterGroupStartLiveNotify(long classId);
    /**
     * tgroup结束直播观察者
     * @param classId
     * @param callBack
     */
    void registerGroupStopLiveNotify(long classId, NotifyCallBack<Long> callBack);

    /**
     * Removes by classId alone; notifyGroupStopLive likewise passes only a classId to a
     * NotifyCallBack<Long>.
     */
    void unregisterGroupStopLiveNotify(long classId);
	/**
	 * The Integer callback type matches the Integer users argument of
	 * notifyGroupLiveViewerCountChange.
	 */
	void registerGroupLiveViewerCountChangeNotify(long classId,NotifyCallBack<Integer> callBack);
	/**
	 * Removes the viewer-count registration for this classId only.
	 */
	void unregisterGroupLiveViewerCountChangeNotify(long classId);
	/**
	 * 注册评价弹出通知
	 * @param classId
	 * @param callBack
	 */
	void registerShowEvaluateNotifyCallback(long classId, NotifyCallBack<Boolean> callBack);
	/**
	 * Removes by classId; notifyShowEvaluate supplies a boolean for the NotifyCallBack<Boolean>.
	 */
	void unregisterShowEvaluateNotifyCallback(long classId);
    /**
     * 激活tgroup课程
     */
	void registerTGroupActiveInfoNotifyCallBack(long classId ,NotifyCallBack<Long> callBack);
	/**
	 * Removes by classId; notifyTGroupActiveInfo takes only a classId for the
	 * NotifyCallBack<Long>.
	 */
	void unregisterTGroupActiveInfoNotifyCallBack(long classId);
	/**
	 * 停用tgroup课程
	 */
	void registerTGroupActiveUpdateNotifyCallBack(long classId ,NotifyCallBack<Long> callBack);
	/**
	 * Removes by classId; notifyTGroupActiveUpdate likewise takes only a classId for the
	 * NotifyCallBack<Long>.
	 */
	void unregisterTGroupActiveUpdateNotifyCallBack(long classId);
	/**
	 * 注册上麦通知
	 * @param classId
	 * @param callBack
     */
	void registerTGroupMicNotifyCallBack(long classId, NotifyCallBack<TGroupMicListVo> callBack);
	/**
	 * 注册下麦通知
	 * @param classId
	 * @param callBack
     */
	void registerTGroupMicMeStatusNotifyCallBack(long classId, NotifyCallBack<String> callBack);
	/**
	 * 取消上麦通知
	 * @param classId
     */
	void unregisterTGroupMicNotifyCallBack(long classId);
	/**
	 * 取消下麦通知
	 * @param classId
     */
	void unregisterTGroupMicMeStatusNotifyCallBack(long classId);
    /**
     * 允许多人连麦的时候
     * @param classId
     * @param callBack
     */
	void registerTGroupMultipleVideoNotifyCallBack(long classId, NotifyCallBack<TGroupVideoNotify> callBack);
	/**
	 * 允许多人连麦的时候注销
	 * @param classId
     */
	void unregisterTGroupMultipleVideoNotifyCallBack(long classId);
    /**
     * 注册讲台通知消息
     * @param classId
     * @param callBack
     */
	void registerTGroupRecentlyRecordNotifyCallBack(long classId, NotifyCallBack<TGroupRecentlyRecordVo> callBack);
	/**
	 * 注销讲台通知消息
	 * @param classId
	 */
	void unregisterTGroupRecentlyRecordNotifyCallBack(long classId);
    /**
     * 注册激光笔通知
     * @param classId
     * @param callBack
     */
	void registerTGroupLaserPenNotifyCallBack(long classId, NotifyCallBack<TGroupLaserPenNotify> callBack);
	/**
	 * 注销激光笔通知
	 * @param classId
     */
	void unregisterTGroupLaserPentNotifyCallBack(long classId);
    /**
     * 注册自动切页同步通知
     * @param classId
     * @param callBack
     */
	void registerTGroupAutoSwitchCallBack(long classId, NotifyCallBack<TGroupAutoSwitchNotify> callBack);
	/**
	 * 注销自动切页通知
	 * @param classId
     */
	void unregisterTGroupAutoSwitchCallBack(long classId);
    /**
     * 注册白板操作通知
     * @param classId
     * @param callBack
     */
	void registerTGroupWhiteBoardNotifyCallBack(long classId, NotifyCallBack<TGroupWhiteBoardNotify> callBack);
	/**
	 * 注销白板操作通知
	 * @param classId
     */
	void unregisterTGroupWhiteBoardNotifyCallBack(long classId);
    /**
     * 注册开课事件
     * @param classId
     * @param callBack
     */
	void registerTGroupOpenClassNotifyCallBack(long classId, NotifyCallBack<TGroupOpenClassVo> callBack);
	/**
	 * 注销开课事件
	 * @param classId
     */
	void unregisterTGroupOpenClassNotifyCallBack(long classId);
    /**
     * 注册下课事件
     * @param classId
     * @param callBack
     */
	void registerTGroupCloseClassNotifyCallBack(long classId, NotifyCallBack<List<TGroupUserVo>> callBack);
	/**
	 * 注销下课事件
	 * @param classId
     */
	void unregisterTGroupCloseClassNotifyCallBack(long classId);
    /**
     * 注册PPT通知消息
     * @param classId
     * @param callBack
     */
	void registerTGroupPptNotifyCallBack(long classId, NotifyCallBack<TGroupPptNotify> callBack);
	/**
	 * 注销PPT通知消息
	 * @param classId
     */
	void unregisterTGroupPptNotifyCallBack(long classId);
    /**
     * 注册白板OA回复
     * @param classId
     * @param callBack
     */
	void registerTGroupWBNotifyCallBack(long classId, NotifyCallBack<TGroupWBNotify> callBack);
	/**
	 * 注销白板OA回复
	 * @param classId
     */
	void unregisterTGroupWBNotifyCallBack(long classId);
    /**
     * 注册白板OA消息,用于动态学生权限
     * @param classId
     * @param callBack
     */
	void registerTGroupWBAuthorizeNotifyCallBack(long classId, NotifyCallBack<TGroupWBAuthorizeNotify> callBack);
    /**
     * 注销白板OA消息,用于动态学生权限
     * @param classId
     */
	void unregisterTGroupWBAuthorizeNotifyCallBack(long classId);

	/**
	 * 注册白板去OA消息,用于动态学生权限
	 * @param classId
	 * @param callBack
     */
	void registerTGroupWBDeAuthorizeNotifyCallBack(long classId, NotifyCallBack<TGroupWBAuthorizeNotify> callBack);
	/**
	 * 注销白板去OA消息,用于动态学生权限
	 * @param classId
     */
	void unregisterTGroupWBDeAuthorizeNotifyCallBack(long classId);
    /**
     * 注册投票立即抢答通知
     * @param classId
     * @param callBack
     */
	void registerTGroupAnswerCardCallBack(long classId, NotifyCallBack<TGroupQuizBaseVo> callBack);
	/**
	 * 注销投票立即抢答通知
	 * @param classId
     */
	void unregisterTGroupAnswerCardCallBack(long classId);
    /**
     * 注册答题卡开启事件
     * @param classId
     * @param callBack
     */
	void registerTGroupACOpenNotifyCallBack(long classId, NotifyCallBack<ACInfo> callBack);
	/**
	 * 注销答题卡开启事件
	 * @param classId
     */
	void unregisterTGroupACOpenNotifyCallBack(long classId);
    /**
     * 注册接收投票选项通知
     * @param classId
     * @param callBack
     */
	void registerTGroupACCommitNotifyCallBack(long classId, NotifyCallBack<ACOptionInfo> callBack);
	/**
	 * 注销接收投票选项通知
	 * @param classId
     */
	void unregisterTGroupACCommitNotifyCallBack(long classId);
    /**
     * 注册答题卡关闭事件
     * @param classId
     * @param callBack
     */
	void registerTGroupACCloseNotifyCallBack(long classId, NotifyCallBack<Integer> callBack);
	/**
	 * 注销答题卡关闭事件
	 * @param classId
     */
	void unregisterTGroupACCloseNotifyCallBack(long classId);
    /**
     * 注册用户身份变更通知
     * @param classId
     * @param callBack
     */
	void registerTGroupUserIdentityChangedNotifyCallBack(long classId, NotifyCallBack<Long> callBack);
	/**
	 * 注销用户身份变更通知
	 * @param classId
     */
	void unregisterTGroupUserIdentityChangedNotifyCallBack(long classId);
    /**
     * 注册发布投票广播
     * @param classId
     * @param callBack
     */
	void registerTGroupACPublishNotifyCallBack(long classId, NotifyCallBack<ACOptionInfo> callBack);
	/**
	 * 注销发布投票广播
	 * @param classId
     */
	void unregisterTGroupACPublishNotifyCallBack(long classId);
    /**
     * 注册收取鲜花广播
     * @param classId
     * @param callBack
     */
	void registerTGroupFlowerRecvNotifyCall(long classId, NotifyCallBack<TGroupRecvResVo> callBack);
    /**
     * 注销收取鲜花广播
     * @param classId
     */
	void unregisterTGroupFlowerRecvNotifyCall(long classId);
    /**
     * 注册送鲜花广播
     * @param classId
     * @param callBack
     */
	void registerTGroupFlowerPresentNotifyCall(long classId, NotifyCallBack<TGroupFlowerBaseVo> callBack);
    /**
     * 注销送鲜花广播
     * @param classId
     */
	void unregisterTGroupFlowerPresentNotifyCall(long classId);
    /**
     * 注册增加送花数通知
     * @param classId
     * @param callBack
     */
	void registerTGroupFlowerIncSendNotifyCall(long classId, NotifyCallBack<TGroupFlowerBaseVo> callBack);
    /**
     * 注销增加送花数通知
     * @param classId
     */
	void unregisterTGroupFlowerIncSendNotifyCall(long classId);
	/**
	 * 注册接收被举手广播
	 * @param classId
	 * @param callBack
     */
	void registerTGroupHandNotifyCallBack(long classId, NotifyCallBack<TGroupHandDownNotifyVo> callBack);
	/**
	 * 注销接收被举手广播
	 * @param classId
	 */
	void unregisterTGroupHandNotifyCallBack(long classId);


    /*********************************************** 调用观察者 ***********************************************/

    /**
     * 调起评价
     */
    void notifyShowEvaluate(long classId,boolean isShowEvaluate);

    /**
     * 调起开始直播
     */
    void notifyGroupStartLive(long classId);

    /**
     * 调起结束直播
     */
    void notifyGroupStopLive(long classId);

	/**
	 * Takes a boxed Integer rather than an int, so a null count can reach the
	 * NotifyCallBack<Integer>.
	 */
	void notifyGroupLiveViewerCountChange(long classId,Integer users);

    /**
     * 进入课程
     */
    void notifyTGroupActiveInfo(long classId);
    /**
     * 停用课程
     */
    void notifyTGroupActiveUpdate(long classId);
    /**
     * 上麦通知
     */
    void notifyMic(long classId ,TGroupMicListVo micVo);
    /**
     * 下麦通知
     */
    void notifyMicMeStatus(long classId,String mSvr);
    /**
     * 允许多人连麦的时候
     */
    void notifyMultipleVideo(long classId,TGroupVideoNotify multipleVideoNotifyVo);
    /**
     * 讲台通知消息
     */
    void notifyRecentlyRecord(long classId,TGroupRecentlyRecordVo recentlyRecordVo);
    /**
     * 激光笔通知
     */
    void notifyTGroupLaserPen(long classId,TGroupLaserPenNotify tGroupLaserPenNotify);
    /**
     * 自动切页同步通知
     */
    void notifyTGroupAutoSwitch(long classId,TGroupAutoSwitchNotify tGroupAutoSwitchNotify);
    /**
     * 白板操作通知
     */
    void notifyTGroupWhiteBoard(long classId,TGroupWhiteBoardNotify tGroupWhiteBoardNotify);
    /**
     * 开课事件
     */
    void notifyTGroupOpenClass(long classId,TGroupOpenClassVo tGroupOpenClassVo);
    /**
     * 下课事件
     */
    void notifyTGroupCloseClass(long classId, List<TGroupUserVo> closeUids);
    /**
     * PPT通知消息
     */
    void notifyTGroupPpt(long classId, TGroupPptNotify tGroupPptNotify);
    /**
     * 白板OA回复
     */
    void notifyTGroupWB(long classId,TGroupWBNotify tGroupWBNotify);
    /**
     * 白板OA消息,用于动态学生权限
     */
    void notifyWBAuthorize(long classId,TGroupWBAuthorizeNotify tGroupWBNotify);
    /**
     * 白板去OA消息,用于动态学生权限
     */
    void notifyWBDeAuthorize(long classId,TGroupWBAuthorizeNotify tGroupWBNotify);
    /**
     * 投票立即抢答通知
     */
    void notifyAnswerCard(long classId, TGroupQuizBaseVo tGroupQuizBaseVo);
    /**
     * 答题卡开启事件
     */
    void notifyACOpen(long classId, ACInfo acInfo);
    /**
     * 接收投票选项通知
     */
    void notifyACCommit(long classId,ACOptionInfo acOptionInfo);
    /**
     * 答题卡关闭事件
     */
    void notifyACClose(long classId,Integer id);
    /**
     * 用户身份变更通知
     */
    void notifyTGroupUserIdentityChanged(long classId);
    /**
     * 发布投票广播
     */
    void notifyACPublish(long classId,ACOptionInfo acOptionInfo);
    /**
     * 收取鲜花广播
     */
    void notifyFlowerRecv(long classId,TGroupRecvResVo tGroupRecvResVo);
    /**
     * 送鲜花广播
     */
    void notifyFlowerPresented(long classId,TGroupFlowerBaseVo tGroupFlowerBaseVo);
    /**
     * 增加送花数通知
     */
    void notifyFlowerIncSend(long classId,TGroupFlowerBaseVo tGroupFlowerBaseVo);
    /**
     * 接收被举手广播
     */
    void notifyHand(long classId,TGroupHandDownNotifyVo tGroupHandVo);

	/**
	 * activeObservable
	 */
	void notifyActiveObservers(int userNum);

	/**
	 * Returns the observable fed by notifyActiveObservers(int userNum).
	 */
	GroupActiveObservable getActiveObservable();

	/**
	 * notifyActiveNumObservers
	 */
	void notifyActiveNumObservers();

	/**
	 * Returns the observable fed by notifyActiveNumObservers, which takes no argument.
	 */
	GroupActiveNumObservable getActiveNumObservable();

	/**
	 * myselfObservable
	 */
	void notifyGroupMyselfObservers();

	/**
	 * Returns the observable that notifyGroupMyselfObservers triggers without a payload.
	 */
	GroupMySelfObservable getGroupMyselfObservable();
	/**
	 * powerObservable
	 */
	void notifyPowerObservers();

	/**
	 * Returns the observable that notifyPowerObservers triggers without a payload.
	 */
	GroupPowerObservable getPowerObservable();

	/**
	 * otherBitmaskObservable
	 */
	GroupOtherBitmaskObservable getOtherBitmaskObservable();

	/**
	 * userDataInfoChangeObservable
	 */
	GroupDataInfoChangeObservable getGroupDataInfoChangeObservable();

    /**
     * kickoffObservable
     */
    void notifyKickoffObservers();

    /**
     * Returns the observable that the argument-less notifyKickoffObservers triggers.
     */
    KickoffObservable getKickoffObservable();

	/**
	 * 被踢出课程通知
	 *
	 * @param classId
	 */

	void notifyGroupUserKick(long classId);

	/**
	 * Returns the observable fed by notifyGroupUserKick, the only notify method in this half that
	 * takes a classId.
	 */
	GroupUserKickObservable getGroupUserKickObservable();
	/**
	 * 用户语音变化观察者
	 */
	HJObservable getGroupUserVoiceChangeObservable();


	/**
	 * Takes an untyped Object item, so the compiler does not check what reaches the voice-change
	 * observable.
	 */
	void notifyGroupUserVoiceChangeObservers(Object item);


	/**
	 * Returns the observable typed as the general HJObservable, without a dedicated subclass.
	 */
	HJObservable getGroupLiveBarObservable();

	/**
	 * Passes an untyped Object item to the observable returned by getGroupLiveBarObservable.
	 */
	void notifyGroupLiveBarObservers(Object item);

	/**
	 * tgroup当前直播媒体信息观察者
	 */
	HJObservable getGroupLiveMediaInfoObservable();

	/**
	 * Passes an untyped Object item to the observable from getGroupLiveMediaInfoObservable.
	 */
	void notifyGroupLiveMediaInfoObservers(Object item);


	/**
	 * tgroup转到第三方视频播放
	 */
	void notifyThirdMediaPlayObservers();

	/**
	 * Returns the observable that the argument-less notifyThirdMediaPlayObservers triggers.
	 */
	ThirdMediaPlayObservable getThirdMediaPlayObservable();
	/**
	 * Returns the observable that notifyGroupLiveWithHangObserver triggers without a payload.
	 */
	GroupLeaveWithHangObservable getGroupLeaveWithHangObservable();
	/**
	 * 通知挂起离开观察者
	 */
	void notifyGroupLiveWithHangObserver();

	/**
	 * Returns the observable paired with notifyProgramListUpdate(TGroupProgramNotify).
	 */
	GroupProgramListObservable getProgramListObservable();
	/**
	 * 当前可上课的讲义更新
	 */
    void notifyProgramListUpdate(TGroupProgramNotify tGroupProgramNotify);

	/**
	 * 当前讲义自动翻页-发送
	 * @param programListVo
	 */
	void notifyGroupBoardContentUpdate(ProgramListVo programListVo);

	/**
	 * Returns the observable paired with notifyGroupBoardContentUpdate(ProgramListVo).
	 */
	GroupBoardContentObservable getGroupBoardContentObservable();


	/**
	 * tgroup当前直播禁言相关
	 */
	GroupMuteSetObservable getGroupMuteSetObservableInstance();

	/**
	 * No notify method for this observable is declared here, so updates go through the returned
	 * object, as with getGroupMuteSetObservableInstance.
	 */
	GroupGNickChangeObservable getGNickChangeObservableInstance();

}
