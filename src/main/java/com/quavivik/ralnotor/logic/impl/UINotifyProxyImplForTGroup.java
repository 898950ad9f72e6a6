/*
 * Routes group events from the logic layer to UI listeners through one shared singleton, using two
 * mechanisms. The first is a set of static maps, one per event kind, each holding at most one
 * NotifyCallBack per group id. A caller registers under a group id, a notify method later looks up
 * that id and calls onNotify, and unregister drops the entry; a notify with no entry for its group
 * does nothing. The second is a set of observable objects, each created on first request by its
 * getter, whose notify methods fire only once that getter has run. The static lock object guards
 * both the singleton creation and every lazy observable creation.
 */
package com.quavivik.ralnotor.logic.impl;

import com.quavivik.ralnotor.common.HJObservable;
import com.quavivik.ralnotor.common.NotifyCallBack;
import com.quavivik.ralnotor.logic.UINotifyProxyForTGroup;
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
import com.quavivik.ralnotor.utils.ThreadTransformUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every pool is keyed by String.valueOf(groupId), so group 42 becomes "42" and group -7 becomes
 * "-7". The register, notify and unregister calls for one group must pass the same long, or the
 * lookup misses and the event is silently dropped.
 */
public class UINotifyProxyImplForTGroup implements UINotifyProxyForTGroup {

	/**
	 * Zero-length array used only as a monitor. getInstance and all seventeen lazy observable
	 * getters synchronize on this one object, so no two of their creation blocks ever run at the
	 * same time, even for unrelated observables.
	 */
	private static byte[] lock = new byte[0];
	/**
	 * Set once by getInstance and never cleared, so every caller shares the same pools and
	 * observables for the life of the class.
	 */
	private static UINotifyProxyImplForTGroup instance = null;

	/**
	 * Open-class callbacks, at most one per group key; a second registration for the same group
	 * replaces the first without warning. ConcurrentHashMap lets register, unregister and notify
	 * run on different threads without an outer lock.
	 */
	private static Map<String, NotifyCallBack<TGroupOpenClassVo>> groupOpenClassPool = new ConcurrentHashMap<String, NotifyCallBack<TGroupOpenClassVo>>();
	/**
	 * Close-class callbacks receive the List of TGroupUserVo handed to notifyTGroupCloseClass by
	 * reference; no copy is made on the way through.
	 */
	private static Map<String, NotifyCallBack<List<TGroupUserVo>>> groupCloseClassPool = new ConcurrentHashMap<String, NotifyCallBack<List<TGroupUserVo>>>();
	/**
	 * This pool and the next carry no value object: their notify methods pass the group id itself,
	 * boxed to Long, as the payload.
	 */
	private static Map<String, NotifyCallBack<Long>> groupActiveInfoPool = new ConcurrentHashMap<String, NotifyCallBack<Long>>();
	private static Map<String, NotifyCallBack<Long>> groupActiveUpdatePool = new ConcurrentHashMap<String, NotifyCallBack<Long>>();
	/**
	 * Auto-switch callbacks. Like most pools here, entries are stored after passing through
	 * ThreadTransformUtils.CurrentThread2MainThread.
	 */
	private static Map<String, NotifyCallBack<TGroupAutoSwitchNotify>> groupAutoSwitchPool = new ConcurrentHashMap<String, NotifyCallBack<TGroupAutoSwitchNotify>>();

	/************************************** push notify call back [start] **************************************/
	private static Map<String, NotifyCallBack<TGroupQuizBaseVo>> groupAnswerCardPool = new ConcurrentHashMap<String, NotifyCallBack<TGroupQuizBaseVo>>();
	/**
	 * Hand callbacks are stored unwrapped, unlike most pools. notifyHand therefore runs onNotify
	 * directly on whatever thread calls it.
	 */
	private static Map<String, NotifyCallBack<TGroupHandDownNotifyVo>> handNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<TGroupHandDownNotifyVo>>();
	/**
	 * PPT, laser-pen and white-board pools all store wrapped callbacks and forward their notify
	 * objects unchanged.
	 */
	private static Map<String, NotifyCallBack<TGroupPptNotify>> pptNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<TGroupPptNotify>>();
	private static Map<String, NotifyCallBack<TGroupLaserPenNotify>> laserPenNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<TGroupLaserPenNotify>>();
	private static Map<String, NotifyCallBack<TGroupWhiteBoardNotify>> whiteBoardNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<TGroupWhiteBoardNotify>>();
	/**
	 * The incremental-send and presented pools share the TGroupFlowerBaseVo payload type but are
	 * separate maps, so one group needs a registration in each to hear both events.
	 */
	private static Map<String, NotifyCallBack<TGroupFlowerBaseVo>> flowerIncSendNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<TGroupFlowerBaseVo>>();
	private static Map<String, NotifyCallBack<TGroupRecvResVo>> flowerRecvNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<TGroupRecvResVo>>();
	private static Map<String, NotifyCallBack<TGroupFlowerBaseVo>> flowerPresentNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<TGroupFlowerBaseVo>>();
	/**
	 * Mic list callbacks are also stored unwrapped; see registerTGroupMicNotifyCallBack for the
	 * null rule that follows.
	 */
	private static Map<String, NotifyCallBack<TGroupMicListVo>> micNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<TGroupMicListVo>>();
	/**
	 * Video callbacks are stored unwrapped, so notifyMultipleVideo calls them on the notifier's
	 * thread.
	 */
	private static Map<String, NotifyCallBack<TGroupVideoNotify>> videoNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<TGroupVideoNotify>>();
	/**
	 * Carries the mic status as a plain String; stored unwrapped like the mic list pool.
	 */
	private static Map<String, NotifyCallBack<String>> micMeStatusChangedNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<String>>();
	/**
	 * Payload is the group id boxed to Long rather than an identity value.
	 */
	private static Map<String, NotifyCallBack<Long>> userIdentityChangedNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<Long>>();
	/**
	 * Stored unwrapped, the fifth pool of this kind alongside hand, mic, mic-status and video.
	 */
	private static Map<String, NotifyCallBack<TGroupRecentlyRecordVo>> recentlyRecordNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<TGroupRecentlyRecordVo>>();
	/**
	 * The start-live, stop-live and viewer-count pools are the only ones whose register methods
	 * skip a null callback instead of storing it.
	 */
	private static Map<String, NotifyCallBack<Long>> groupStartLiveNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<Long>>();
	private static Map<String, NotifyCallBack<Long>> groupStopLiveNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<Long>>();
	/**
	 * Viewer count travels as a boxed Integer; a null Integer given to the notify method reaches
	 * the callback unchanged.
	 */
	private static Map<String, NotifyCallBack<Integer>> groupLiveViewerCountChangeNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<Integer>>();
	private static Map<String, NotifyCallBack<TGroupWBNotify>> wbNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<TGroupWBNotify>>();
	private static Map<String, NotifyCallBack<Boolean>> evaluateNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<Boolean>>();
	/**
	 * Authorize and de-authorize use the same payload type but separate maps, so one group can
	 * hold a different callback for each direction.
	 */
	private static Map<String, NotifyCallBack<TGroupWBAuthorizeNotify>> wbAuthorizeNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<TGroupWBAuthorizeNotify>>();
	private static Map<String, NotifyCallBack<TGroupWBAuthorizeNotify>> wbDeAuthorizeNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<TGroupWBAuthorizeNotify>>();
	/**
	 * The AC pools come in a set of four: open carries ACInfo, commit and publish both carry
	 * ACOptionInfo in separate maps, and close carries a boxed Integer.
	 */
	private static Map<String, NotifyCallBack<ACInfo>> groupACOpenPool = new ConcurrentHashMap<String, NotifyCallBack<ACInfo>>();
	private static Map<String, NotifyCallBack<ACOptionInfo>> groupACCommitPool = new ConcurrentHashMap<String, NotifyCallBack<ACOptionInfo>>();
	private static Map<String, NotifyCallBack<ACOptionInfo>> groupACPublishPool = new ConcurrentHashMap<String, NotifyCallBack<ACOptionInfo>>();
	private static Map<String, NotifyCallBack<Integer>> groupACClosePool = new ConcurrentHashMap<String, NotifyCallBack<Integer>>();

	/************************************** push notify call back [end] **************************************/


	/************************************** observer callback [start] **************************************/
	private volatile GroupPowerObservable powerObservable ;
	/**
	 * Observer-side fields are per-instance, unlike the static pools. Each stays null until its
	 * getter first runs, and each matching notify method checks for null and skips.
	 */
	private GroupActiveObservable activeObservable;
	private KickoffObservable kickoffObservable;
	private GroupActiveNumObservable userListObservable;
	private GroupMySelfObservable mySelfObservable;
	/**
	 * Three fields share the generic HJObservable type. Each has its own getter and an
	 * Object-typed notify method, and the payload passes through without any type check.
	 */
	private HJObservable groupLiveBarObservable;
	private HJObservable groupLiveMediaInfoObservable;
	private HJObservable groupUserVoiceChangeObservable;
	/**
	 * The GNick, mute-set, data-info and other-bitmask observables have getters here but no notify
	 * method in this class; it only creates and returns them.
	 */
	private GroupGNickChangeObservable groupGNickChangeObservable;
	private GroupMuteSetObservable groupMuteSetObservable;
	private ThirdMediaPlayObservable thirdMediaPlayObservable;
	private GroupUserKickObservable groupUserKickObservable;
	private GroupProgramListObservable groupProgramListObservable;
	private GroupBoardContentObservable groupBoardContentObservable;
	private GroupLeaveWithHangObservable groupLeaveWithHangObservable;
	private GroupDataInfoChangeObservable groupDataInfoChangeObservable;
	private GroupOtherBitmaskObservable otherBitmaskObservable;

	/************************************** observer callback [end] **************************************/


	private UINotifyProxyImplForTGroup() {
	}

	/**
	 * Lazily creates the singleton. The outer null check skips the lock once an instance exists.
	 * The inner check inside synchronized stops two threads that both saw null from each building
	 * their own instance.
	 */
	public static UINotifyProxyImplForTGroup getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new UINotifyProxyImplForTGroup();
				}
				// Returning inside the synchronized block still releases the monitor normally; the
				// outer return is the path taken on every call after the first.
				return instance;
			}
		}
		return instance;
	}

	/**
	 * The stored value is the wrapper returned by CurrentThread2MainThread, not the caller's
	 * object. notifyTGroupOpenClass calls that wrapper, and removal works by group id rather than
	 * by callback identity.
	 */
	@Override
	public void registerTGroupOpenClassNotifyCallBack(final long groupId , NotifyCallBack<TGroupOpenClassVo> callback) {
		groupOpenClassPool.put(String.valueOf(groupId) , ThreadTransformUtils.CurrentThread2MainThread(callback));
	}

	/**
	 * Removing a group with no entry is a no-op, so unregistering twice or before registering is
	 * harmless.
	 */
	@Override
	public void unregisterTGroupOpenClassNotifyCallBack(final long groupId) {
		groupOpenClassPool.remove(String.valueOf(groupId));
	}

	/**
	 * Looks up by the same string key and drops the event if nothing is registered. A callback
	 * registered after the event arrives never sees it.
	 */
	@Override
	public void notifyTGroupOpenClass(long groupId, TGroupOpenClassVo vo) {
		NotifyCallBack<TGroupOpenClassVo> callbackBox = groupOpenClassPool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(vo);
		}
	}

	/**
	 * Same replace-on-duplicate rule as the open-class registration.
	 */
	@Override
	public void registerTGroupCloseClassNotifyCallBack(final long groupId , NotifyCallBack<List<TGroupUserVo>> callback) {
		groupCloseClassPool.put(String.valueOf(groupId) , ThreadTransformUtils.CurrentThread2MainThread(callback));
	}

	@Override
	public void unregisterTGroupCloseClassNotifyCallBack(final long groupId) {
		groupCloseClassPool.remove(String.valueOf(groupId));
	}

	/**
	 * The list reference goes straight to onNotify; a null list is forwarded as null.
	 */
	@Override
	public void notifyTGroupCloseClass(long groupId, List<TGroupUserVo> vo) {
		NotifyCallBack<List<TGroupUserVo>> callbackBox = groupCloseClassPool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(vo);
		}
	}

	/**
	 * Registration for the active-info event, whose notify carries only the group id.
	 */
	@Override
	public void registerTGroupActiveInfoNotifyCallBack(final long groupId,
			NotifyCallBack<Long> callback) {
		groupActiveInfoPool.put(String.valueOf(groupId) , ThreadTransformUtils.CurrentThread2MainThread(callback));
	}

	@Override
	public void unregisterTGroupActiveInfoNotifyCallBack(final long groupId) {
		groupActiveInfoPool.remove(String.valueOf(groupId));
	}

	/**
	 * Takes no payload argument: the group id doubles as the value passed to onNotify, autoboxed
	 * to Long. For group 42, the callback receives Long 42.
	 */
	@Override
	public void notifyTGroupActiveInfo(final long groupId) {
		NotifyCallBack<Long> callbackBox = groupActiveInfoPool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(groupId);
		}
	}

	@Override
	public void registerTGroupActiveUpdateNotifyCallBack(final long groupId,
			NotifyCallBack<Long> callback) {
		groupActiveUpdatePool.put(String.valueOf(groupId) , ThreadTransformUtils.CurrentThread2MainThread(callback));
	}

	@Override
	public void unregisterTGroupActiveUpdateNotifyCallBack(final long groupId) {
		groupActiveUpdatePool.remove(String.valueOf(groupId));
	}

	/**
	 * Same shape as notifyTGroupActiveInfo, but it reads the separate update pool, so each event
	 * needs its own registration.
	 */
	@Override
	public void notifyTGroupActiveUpdate(final long groupId) {
		NotifyCallBack<Long> callbackBox = groupActiveUpdatePool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(groupId);
		}
	}

	@Override
	public void registerTGroupAutoSwitchCallBack(final long groupId, NotifyCallBack<TGroupAutoSwitchNotify> callback) {
		groupAutoSwitchPool.put(String.valueOf(groupId) , ThreadTransformUtils.CurrentThread2MainThread(callback));
	}

	@Override
	public void unregisterTGroupAutoSwitchCallBack(final long groupId) {
		groupAutoSwitchPool.remove(String.valueOf(groupId));
	}

	/**
	 * Forwards the notify object unchanged; a null argument reaches the callback as null.
	 */
	@Override
	public void notifyTGroupAutoSwitch(final long groupId, TGroupAutoSwitchNotify notify) {
		NotifyCallBack<TGroupAutoSwitchNotify> callbackBox = groupAutoSwitchPool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(notify);
		}
	}

	/**
	 * Answer-card callbacks get the same wrapping as the class callbacks.
	 */
	@Override
	public void registerTGroupAnswerCardCallBack(long groupId, NotifyCallBack<TGroupQuizBaseVo> callback) {
		groupAnswerCardPool.put(String.valueOf(groupId) , ThreadTransformUtils.CurrentThread2MainThread(callback));
	}

	@Override
	public void unregisterTGroupAnswerCardCallBack(long groupId) {
		groupAnswerCardPool.remove(String.valueOf(groupId));
	}

	/**
	 * Delivers the quiz payload to the group's answer-card callback, if one is registered.
	 */
	@Override
	public void notifyAnswerCard(long groupId, TGroupQuizBaseVo vo) {
		NotifyCallBack<TGroupQuizBaseVo> callbackBox = groupAnswerCardPool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(vo);
		}
	}

    /**
     * Stores the callback without the wrapper. ConcurrentHashMap rejects null values, so a null
     * callback here throws NullPointerException at put.
     */
    @Override
    public void registerTGroupHandNotifyCallBack(long groupId, NotifyCallBack<TGroupHandDownNotifyVo> callback) {
	    handNotifyPool.put(String.valueOf(groupId) , callback);
    }

    @Override
    public void unregisterTGroupHandNotifyCallBack(long groupId) {
	    handNotifyPool.remove(String.valueOf(groupId));
    }

    /**
     * Because the stored callback is unwrapped, onNotify runs synchronously on the caller's
     * thread, and a slow callback holds up the notifier.
     */
    @Override
    public void notifyHand(long groupId, TGroupHandDownNotifyVo vo) {
        NotifyCallBack<TGroupHandDownNotifyVo> callbackBox = handNotifyPool.get(String.valueOf(groupId));
        if (null != callbackBox) {
            callbackBox.onNotify(vo);
        }
    }

    /**
     * Mic registration also skips the wrapper, so a null callback fails at put just as in the hand
     * registration.
     */
    @Override
    public void registerTGroupMicNotifyCallBack(long groupId, NotifyCallBack<TGroupMicListVo> callback) {
	    micNotifyPool.put(String.valueOf(groupId) , callback);
    }

    @Override
    public void unregisterTGroupMicNotifyCallBack(long groupId) {
	    micNotifyPool.remove(String.valueOf(groupId));
    }

    /**
     * Runs the unwrapped mic callback directly with the TGroupMicListVo as given.
     */
    @Override
    public void notifyMic(long groupId, TGroupMicListVo vo) {
        NotifyCallBack<TGroupMicListVo> callbackBox = micNotifyPool.get(String.valueOf(groupId));
        if (null != callbackBox) {
            callbackBox.onNotify(vo);
        }
    }

	/**
	 * Stored unwrapped, so a null callback throws at put and the status String is delivered on the
	 * notifier's thread.
	 */
	@Override
	public void registerTGroupMicMeStatusNotifyCallBack(long groupId , NotifyCallBack<String> callback) {
		micMeStatusChangedNotifyPool.put(String.valueOf(groupId) , callback);
	}

	@Override
	public void unregisterTGroupMicMeStatusNotifyCallBack(long groupId) {
		micMeStatusChangedNotifyPool.remove(String.valueOf(groupId));
	}

	/**
	 * Same lookup-then-call pattern; the final local does not change the behaviour.
	 */
	@Override
	public void notifyMicMeStatus(long groupId, String micMeStatus) {
		final NotifyCallBack<String> callbackBox = micMeStatusChangedNotifyPool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(micMeStatus);
		}
	}

	/**
	 * Flower incremental-send registration; the callback is wrapped before it is stored.
	 */
	@Override
	public void registerTGroupFlowerIncSendNotifyCall(long groupId,
			NotifyCallBack<TGroupFlowerBaseVo> callback) {
		flowerIncSendNotifyPool.put(String.valueOf(groupId) , ThreadTransformUtils.CurrentThread2MainThread(callback));
	}

	@Override
	public void unregisterTGroupFlowerIncSendNotifyCall(long groupId) {
		flowerIncSendNotifyPool.remove(String.valueOf(groupId));
	}

	@Override
	public void notifyFlowerIncSend(long groupId, TGroupFlowerBaseVo vo) {
		NotifyCallBack<TGroupFlowerBaseVo> callbackBox = flowerIncSendNotifyPool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(vo);
		}
	}

	/**
	 * Received-flower callbacks get the wrapper too, and they receive TGroupRecvResVo rather than
	 * the base flower type.
	 */
	@Override
	public void registerTGroupFlowerRecvNotifyCall(long groupId, NotifyCallBack<TGroupRecvResVo> callBack) {
		flowerRecvNotifyPool.put(String.valueOf(groupId) , ThreadTransformUtils.CurrentThread2MainThread(callBack));
	}

	@Override
	public void unregisterTGroupFlowerRecvNotifyCall(long groupId) {
		flowerRecvNotifyPool.remove(String.valueOf(groupId));
	}

	@Override
	public void notifyFlowerRecv(long groupId, TGroupRecvResVo vo) {
		NotifyCallBack<TGroupRecvResVo> callbackBox = flowerRecvNotifyPool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(vo);
		}
	}

	@Override
	public void registerTGroupFlowerPresentNotifyCall(long groupId, NotifyCallBack<TGroupFlowerBaseVo> callBack) {
		flowerPresentNotifyPool.put(String.valueOf(groupId) , ThreadTransformUtils.CurrentThread2MainThread(callBack));
	}

	@Override
	public void unregisterTGroupFlowerPresentNotifyCall(long groupId) {
		flowerPresentNotifyPool.remove(String.valueOf(groupId));
	}

	/**
	 * Reads flowerPresentNotifyPool, not the incremental-send pool, even though both carry
	 * TGroupFlowerBaseVo.
	 */
	@Override
	public void notifyFlowerPresented(long groupId, TGroupFlowerBaseVo vo) {
		NotifyCallBack<TGroupFlowerBaseVo> callbackBox = flowerPresentNotifyPool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(vo);
		}
	}

	/**
	 * Builds the power observable on the first call under the shared lock and returns that same
	 * object afterwards. The field is declared volatile, so this write is visible to
	 * notifyPowerObservers, which reads it without locking.
	 */
	@Override
	public GroupPowerObservable getPowerObservable() {
		synchronized (lock) {
			if (this.powerObservable == null) {
				this.powerObservable = new GroupPowerObservable();
			}
			return this.powerObservable;
		}
	}

	/**
	 * Reads the field without the lock. If getPowerObservable has never run, the field is null and
	 * the event is dropped, so observers must be fetched and attached before events arrive.
	 */
	@Override
	public void notifyPowerObservers() {
		if (this.powerObservable != null) {
			this.powerObservable.notifyObservers();
		}
	}

	@Override
	public GroupActiveObservable getActiveObservable() {
		synchronized (lock) {
			if (this.activeObservable == null) {
				this.activeObservable = new GroupActiveObservable();
			}
			return this.activeObservable;
		}
	}

	/**
	 * Forwards activeNum to the observers; it is skipped entirely when no one has called
	 * getActiveObservable yet.
	 */
	@Override
	public void notifyActiveObservers(int activeNum) {
		if (this.activeObservable != null) {
			this.activeObservable.notifyObservers(activeNum);
		}
	}

	@Override
	public KickoffObservable getKickoffObservable() {
		synchronized (lock) {
			if (this.kickoffObservable == null) {
				this.kickoffObservable = new KickoffObservable();
			}
			return this.kickoffObservable;
		}
	}

	/**
	 * Kickoff notification carries no argument and is skipped while the observable is still null.
	 */
	@Override
	public void notifyKickoffObservers() {
		if (this.kickoffObservable != null) {
			this.kickoffObservable.notifyObservers();
		}
	}

	/**
	 * The getter name differs from the field it fills, userListObservable;
	 * notifyActiveNumObservers reads that same field.
	 */
	@Override
	public GroupActiveNumObservable getActiveNumObservable() {
		synchronized (lock) {
			if (this.userListObservable == null) {
				this.userListObservable = new GroupActiveNumObservable();
			}
			return this.userListObservable;
		}
	}

	@Override
	public void notifyActiveNumObservers() {
		if (this.userListObservable != null) {
			this.userListObservable.notifyObservers();
		}
	}

	@Override
	public GroupMySelfObservable getGroupMyselfObservable() {
		synchronized (lock) {
			if (this.mySelfObservable == null) {
				this.mySelfObservable = new GroupMySelfObservable();
			}
			return this.mySelfObservable;
		}
	}

	@Override
	public void notifyGroupMyselfObservers() {
		if (this.mySelfObservable != null) {
			this.mySelfObservable.notifyObservers();
		}
	}

	/**
	 * Each HJObservable getter creates its own instance, so live-bar, live-media-info and
	 * user-voice observers never receive each other's events.
	 */
	@Override
	public HJObservable getGroupLiveBarObservable() {
		synchronized (lock) {
			if (this.groupLiveBarObservable == null) {
				this.groupLiveBarObservable = new HJObservable();
			}
			return this.groupLiveBarObservable;
		}
	}

	/**
	 * Passes the Object straight to notifyObservers; listeners must know what type to expect.
	 */
	@Override
	public void notifyGroupLiveBarObservers(Object object) {
		if (this.groupLiveBarObservable != null) {
			this.groupLiveBarObservable.notifyObservers(object);
		}
	}

	@Override
	public HJObservable getGroupLiveMediaInfoObservable() {
		synchronized (lock) {
			if (this.groupLiveMediaInfoObservable == null) {
				this.groupLiveMediaInfoObservable = new HJObservable();
			}
			return this.groupLiveMediaInfoObservable;
		}
	}

	@Override
	public void notifyGroupLiveMediaInfoObservers(Object object) {
		if (this.groupLiveMediaInfoObservable != null) {
			this.groupLiveMediaInfoObservable.notifyObservers(object);
		}
	}

	/**
	 * PPT registration, wrapped like the other presentation pools.
	 */
	@Override
	public void registerTGroupPptNotifyCallBack(long groupId, NotifyCallBack<TGroupPptNotify> callback) {
		pptNotifyPool.put(String.valueOf(groupId) , ThreadTransformUtils.CurrentThread2MainThread(callback));
	}

	@Override
	public void unregisterTGroupPptNotifyCallBack(long groupId) {
		pptNotifyPool.remove(String.valueOf(groupId));
	}

	@Override
	public void notifyTGroupPpt(long groupId, TGroupPptNotify notify) {
		NotifyCallBack<TGroupPptNotify> callbackBox = pptNotifyPool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(notify);
		}
	}

	/**
	 * Stores the wrapped laser-pen callback; the matching unregister below removes by the same
	 * string key.
	 */
	@Override
	public void registerTGroupLaserPenNotifyCallBack(long groupId, NotifyCallBack<TGroupLaserPenNotify> callback) {
		laserPenNotifyPool.put(String.valueOf(groupId) , ThreadTransformUtils.CurrentThread2MainThread(callback));
	}

	@Override
	public void unregisterTGroupLaserPentNotifyCallBack(long groupId) {
		laserPenNotifyPool.remove(String.valueOf(groupId));
	}

	@Override
	public void notifyTGroupLaserPen(long groupId, TGroupLaserPenNotify notify) {
		NotifyCallBack<TGroupLaserPenNotify> callbackBox = laserPenNotifyPool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(notify);
		}
	}

	/**
	 * White-board registration; separate from the WB pool further down, which has its own payload
	 * type and maps.
	 */
	@Override
	public void registerTGroupWhiteBoardNotifyCallBack(long groupId, NotifyCallBack<TGroupWhiteBoardNotify> callback) {
		whiteBoardNotifyPool.put(String.valueOf(groupId) , ThreadTransformUtils.CurrentThread2MainThread(callback));
	}

	@Override
	public void unregisterTGroupWhiteBoardNotifyCallBack(long groupId) {
		whiteBoardNotifyPool.remove(String.valueOf(groupId));
	}

	@Override
	public void notifyTGroupWhiteBoard(long groupId, TGroupWhiteBoardNotify notify) {
		NotifyCallBack<TGroupWhiteBoardNotify> callbackBox = whiteBoardNotifyPool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(notify);
		}
	}

    /**
     * Identity-change callbacks are wrapped, unlike the mic-status callbacks, even though both
     * concern the current user.
     */
    @Override
    public void registerTGroupUserIdentityChangedNotifyCallBack(long groupId, NotifyCallBack<Long> callback) {
	    userIdentityChangedNotifyPool.put(String.valueOf(groupId) , ThreadTransformUtils.CurrentThread2MainThread(callback));
    }

    @Override
    public void unregisterTGroupUserIdentityChangedNotifyCallBack(long groupId) {
	    userIdentityChangedNotifyPool.remove(String.valueOf(groupId));
    }

    /**
     * Like the active-info notify, the group id itself is the boxed Long payload.
     */
    @Override
    public void notifyTGroupUserIdentityChanged(long groupId) {
    	NotifyCallBack<Long> callbackBox = userIdentityChangedNotifyPool.get(String.valueOf(groupId));
        if (null != callbackBox) {
            callbackBox.onNotify(groupId);
        }
    }

	/**
	 * Only creates and returns the observable; this class never fires it.
	 */
	@Override
	public GroupGNickChangeObservable getGNickChangeObservableInstance() {
		synchronized (lock) {
			if (this.groupGNickChangeObservable == null) {
				this.groupGNickChangeObservable = new GroupGNickChangeObservable();
			}
			return this.groupGNickChangeObservable;
		}
	}

	@Override
	public GroupMuteSetObservable getGroupMuteSetObservableInstance() {
		synchronized (lock) {
			if (this.groupMuteSetObservable == null) {
				this.groupMuteSetObservable = new GroupMuteSetObservable();
			}
			return this.groupMuteSetObservable;
		}
	}

	/**
	 * Same lazy, lock-guarded creation as the other getters; notifyThirdMediaPlayObservers reads
	 * this field.
	 */
	@Override
	public ThirdMediaPlayObservable getThirdMediaPlayObservable() {
		synchronized (lock) {
			if (this.thirdMediaPlayObservable == null) {
				this.thirdMediaPlayObservable = new ThirdMediaPlayObservable();
			}
			return this.thirdMediaPlayObservable;
		}
	}

	@Override
	public void notifyThirdMediaPlayObservers() {
		if (this.thirdMediaPlayObservable != null) {
			this.thirdMediaPlayObservable.notifyObservers();
		}
	}

    /**
     * Recently-record callbacks are stored unwrapped, so a null callback throws at put and
     * onNotify runs on the notifier's thread.
     */
    @Override
    public void registerTGroupRecentlyRecordNotifyCallBack(long groupId, NotifyCallBack<TGroupRecentlyRecordVo> callback) {
	    recentlyRecordNotifyPool.put(String.valueOf(groupId) , callback);
    }

    @Override
    public void unregisterTGroupRecentlyRecordNotifyCallBack(long groupId) {
	    recentlyRecordNotifyPool.remove(String.valueOf(groupId));
    }

    @Override
    public void notifyRecentlyRecord(long groupId, TGroupRecentlyRecordVo vo) {
    	NotifyCallBack<TGroupRecentlyRecordVo> callbackBox = recentlyRecordNotifyPool.get(String.valueOf(groupId));
    	if (null != callbackBox) {
    		callbackBox.onNotify(vo);
		}
    }

	/**
	 * A null callback is ignored rather than stored. Because put never runs, any callback already
	 * registered for the group stays in place.
	 */
	@Override
	public void registerGroupStartLiveNotify(long groupId, NotifyCallBack<Long> callBack) {
		if (null != callBack) {
			groupStartLiveNotifyPool.put(String.valueOf(groupId), ThreadTransformUtils.CurrentThread2MainThread(callBack));
		}
	}

	@Override
	public void unregisterGroupStartLiveNotify(long groupId) {
		groupStartLiveNotifyPool.remove(String.valueOf(groupId));
	}

	/**
	 * Passes the group id as the Long payload; for group 42, the callback receives 42.
	 */
	@Override
	public void notifyGroupStartLive(long groupId) {
		final NotifyCallBack<Long> callbackBox = groupStartLiveNotifyPool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(groupId);
		}
	}

	/**
	 * Same null-skip rule as the start-live registration, in a separate map.
	 */
	@Override
	public void registerGroupStopLiveNotify(long groupId, NotifyCallBack<Long> callBack) {
		if (null != callBack) {
			groupStopLiveNotifyPool.put(String.valueOf(groupId), ThreadTransformUtils.CurrentThread2MainThread(callBack));
		}
	}

	@Override
	public void unregisterGroupStopLiveNotify(long groupId) {
		groupStopLiveNotifyPool.remove(String.valueOf(groupId));
	}

	@Override
	public void notifyGroupStopLive(long groupId) {
		final NotifyCallBack<Long> callbackBox = groupStopLiveNotifyPool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(groupId);
		}
	}

	/**
	 * Null-skip registration for viewer-count changes, wrapped like the live start and stop
	 * callbacks.
	 */
	@Override
	public void registerGroupLiveViewerCountChangeNotify(long groupId , NotifyCallBack<Integer> callBack) {
		if (null != callBack) {
			groupLiveViewerCountChangeNotifyPool.put(String.valueOf(groupId), ThreadTransformUtils.CurrentThread2MainThread(callBack));
		}
	}

	@Override
	public void unregisterGroupLiveViewerCountChangeNotify(long groupId) {
		groupLiveViewerCountChangeNotifyPool.remove(String.valueOf(groupId));
	}

	@Override
	public void notifyGroupLiveViewerCountChange(long groupId, Integer viewerCount) {
		final NotifyCallBack<Integer> callbackBox = groupLiveViewerCountChangeNotifyPool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(viewerCount);
		}
	}

	/**
	 * One observable serves every group because the getter takes no group id.
	 */
	@Override
	public GroupUserKickObservable getGroupUserKickObservable() {
		synchronized (lock) {
			if (this.groupUserKickObservable == null) {
				this.groupUserKickObservable = new GroupUserKickObservable();
			}
			return this.groupUserKickObservable;
		}
	}

	/**
	 * Not filtered by group: groupId is handed to notifyObservers as the argument, and every
	 * attached observer receives it.
	 */
	@Override
	public void notifyGroupUserKick(long groupId) {
		if (this.groupUserKickObservable != null) {
			this.groupUserKickObservable.notifyObservers(groupId);
		}
	}

	@Override
	public GroupProgramListObservable getProgramListObservable() {
		synchronized (lock) {
			if (this.groupProgramListObservable == null) {
				this.groupProgramListObservable = new GroupProgramListObservable();
			}
			return this.groupProgramListObservable;
		}
	}

	/**
	 * Sends the whole TGroupProgramNotify to the program-list observers, or nothing if the
	 * observable was never requested.
	 */
	@Override
	public void notifyProgramListUpdate(TGroupProgramNotify notify) {
		if (this.groupProgramListObservable != null) {
			this.groupProgramListObservable.notifyObservers(notify);
		}
	}

	@Override
	public GroupBoardContentObservable getGroupBoardContentObservable() {
		synchronized (lock) {
			if (this.groupBoardContentObservable == null) {
				this.groupBoardContentObservable = new GroupBoardContentObservable();
			}
			return this.groupBoardContentObservable;
		}
	}

	/**
	 * Board content observers receive a ProgramListVo here, not the TGroupProgramNotify used for
	 * program-list updates.
	 */
	@Override
	public void notifyGroupBoardContentUpdate(ProgramListVo programListVo) {
		if (this.groupBoardContentObservable != null) {
			this.groupBoardContentObservable.notifyObservers(programListVo);
		}
	}

	@Override
	public GroupLeaveWithHangObservable getGroupLeaveWithHangObservable() {
		synchronized (lock) {
			if (this.groupLeaveWithHangObservable == null) {
				this.groupLeaveWithHangObservable = new GroupLeaveWithHangObservable();
			}
			return this.groupLeaveWithHangObservable;
		}
	}

	/**
	 * Fires the observable created by getGroupLeaveWithHangObservable; it does nothing until that
	 * getter has run.
	 */
	@Override
	public void notifyGroupLiveWithHangObserver() {
		if (this.groupLeaveWithHangObservable != null) {
			this.groupLeaveWithHangObservable.notifyObservers();
		}
	}

	/**
	 * WB callbacks carry TGroupWBNotify and are independent of the white-board pool above.
	 */
	@Override
	public void registerTGroupWBNotifyCallBack(long groupId, NotifyCallBack<TGroupWBNotify> callback) {
		wbNotifyPool.put(String.valueOf(groupId) , ThreadTransformUtils.CurrentThread2MainThread(callback));
	}

	@Override
	public void unregisterTGroupWBNotifyCallBack(long groupId) {
		wbNotifyPool.remove(String.valueOf(groupId));
	}

	@Override
	public void notifyTGroupWB(long groupId, TGroupWBNotify notify) {
		NotifyCallBack<TGroupWBNotify> callbackBox = wbNotifyPool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(notify);
		}
	}

	/**
	 * Video registration skips the wrapper, so a null callback throws at put.
	 */
	@Override
	public void registerTGroupMultipleVideoNotifyCallBack(long groupId, NotifyCallBack<TGroupVideoNotify> callback) {
		videoNotifyPool.put(String.valueOf(groupId) , callback);
	}

	@Override
	public void unregisterTGroupMultipleVideoNotifyCallBack(long groupId) {
		videoNotifyPool.remove(String.valueOf(groupId));
	}

	@Override
	public void notifyMultipleVideo(long groupId, TGroupVideoNotify notify) {
		NotifyCallBack<TGroupVideoNotify> callbackBox = videoNotifyPool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(notify);
		}
	}

	/**
	 * Lazily created generic observable for voice changes, distinct from the two live HJObservable
	 * instances.
	 */
	@Override
	public HJObservable getGroupUserVoiceChangeObservable() {
		synchronized (lock) {
			if (this.groupUserVoiceChangeObservable == null) {
				this.groupUserVoiceChangeObservable = new HJObservable();
			}
			return this.groupUserVoiceChangeObservable;
		}
	}

	@Override
	public void notifyGroupUserVoiceChangeObservers(Object object) {
		if (this.groupUserVoiceChangeObservable != null) {
			this.groupUserVoiceChangeObservable.notifyObservers(object);
		}
	}

	/**
	 * Evaluate callbacks are keyed by the group id given here; notifyShowEvaluate must be called
	 * with that same number.
	 */
	@Override
	public void registerShowEvaluateNotifyCallback(long groupId, NotifyCallBack<Boolean> callback) {
		evaluateNotifyPool.put(String.valueOf(groupId) , ThreadTransformUtils.CurrentThread2MainThread(callback));
	}

	@Override
	public void unregisterShowEvaluateNotifyCallback(long groupId) {
		evaluateNotifyPool.remove(String.valueOf(groupId));
	}

	/**
	 * Looks up liveId against keys written from groupId at registration, so the callback fires
	 * only when the two values are equal. The boolean is autoboxed to Boolean for onNotify.
	 */
	@Override
	public void notifyShowEvaluate(long liveId, boolean show) {
		final NotifyCallBack<Boolean> callBack = evaluateNotifyPool.get(String.valueOf(liveId));
		if (null != callBack) {
			callBack.onNotify(show);
		}
	}

	@Override
	public void registerTGroupWBAuthorizeNotifyCallBack(long groupId, NotifyCallBack<TGroupWBAuthorizeNotify> callback) {
		wbAuthorizeNotifyPool.put(String.valueOf(groupId) , ThreadTransformUtils.CurrentThread2MainThread(callback));
	}

	@Override
	public void unregisterTGroupWBAuthorizeNotifyCallBack(long groupId) {
		wbAuthorizeNotifyPool.remove(String.valueOf(groupId));
	}

	/**
	 * Delivers to the authorize pool only; a de-authorize event must go through
	 * notifyWBDeAuthorize.
	 */
	@Override
	public void notifyWBAuthorize(long groupId, TGroupWBAuthorizeNotify notify) {
		NotifyCallBack<TGroupWBAuthorizeNotify> callbackBox = wbAuthorizeNotifyPool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(notify);
		}
	}

	@Override
	public void registerTGroupWBDeAuthorizeNotifyCallBack(long groupId, NotifyCallBack<TGroupWBAuthorizeNotify> callback) {
		wbDeAuthorizeNotifyPool.put(String.valueOf(groupId) , ThreadTransformUtils.CurrentThread2MainThread(callback));
	}

	@Override
	public void unregisterTGroupWBDeAuthorizeNotifyCallBack(long groupId) {
		wbDeAuthorizeNotifyPool.remove(String.valueOf(groupId));
	}

	@Override
	public void notifyWBDeAuthorize(long groupId, TGroupWBAuthorizeNotify notify) {
		NotifyCallBack<TGroupWBAuthorizeNotify> callbackBox = wbDeAuthorizeNotifyPool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(notify);
		}
	}

    /**
     * Only creates and returns the observable; this class has no notify method for it.
     */
    @Override
    public GroupDataInfoChangeObservable getGroupDataInfoChangeObservable() {
        synchronized (lock) {
            if (this.groupDataInfoChangeObservable == null) {
                this.groupDataInfoChangeObservable = new GroupDataInfoChangeObservable();
            }
            return this.groupDataInfoChangeObservable;
        }
    }

	/**
	 * Getter-only observable, built under the same lock as the rest.
	 */
	@Override
	public GroupOtherBitmaskObservable getOtherBitmaskObservable() {
		synchronized (lock) {
			if (this.otherBitmaskObservable == null) {
				this.otherBitmaskObservable = new GroupOtherBitmaskObservable();
			}
			return this.otherBitmaskObservable;
		}
	}

	/**
	 * Wrapped registration for the AC open event, which carries ACInfo.
	 */
	@Override
	public void registerTGroupACOpenNotifyCallBack(long groupId, NotifyCallBack<ACInfo> callback) {
		groupACOpenPool.put(String.valueOf(groupId) , ThreadTransformUtils.CurrentThread2MainThread(callback));
	}

	@Override
	public void unregisterTGroupACOpenNotifyCallBack(long groupId) {
		groupACOpenPool.remove(String.valueOf(groupId));
	}

	/**
	 * Drops the event when no AC-open callback is registered for the group.
	 */
	@Override
	public void notifyACOpen(long groupId, ACInfo vo) {
		NotifyCallBack<ACInfo> callbackBox = groupACOpenPool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(vo);
		}
	}

	@Override
	public void registerTGroupACCommitNotifyCallBack(long groupId, NotifyCallBack<ACOptionInfo> callback) {
		groupACCommitPool.put(String.valueOf(groupId) , ThreadTransformUtils.CurrentThread2MainThread(callback));
	}

	@Override
	public void unregisterTGroupACCommitNotifyCallBack(long groupId) {
		groupACCommitPool.remove(String.valueOf(groupId));
	}

	/**
	 * Commit and publish share ACOptionInfo but read different maps, so a commit never reaches a
	 * publish callback.
	 */
	@Override
	public void notifyACCommit(long groupId, ACOptionInfo vo) {
		NotifyCallBack<ACOptionInfo> callbackBox = groupACCommitPool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(vo);
		}
	}

	@Override
	public void registerTGroupACPublishNotifyCallBack(long groupId, NotifyCallBack<ACOptionInfo> callback) {
		groupACPublishPool.put(String.valueOf(groupId) , ThreadTransformUtils.CurrentThread2MainThread(callback));
	}

	@Override
	public void unregisterTGroupACPublishNotifyCallBack(long groupId) {
		groupACPublishPool.remove(String.valueOf(groupId));
	}

	@Override
	public void notifyACPublish(long groupId, ACOptionInfo vo) {
		NotifyCallBack<ACOptionInfo> callbackBox = groupACPublishPool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(vo);
		}
	}

	@Override
	public void registerTGroupACCloseNotifyCallBack(long groupId, NotifyCallBack<Integer> callback) {
		groupACClosePool.put(String.valueOf(groupId) , ThreadTransformUtils.CurrentThread2MainThread(callback));
	}

	@Override
	public void unregisterTGroupACCloseNotifyCallBack(long groupId) {
		groupACClosePool.remove(String.valueOf(groupId));
	}

	/**
	 * The close payload is a boxed Integer passed through as-is, including null.
	 */
	@Override
	public void notifyACClose(long groupId, Integer vo) {
		NotifyCallBack<Integer> callbackBox = groupACClosePool.get(String.valueOf(groupId));
		if (null != callbackBox) {
			callbackBox.onNotify(vo);
		}
	}
}
