/*
 * Drives the mic-up and hand-up controls of a group live room: ordinary users get one button,
 * while managers get a two-button drawer, and each button's icon, label, enabled state and mute
 * countdown come from a TGroupUserStatusVo built in refresh. Server notifications arrive through
 * the power, activity and third-party-playback observables and a mic-list callback. They either
 * re-run initStatus and initUIByUserAuthority or update GroupStatusManager's in-mic flag. A click
 * reads the next action that setCurStatus stored in mStatus, may confirm it through a dialog, then
 * calls the hand or mic proxy on a background scheduler and handles the integer result on the main
 * thread. init, called from onCreateView, registers the observers and callback; onDestroyView
 * removes them and stops the countdown.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnotor.module.group.ActivityInfo;
import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.UserInfo;
import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.observable.ThirdMediaPlayObservable;
import com.quavivik.ralnotor.business.logic.object.SingleDialogNotifyInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicAndHandStatusVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicAndHandUpItemVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicListVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicUpVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupUserStatusVo;
import com.quavivik.ralnotor.business.tgroup.observer.GroupActiveObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupPowerObservable;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.rxjava.exception.RxException;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.module.tgroup.LiveRefreshEvent;
import com.quavivik.ralnotor.module.tgroup.OnLiveEventListener;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.HJDrawerLayout;
import com.quavivik.medialibrary.ChangeRoleListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;
import java.util.TimeZone;

/**
 * 麦上和举手View
 */
public class MicAndHandUpFragment extends AbstractFragment implements View.OnClickListener,
        Observer, HJDrawerLayout.OnViewChangeListener, OnLiveEventListener {
    /**
     * Shows the remaining mute time as "mm:ss" on a label while the user is on the mic. On finish
     * it sets the fragment's mIsCountDown, so the next idle status in controlUIDisplay can show
     * the timeout toast. Fragment and view are held only weakly, so a pending timer does not keep
     * either alive.
     */
    protected static class CountDown extends CountDownTimer {
        /**
         * Formats the remaining milliseconds as if they were a date; with the UTC zone set in the
         * constructor, 125000 ms renders as 02:05. The mm field wraps after 59 minutes.
         */
        private SimpleDateFormat mFormat = new SimpleDateFormat("mm:ss");
        private WeakReference<MicAndHandUpFragment> mFragment;
        private WeakReference<TextView> mTextView;

        public CountDown(MicAndHandUpFragment fragment, TextView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mFragment = new WeakReference<MicAndHandUpFragment>(fragment);
            mTextView = new WeakReference<TextView>(textView);
            // Without UTC, the local offset would be added to the time. A zone at +05:30 would
            // turn 02:05 into 32:05.
            mFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The formatted text, or the manual fallback built in the catch block.
            String data;
            try {
                final Date date = new Date(millisUntilFinished);
                data = mFormat.format(date);
            } catch (Exception exception) {
                exception.printStackTrace();
                LogUtils.e("CountDownTimerTask : data format error !");

                // Manual fallback with zero padding: 125000 ms gives second 125, minute 2,
                // leftSecond 5, so "02:05". Here minutes are not wrapped at 60.
                final long second = millisUntilFinished / 1000;
                final long minute = second / 60;
                final long leftSecond = second % 60;
                data = (minute < 10 ? "0" + minute : minute) + ":"
                        + (leftSecond < 10 ? "0" + leftSecond : leftSecond);
            }

            // The weak reference is cleared once the view has been collected, and the tick is then
            // dropped.
            if (mTextView.get() != null) {
                mTextView.get().setText(data);
            }

        }

        @Override
        public void onFinish() {
            // controlUIDisplay consumes and clears this flag when the user is next seen off the
            // mic.
            if (mFragment.get() != null) {
                mFragment.get().mIsCountDown = true;
            }

            // Pins the label to zero, because the last onTick may fire up to one interval before
            // the end.
            if (mTextView.get() != null) {
                mTextView.get().setText("00:00");
            }
        }
    }

    /**
     * Used only to check for a wired headset before hand up or mic up. It is obtained from the
     * application context in init.
     */
    private AudioManager mAudioManager;

    /**
     * Request code passed to the notification processor when the user is put on the mic while the
     * app is in the background.
     */
    public static final int REQUEST_CODE = 1999;

    /**
     * Values of forbidType for authorityForbidUIDisplay. 0 hides the label, 1 shows the list-full
     * text and 2 shows the forbidden text.
     */
    private static final int FORBID_NO_PROMPT = 0;

    private static final int FORBID_FULL = 1;

    private static final int FORBID_DEFAULT = 2;

    // CATEGORY
    private static final int CATEGORY_SINGLE = 1; // 单个

    private static final int CATEGORY_DOUBLE = 2; // 双个

    /**
     * Button categories passed to authorityForbidUIDisplay, setCurStatus and controlUIDisplay.
     * SINGLE values drive the lone button and DOUBLE values one of the two drawer buttons. The
     * single and double hand categories write curHandOrMicStatus, and DOUBLE_MIC_STATUS writes
     * curMicStatus.
     */
    private static final int SINGLE_HAND_STATUS = 1;

    private static final int SINGLE_MIC_STATUS = 2;

    private static final int DOUBLE_HAND_STATUS = 3;

    private static final int DOUBLE_MIC_STATUS = 4;

    /**
     * Action codes stored in mStatus as what the next click will do; processPositiveAction maps
     * each one to handUp, handDown, micUp or micDown. A stored 0 means no action.
     * DOUBLE_HAND_STATUS and MIC_UP_ACTION share the value 3, which onClickMicView relies on.
     */
    private static final int HAND_UP_ACTION = 1;

    private static final int HAND_DOWN_ACTION = 2;

    private static final int MIC_UP_ACTION = 3;

    private static final int MIC_DOWN_ACTION = 4;

    /**
     * isFullUIDisplay treats the hand list as full from 30 entries. refreshByFilter redraws when
     * the hand size crosses this line, for example 29 to 30 or 30 to 29.
     */
    private static final int HAND_MAX_COUNT = 30; // 举手最多人数(30)

    private static final int MIC_MAX_COUNT = 10; // 麦上最多人数(10)

    private static final int MIC_HANDUP_OFFSET_HEIGHT = 1;

    /**
     * Group id used when the arguments lack extra_group_id.
     */
    private static final int INVALIDATE_ID = -1;

    /**
     * Converts the seconds in mLastLimitedTime and mPassTime into the millisecond length and tick
     * interval of the countdown.
     */
    private static final int MILLISECOND_TO_SECOND = 1000; // 毫秒转秒的系数(1000)

    /**
     * The limit, in seconds, that the running countdown was started for. It is reset to 0 whenever
     * the countdown stops, so the next limited mic status restarts the timer.
     */
    private int mLastLimitedTime; // 上一次禁麦时间

    /**
     * Seconds already spent on the mic, taken from the user's own mic entry in refresh; it is 0
     * when the user is not limited.
     */
    private int mPassTime; // 已经禁麦的时间

    /**
     * The running timer; there is at most one. countDownStart overwrites this reference, so
     * callers stop the old timer first.
     */
    private CountDown mCountDown;

    /**
     * Read from the arguments in onCreateView before init runs, because init registers the mic
     * callback under this id. All proxy and GroupServiceImpl calls use it.
     */
    private int mGroupId;

    private String mAction;

    /**
     * The fragment's view of permissions and pending actions: identity, mic mode, limit time,
     * manager flag, canHand and canMic, the current action codes and the first-refresh flag.
     */
    private TGroupMicAndHandStatusVo mStatus = new TGroupMicAndHandStatusVo();

    /**
     * The status last applied by refreshByFilter. Notification handlers redraw from it after
     * reloading permissions.
     */
    private TGroupUserStatusVo mUserStatus = new TGroupUserStatusVo();

    /**
     * Kept across view recreation, so the same inflated tree and its bound widgets are reused.
     */
    private View mRootView;

    // single half
    private RelativeLayout mRelativeMicOrHand;

    private ImageView mImageMicOrHand;

    private TextView mTextMicOrHand;

    // double half
    private HJDrawerLayout mDrawerLayout;

    private RelativeLayout mRelativeMicDouble;

    private RelativeLayout mRelativeHandDouble;

    private ImageView mImageMicDouble;

    private ImageView mImageHandDouble;

    private ImageView mImageArrow;

    private TextView mTextMicDouble;

    private TextView mTextHandDouble; // double end

    /**
     * At most one confirmation dialog is kept; showCommonDialog dismisses any showing one before
     * creating another.
     */
    private Dialog mDialog = null;

    /**
     * Asked to add the group when a registered non-member taps mic up.
     */
    private OnAddGroupListener mListener;

    /**
     * Set by micUp before the request. controlUIDisplay reads it to skip the background mic-up
     * notification, and to toast the mute limit once, when the user asked for the mic. It is
     * cleared on failure codes and after a mic status is processed. Codes 0, 32778 and 32909 leave
     * it set until then.
     */
    private boolean mIsClickForMicUp;

    /**
     * Set by micDown and read by controlUIDisplay, so no timeout toast appears when the user left
     * the mic themselves. It is cleared on a failure result and after the next idle status.
     */
    private boolean mIsClickForMicDown;

    /**
     * True when the room's activity info carries a mic time limit above 0; together with
     * mIsMicLimited it enables the countdown.
     */
    private boolean mIsBaseLimited;

    /**
     * True when the user's own mic entry has a nonzero off value. refresh recomputes it on every
     * call.
     */
    private boolean mIsMicLimited;

    /**
     * Set by CountDown.onFinish and cleared by controlUIDisplay when it shows the timeout toast.
     */
    private boolean mIsCountDown;

    /**
     * Makes nativeStartAudio show the third-party-playback tip only once until nativeStopAudio
     * resets it.
     */
    private boolean hasShowMicTip = false;

    /**
     * Set from outside through setIsOnMicFromChatPanel and cleared when a mic status is processed
     * while the app is in the foreground.
     */
    private boolean isOnMicFromChatPanel = false;

    private boolean isMobileLive = false;

    /**
     * Set by convertToVoice and cleared in controlUIDisplay when a mic status is processed without
     * a click.
     */
    private boolean isConvert = false;

    /**
     * Bottom-margin shift in dp that moveHandUpView applies in landscape.
     */
    private float mMoveOffsetHeight = 65;

    /**
     * micDown queries isUserSilent on it to choose the order in which audio is stopped and the
     * request is sent.
     */
    private OnMicAndHandUpListener micAndHandUpListener;

    /**
     * Either argument may be null; every use checks for null, and onDestroyView clears both
     * through unregisterListener.
     */
    public void registerListener(OnAddGroupListener listener, OnMicAndHandUpListener micAndHandUpListener) {
        mListener = listener;
        this.micAndHandUpListener = micAndHandUpListener;
    }

    public void unregisterListener() {
        mListener = null;
        this.micAndHandUpListener = null;
    }

    /**
     * Order matters here. The group id must be set before init registers the mic callback, and
     * setInitTime(true) makes the first refresh redraw even without a threshold crossing.
     * initStatus only loads permissions; the buttons are drawn when refresh or a notification
     * calls initUIByUserAuthority.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            mGroupId = bundle.getInt("extra_group_id", INVALIDATE_ID);
        }

        // Inflates only once per fragment instance and reuses the same root on later onCreateView
        // calls.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.live_fragment_mic, container, false);
        }
        // A reused root can still be attached to its previous container. Android rejects adding a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        // Registers observers on every onCreateView; onDestroyView removes the same set, keeping
        // the two calls paired.
        init(mRootView);
        mStatus.setInitTime(true);
        initStatus();

        return mRootView;
    }

    /**
     * Undoes init: removes the three observers and the mic callback, stops the timer so it no
     * longer writes to the old label, then drops the listeners before the superclass tears down
     * the view.
     */
    @Override
    public void onDestroyView() {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getActiveObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getThirdMediaPlayObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupMicNotifyCallBack(micCallBack);

        countDownStop();
        unregisterListener();
        LogUtils.e("CC_LEAK", "onDestroyView");

        super.onDestroyView();
    }

    public void setIsOnMicFromChatPanel(boolean value) {
        isOnMicFromChatPanel = value;
    }

    public void setMobileLive(boolean value) {
        isMobileLive = value;
    }

    public TGroupUserStatusVo getUserStatus() {
        return mUserStatus;
    }

    /**
     * Binds the widgets, wires clicks and drawer changes to this fragment, and subscribes to the
     * notifications. It depends on mGroupId already being set.
     */
    private void init(View view) {
        // 初始化控件
        mDrawerLayout = view.findViewById(R.id.dl_double);
        mRelativeMicOrHand = view.findViewById(R.id.rl_mic_or_hand);
        mRelativeMicDouble = view.findViewById(R.id.rl_mic_double);
        mRelativeHandDouble = view.findViewById(R.id.rl_hand_double);
        mImageMicOrHand = view.findViewById(R.id.image_mic_or_hand);
        mImageMicDouble = view.findViewById(R.id.image_mic_double);
        mImageHandDouble = view.findViewById(R.id.image_hand_double);
        mImageArrow = view.findViewById(R.id.image_arrow_double);
        mTextMicOrHand = view.findViewById(R.id.text_mic_or_hand);
        mTextMicDouble = view.findViewById(R.id.text_mic_double);
        mTextHandDouble = view.findViewById(R.id.text_hand_double);
        // The drawer reports open and close through OnViewChange, which swaps the arrow icon.
        mDrawerLayout.setOnViewChangeListener(this);

        // 初始化监听
        mRelativeMicOrHand.setOnClickListener(this);
        mRelativeMicDouble.setOnClickListener(this);
        mRelativeHandDouble.setOnClickListener(this);
        mImageArrow.setOnClickListener(this);

        //初始化通知
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getActiveObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getThirdMediaPlayObservable().addObserver(this);
        // Keyed by the group id, so notifications for this group reach micCallBack on the main
        // thread.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupMicNotifyCallBack(mGroupId, micCallBack);

        // Taken from the application context, so the manager does not hold the activity.
        mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Wrapped so that notifications are handled on the main thread. This field is registered in
     * init and unregistered in onDestroyView.
     */
    NotifyCallBack<TGroupMicListVo> micCallBack = ThreadTransformUtils.CurrentThread2MainThread(new NotifyCallBack<TGroupMicListVo>() {
        @Override
        public void onNotify(final TGroupMicListVo vo) {
            // A null notification is treated as leaving the mic and reported with type_null.
            if (vo == null) {
                GroupStatusManager.getInstance().setInMic(false);
                final String changeType = "type_null";
                BIReportHammer.create().buildEvent(getActivity(), "event_mic_change")
                        .addExtData("event_change_type", changeType)
                        .commit();
                return;
            }

            // The user id on the notification decides whether an up or down event concerns this
            // user.
            final boolean isMyself = CCAccountSDK.getInstance().getUserId() == vo.getUserId();
            final String changeType = vo.getType().toString();
            BIReportHammer.create().buildEvent(getActivity(), "event_mic_change")
                    .addExtData("event_change_type", changeType)
                    .addExtData("is_myself", isMyself)
                    .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                    .commit();
            // Down, timeout and other-down events clear the in-mic flag only when they concern
            // this user. A clear event resets it for everyone, and change or move events recompute
            // it from the mic list.
            switch (vo.getType()) {
                case unknown:
                    LogUtils.w(MicAndHandUpFragment.class.getName(), "micCallBack: type = unknown, 未做处理");
                    // 未知
                    break;
                case micDown: // 麦下
                case timeout: // 超时，也是走麦下流程
                case otherDown: // 其他人麦下
                    // 更新麦上状态
                    if (isMyself) {
                        GroupStatusManager.getInstance().setInMic(false);
                    }
                    break;
                case micUp: // 麦上
                    // 更新麦上状态
                    if (isMyself) {
                        GroupStatusManager.getInstance().setInMic(true);
                    }
                    break;
                case clear: // 全部下麦
                    // 更新麦上状态
                    GroupStatusManager.getInstance().setInMic(false);
                    break;
                case change: // 麦列表改变
                case move: // 麦同学往上移动
                    handleMicListChanged(vo, false);
                    break;
                // Joining the live stream is attempted only when the event concerns this user,
                // because the && skips joinLive otherwise. A failed join or another user's event
                // is only logged.
                case otherUp: // 其他人麦上
                    // 是自己时加入 RTC
                    boolean isJoinedLive = isMyself && MediaServiceImpl.INSTANCE.joinLive(mGroupId);

                    if (isJoinedLive) {
                        handleMicListChanged(vo, true);
                    } else {
                        LogUtils.i("INVITED_MIC_VIDEO", "MicAndHandUpFragment ignore invite mic [join live: " + isJoinedLive + "]");
                    }
                    break;
                default:
                    break;
            }
        }
    });

    /**
     * Starts from the current in-mic flag and sets it true if the user's id appears in the list. A
     * non-empty list without the user leaves the previous flag in place, while a null or empty
     * list sets it false. reInitRTC does not change the outcome.
     */
    private void handleMicListChanged(TGroupMicListVo vo, boolean reInitRTC) {
        if (vo.getMics() == null || vo.getMics().size() == 0) {
            GroupStatusManager.getInstance().setInMic(false);
            final String changeType = "type_null";
            BIReportHammer.create().buildEvent(getActivity(), "event_mic_handle")
                    .addExtData("mic_data", changeType)
                    .commit();
            return;
        }

        boolean inMic = GroupStatusManager.getInstance().isInMic();

        // Ids are compared as strings, and null entries in the list are skipped.
        String currentUserId = String.valueOf(CCAccountSDK.getInstance().getUserId());

        for (TGroupMicUpVo micUpVo : vo.getMics()) {
            if (micUpVo == null) {
                continue;
            }
            if (TextUtils.equals(currentUserId, String.valueOf(micUpVo.getUserid()))) {
                inMic = true;
                break;
            }
        }
        // 更新麦上状态
        GroupStatusManager.getInstance().setInMic(inMic);


        BIReportHammer.create().buildEvent(getActivity(), "event_mic_handle")
                .addExtData("in_audio", inMic)
                .addExtData("in_mic", inMic)
                .addExtData("mic_data", vo.toString())
                .addExtData("userid", currentUserId)
                .commit();
    }

    /**
     * Copies identity, mic mode, limit time and manager flag into mStatus. When the activity info
     * is missing, mStatus and mIsBaseLimited keep their previous values. Identity falls back to 0
     * here, while getIdentity falls back to -1.
     */
    private void initMicRelativeInfo() {
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo((long) mGroupId);
        if (activityInfo != null) {
            GroupSelfInfo groupSelfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo((long) mGroupId);

            UserInfo userInfo = groupSelfInfo != null ? groupSelfInfo.getUser() : null;

            // isMyselfManager reads this identity from mStatus, so setIdentity must come before
            // setMyselfManager.
            int identity = userInfo != null ? (int) userInfo.getIdentity() : 0;
            //设置用户身份
            mStatus.setIdentity(identity);
            //设置麦上模式
            mStatus.setCurMode(activityInfo.getMicMode());
            //设置禁麦时间
            mStatus.setCurLimitedTime((int) activityInfo.getMicTime());
            //本身是否是管理
            mStatus.setMyselfManager(isMyselfManager());
            // Any positive limit, for example 300 seconds, turns on the countdown path in
            // controlUIDisplay.
            if (mStatus.getCurLimitedTime() > 0) {
                mIsBaseLimited = true;
            } else {
                mIsBaseLimited = false;
            }
        }
    }

    /**
     * Reloads the activity-derived fields and then the hand and mic powers. It runs on every
     * permission notification and refresh event, so changes made on the server take effect at the
     * next redraw.
     */
    private void initStatus() {
        //初始化禁麦时间
        initMicRelativeInfo();
        // 设置举手权限和麦上权限
        boolean hasHandPower = GroupServiceImpl.INSTANCE.hasPower((long) mGroupId, 46);
        // The two power ids are kept as literals; the first feeds canHand and the second canMic.
        boolean hasMicPower = GroupServiceImpl.INSTANCE.hasPower((long) mGroupId, 44);
        mStatus.setCanHand(hasHandPower);
        mStatus.setCanMic(hasMicPower);
    }

    /**
     * 内容布局
     * // 1 为显示麦上或举手，单个view，2 为展开，麦上和举手同时显示。
     */
    private void contentLayoutDisplay(int type) {
        // Any value other than the two categories leaves both views' visibility unchanged.
        if (type == CATEGORY_SINGLE) {
            mRelativeMicOrHand.setVisibility(View.VISIBLE);
            mDrawerLayout.setVisibility(View.GONE);
        } else if (type == CATEGORY_DOUBLE) {
            mRelativeMicOrHand.setVisibility(View.GONE);
            mDrawerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a new timer that ticks every targetValue ms. Callers stop the old one first so two
     * timers never write to the same label.
     */
    private void countDownStart(TextView textView, long timeInFuture, long targetValue) {
        mCountDown = new CountDown(this, textView, timeInFuture, targetValue);
        mCountDown.start();
    }

    private void countDownStop() {
        if (mCountDown != null) {
            mCountDown.cancel();
            mCountDown = null;
        }
    }

    /**
     * Disables the button, stops any countdown and resets mLastLimitedTime. It then clears the
     * pending action: curMicStatus for the drawer mic button, curHandOrMicStatus otherwise.
     * forbidType picks the label: forbidden text, list-full text, or hidden.
     */
    private void authorityForbidUIDisplay(ViewGroup layout, ImageView imageView, TextView textView,
                                          int category, int forbidType) {
        mLastLimitedTime = 0;
        countDownStop();
        layout.setEnabled(false);
        textView.setBackgroundResource(R.drawable.live_bg_list_full);

        // Each category only changes which disabled icon and which forbidden or full string is
        // used. Unknown categories fall back to the single-mic look.
        switch (category) {
            case SINGLE_HAND_STATUS:
                mStatus.setCurHandOrMicStatus(0);
                imageView.setImageResource(R.drawable.live_hand_disable);
                if (forbidType == FORBID_DEFAULT) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getApplicationContext().getString(R.string.live_forbid_hand_up));
                } else if (forbidType == FORBID_FULL) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getApplicationContext().getString(R.string.live_hand_up_list_full));
                } else {
                    textView.setText("");
                    textView.setVisibility(View.GONE);
                }
                break;
            case SINGLE_MIC_STATUS:
                mStatus.setCurHandOrMicStatus(0);
                imageView.setImageResource(R.drawable.live_mic_disable);
                if (forbidType == FORBID_DEFAULT) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getApplicationContext().getString(R.string.live_forbid_mic_up));
                } else if (forbidType == FORBID_FULL) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getApplicationContext().getString(R.string.live_mic_up_list_full));
                } else {
                    textView.setText("");
                    textView.setVisibility(View.GONE);
                }
                break;
            case DOUBLE_HAND_STATUS:
                mStatus.setCurHandOrMicStatus(0);
                imageView.setImageResource(R.drawable.live_doublehand_disable);
                if (forbidType == FORBID_DEFAULT) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getApplicationContext().getString(R.string.live_double_forbid));
                } else if (forbidType == FORBID_FULL) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getApplicationContext().getString(R.string.live_hand_up_list_full));
                } else {
                    textView.setText("");
                    textView.setVisibility(View.GONE);
                }
                break;
            case DOUBLE_MIC_STATUS:
                mStatus.setCurMicStatus(0);
                imageView.setImageResource(R.drawable.live_doublemic_disable);
                if (forbidType == FORBID_DEFAULT) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getApplicationContext().getString(R.string.live_double_forbid));
                } else if (forbidType == FORBID_FULL) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getApplicationContext().getString(R.string.live_mic_up_list_full));
                } else {
                    textView.setText("");
                    textView.setVisibility(View.GONE);
                }
                break;
            default:
                mStatus.setCurHandOrMicStatus(0);
                imageView.setImageResource(R.drawable.live_mic_disable);
                if (forbidType == FORBID_DEFAULT) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getApplicationContext().getString(R.string.live_forbid_mic_up));
                } else if (forbidType == FORBID_FULL) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getApplicationContext().getString(R.string.live_mic_up_list_full));
                } else {
                    textView.setText("");
                    textView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * A status of 0 means idle: the normal icon is shown and the pending action becomes "up" (hand
     * up or mic up). Any other status is stored as the pending action and shown with reverseRes.
     * Single categories also zero curMicStatus. The -1 resource is passed only with status 0, so
     * it is never set as an image.
     */
    private void setCurStatus(ImageView imageView, int category, int status, int reverseRes) {
        switch (category) {
            case SINGLE_HAND_STATUS:
                mStatus.setCurMicStatus(0);
                if (status == 0) {
                    imageView.setImageResource(R.drawable.live_hand_normal);
                    mStatus.setCurHandOrMicStatus(HAND_UP_ACTION);
                } else {
                    imageView.setImageResource(reverseRes);
                    mStatus.setCurHandOrMicStatus(status);
                }
                break;
            case SINGLE_MIC_STATUS:
                mStatus.setCurMicStatus(0);
                if (status == 0) {
                    imageView.setImageResource(R.drawable.live_mic_normal);
                    mStatus.setCurHandOrMicStatus(MIC_UP_ACTION);
                } else {
                    imageView.setImageResource(reverseRes);
                    mStatus.setCurHandOrMicStatus(status);
                }
                break;
            case DOUBLE_HAND_STATUS:
                if (status == 0) {
                    imageView.setImageResource(R.drawable.live_doublehand_noraml);
                    mStatus.setCurHandOrMicStatus(HAND_UP_ACTION);
                } else {
                    imageView.setImageResource(reverseRes);
                    mStatus.setCurHandOrMicStatus(status);
                }
                break;
            case DOUBLE_MIC_STATUS:
                if (status == 0) {
                    imageView.setImageResource(R.drawable.live_doublemic_noraml);
                    mStatus.setCurMicStatus(MIC_UP_ACTION);
                } else {
                    imageView.setImageResource(reverseRes);
                    mStatus.setCurMicStatus(status);
                }
                break;
            default:
                mStatus.setCurMicStatus(0);
                if (status == 0) {
                    imageView.setImageResource(R.drawable.live_mic_normal);
                    mStatus.setCurHandOrMicStatus(MIC_UP_ACTION);
                } else {
                    imageView.setImageResource(reverseRes);
                    mStatus.setCurHandOrMicStatus(status);
                }
                break;
        }
    }

    /**
     * Draws one enabled button from the user's status: 1 means in the hand queue, 2 means on the
     * mic, anything else means idle. curStatus captures the pending action before it changes, so
     * the code can tell a new mic state from one already shown. Managers read the drawer's
     * curMicStatus and others read curHandOrMicStatus.
     */
    private void controlUIDisplay(ViewGroup layout, ImageView imageView, TextView textView,
                                  int category, TGroupUserStatusVo vo) {
        int curStatus;
        if (mStatus.isMyselfManager()) {
            curStatus = mStatus.getCurMicStatus();
        } else {
            curStatus = mStatus.getCurHandOrMicStatus();
        }
        layout.setEnabled(true);
        // In the hand queue: the label shows the queue position formatted into
        // live_hand_list_position, and the next click lowers the hand.
        if (vo.getCurStatus() == 1) {
            mLastLimitedTime = 0;
            countDownStop();
            textView.setVisibility(View.VISIBLE);
            textView.setBackgroundResource(R.drawable.live_bg_hand_list_position);
            textView.setText(getApplicationContext().getString(R.string.live_hand_list_position, vo.getMePosition()));
            if (mStatus.isMyselfManager()) {
                setCurStatus(imageView, category, HAND_DOWN_ACTION,
                        R.drawable.live_doublehand_on);
            } else {
                setCurStatus(imageView, category, HAND_DOWN_ACTION,
                        R.drawable.live_hand_on);
            }
        } else if (vo.getCurStatus() == 2) {
            // A mic status seen without a pending mic-down and without a user click means the user
            // was put on the mic by someone else. In the background this raises a system
            // notification with REQUEST_CODE.
            if (curStatus != MIC_DOWN_ACTION && !mIsClickForMicUp) {
                //判断应用是否在前台
                boolean inForeground = Foreground.get(getApplicationContext()).isForeground();
                if (inForeground) {
                    if (isOnMicFromChatPanel) {
                        isOnMicFromChatPanel = false;
                    }
                } else {
                    if (LogicContext.getInstance().getNotificationProcessor() != null) {
                        LogicContext.getInstance().getNotificationProcessor()
                                .showMicUpNotification(getApplicationContext(), REQUEST_CODE);
                    }
                }
                if (isConvert) {
                    isConvert = false;
                }
            }

            //禁麦倒计时处理
            if (mIsBaseLimited && mIsMicLimited) {
                textView.setVisibility(View.VISIBLE);

                // 1.第一次禁麦时
                // 2.轮询时，当点击麦上和举手所传的禁麦时间不一致， 以点击麦上和举手时的为准。
                if (mStatus.getCurLimitedTime() != mLastLimitedTime) {

                    if (mIsClickForMicUp) {
                        mIsClickForMicUp = false;
                        ToastUtils.makeText(getApplicationContext(), getApplicationContext()
                                        .getString(R.string.live_toast_mic_up_limited,
                                                mStatus.getCurLimitedTime() / 60),
                                Toast.LENGTH_SHORT).show();
                    }

                    textView.setBackgroundResource(R.drawable.live_bg_hand_list_position);
                    mLastLimitedTime = mStatus.getCurLimitedTime();
                    countDownStop();
                    countDownStart(textView, (mLastLimitedTime - mPassTime) * MILLISECOND_TO_SECOND, MILLISECOND_TO_SECOND);

                }

            } else {
                mLastLimitedTime = 0;
                countDownStop();
                textView.setVisibility(View.GONE);
            }

            // Cleared here so only the first mic status after a click shows the limit toast.
            mIsClickForMicUp = false;

            if (mStatus.isMyselfManager()) {
                setCurStatus(imageView, category, MIC_DOWN_ACTION,
                        R.drawable.live_doublemic_on);
            } else {
                setCurStatus(imageView, category, MIC_DOWN_ACTION,
                        R.drawable.live_mic_on);
            }

        } else {
            // The timeout toast appears only if the user was on the mic, did not tap mic down, and
            // the countdown reached its end.
            if (curStatus == MIC_DOWN_ACTION && !mIsClickForMicDown && mIsCountDown) {
                mIsCountDown = false;
                ToastUtils.makeText(getApplicationContext(),
                        R.string.live_toast_mic_down_time_out, Toast.LENGTH_SHORT).show();
            }

            mIsClickForMicDown = false;

            // When the relevant list is full the button is disabled with the full label; otherwise
            // it returns to idle with the "up" action.
            if (isFullUIDisplay(layout, vo)) {
                authorityForbidUIDisplay(layout, imageView, textView, category, FORBID_FULL);
            } else {
                mLastLimitedTime = 0;
                countDownStop();
                textView.setVisibility(View.GONE);
                setCurStatus(imageView, category, 0, -1);
            }
        }
    }

    /**
     * In mic mode 1 the hand list counts: only registered users can see it as full, and for
     * managers only the drawer hand button. In other modes it is full for non-manager members once
     * the mic size reaches 10. Everyone else never sees a full list.
     */
    private boolean isFullUIDisplay(ViewGroup layout, TGroupUserStatusVo vo) {
        if (mStatus.getCurMode() == 1) {
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                if (mStatus.isMyselfManager()) {
                    if (layout == mRelativeHandDouble) {
                        return vo.getHandSize() >= HAND_MAX_COUNT;
                    } else {
                        return false;
                    }
                }

                return vo.getHandSize() >= HAND_MAX_COUNT;
            }

            return false;
        }
        if (isGroupMember()) {
            if (mStatus.isMyselfManager()) {
                return false;
            }
            return vo.getMicSize() >= MIC_MAX_COUNT;
        }

        return false;
    }

    /**
     * Identities 1, 2 and 4 count as manager, and every other value does not.
     */
    private boolean isMyselfManager() {
        if (mStatus.getIdentity() == 2 ||
                mStatus.getIdentity() == 1 || mStatus.getIdentity() == 4) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Managers get the drawer. In mode 0 the hand button is silently disabled and the mic button
     * follows canMic. In other modes the user's status decides which button is live and which is
     * disabled. Non-managers get the single button, driven by mic rules in mode 0 and hand rules
     * otherwise.
     */
    private void initUIByUserAuthority(TGroupUserStatusVo vo) {
        if (mStatus.isMyselfManager()) {
            contentLayoutDisplay(CATEGORY_DOUBLE);
            if (mStatus.getCurMode() == 0) {
                authorityForbidUIDisplay(mRelativeHandDouble, mImageHandDouble, mTextHandDouble,
                        DOUBLE_HAND_STATUS, FORBID_NO_PROMPT);
                if (mStatus.canMic()) {
                    controlUIDisplay(mRelativeMicDouble, mImageMicDouble, mTextMicDouble,
                            DOUBLE_MIC_STATUS, vo);
                } else {
                    authorityForbidUIDisplay(mRelativeMicDouble, mImageMicDouble, mTextMicDouble,
                            DOUBLE_MIC_STATUS, FORBID_DEFAULT);
                }
            } else {
                // While the manager is in the hand queue, only the hand button is live, so the mic
                // button is disabled without a prompt.
                if (vo.getCurStatus() == 1) {
                    controlUIDisplay(mRelativeHandDouble, mImageHandDouble, mTextHandDouble,
                            DOUBLE_HAND_STATUS, vo);
                    authorityForbidUIDisplay(mRelativeMicDouble, mImageMicDouble, mTextMicDouble,
                            DOUBLE_MIC_STATUS, FORBID_NO_PROMPT);
                } else if (vo.getCurStatus() == 2) {
                    controlUIDisplay(mRelativeMicDouble, mImageMicDouble, mTextMicDouble,
                            DOUBLE_MIC_STATUS, vo);
                    if (mStatus.canHand()) {
                        if (isFullUIDisplay(mRelativeHandDouble, vo)) {
                            authorityForbidUIDisplay(mRelativeHandDouble, mImageHandDouble, mTextHandDouble,
                                    DOUBLE_HAND_STATUS, FORBID_FULL);
                        } else {
                            authorityForbidUIDisplay(mRelativeHandDouble, mImageHandDouble, mTextHandDouble,
                                    DOUBLE_HAND_STATUS, FORBID_NO_PROMPT);
                        }
                    } else {
                        authorityForbidUIDisplay(mRelativeHandDouble, mImageHandDouble, mTextHandDouble,
                                DOUBLE_HAND_STATUS, FORBID_DEFAULT);
                    }
                } else {
                    controlUIDisplay(mRelativeMicDouble, mImageMicDouble, mTextMicDouble,
                            DOUBLE_MIC_STATUS, vo);
                    if (mStatus.canHand()) {
                        controlUIDisplay(mRelativeHandDouble, mImageHandDouble, mTextHandDouble,
                                DOUBLE_HAND_STATUS, vo);
                    } else {
                        authorityForbidUIDisplay(mRelativeHandDouble, mImageHandDouble, mTextHandDouble,
                                DOUBLE_HAND_STATUS, FORBID_DEFAULT);
                    }
                }
            }
        } else {
            contentLayoutDisplay(CATEGORY_SINGLE);
            if (mStatus.getCurMode() == 0) {
                if (mStatus.canMic()) {
                    controlUIDisplay(mRelativeMicOrHand, mImageMicOrHand, mTextMicOrHand,
                            SINGLE_MIC_STATUS, vo);
                } else {
                    // Members without mic power can still take the mic down when already on it
                    // (status 2); otherwise the button shows as forbidden. Non-members keep an
                    // active button, whose click asks mListener to add the group.
                    if (isGroupMember()) {
                        if (vo.getCurStatus() == 2) {
                            controlUIDisplay(mRelativeMicOrHand, mImageMicOrHand, mTextMicOrHand,
                                    SINGLE_MIC_STATUS, vo);
                        } else {
                            authorityForbidUIDisplay(mRelativeMicOrHand, mImageMicOrHand, mTextMicOrHand,
                                    SINGLE_MIC_STATUS, FORBID_DEFAULT);
                        }
                    } else {
                        controlUIDisplay(mRelativeMicOrHand, mImageMicOrHand, mTextMicOrHand,
                                SINGLE_MIC_STATUS, vo);
                    }
                }
            } else {
                if (mStatus.canHand()) {
                    controlUIDisplay(mRelativeMicOrHand, mImageMicOrHand, mTextMicOrHand,
                            SINGLE_HAND_STATUS, vo);
                } else {
                    // A registered user without hand power still gets controlUIDisplay first, so
                    // an on-mic user keeps the mic-down action; in any other status the button is
                    // then overridden to forbidden.
                    if (CCAccountSDK.getInstance().isRegisterUser()) {
                        controlUIDisplay(mRelativeMicOrHand, mImageMicOrHand, mTextMicOrHand,
                                SINGLE_HAND_STATUS, vo);
                        if (vo.getCurStatus() != 2) {
                            authorityForbidUIDisplay(mRelativeMicOrHand, mImageMicOrHand, mTextMicOrHand,
                                    SINGLE_HAND_STATUS, FORBID_DEFAULT);
                        }
                    } else {
                        controlUIDisplay(mRelativeMicOrHand, mImageMicOrHand, mTextMicOrHand,
                                SINGLE_HAND_STATUS, vo);
                    }
                }
            }
        }
    }

    /**
     * Runs the action confirmed in the dialog; values other than the four action codes do nothing.
     */
    private void processPositiveAction(int selectAction) {
        if (selectAction == HAND_UP_ACTION) { // 举手
            handUp();
        } else if (selectAction == HAND_DOWN_ACTION) { // 放下
            handDown();
        } else if (selectAction == MIC_UP_ACTION) { // 麦上
            micUp();
        } else if (selectAction == MIC_DOWN_ACTION) { // 麦下
            micDown();
        }
    }

    /**
     * The reference is cleared only when the dialog was still showing, so a dialog closed by its
     * own buttons stays referenced until the next call.
     */
    private void dismissCommonDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Replaces any showing dialog and returns early if the activity is finishing. The positive
     * button runs the stored action and records a BI click, and the dialog's appearance is also
     * reported.
     */
    private void showCommonDialog(final int selectAction, String message,
                                  String positiveString, String negativeString) {
        dismissCommonDialog();

        if (isActivityFinished()) {
            return;
        }

        mDialog = DialogUtils.showCommonAlertDialog(getActivity(), message, positiveString, negativeString,
                new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        processPositiveAction(selectAction);
                        sendBIMicTestAlertContinueClick();
                    }

                    @Override
                    public void doNegativeAction() {
                    }
                });

        sendBIMicTestAlertShowUp();
    }

    /**
     * Handles the single button and the drawer hand button by their pending action. Anonymous
     * users are sent to login first. Without a wired headset, hand up and mic up ask for
     * confirmation, and cancel actions always confirm. A registered non-member tapping mic up is
     * asked to add the group. Only mic-up taps are reported to BI.
     */
    private void onClickMicOrHandView() {
        if (mStatus.getCurHandOrMicStatus() == HAND_UP_ACTION) { // 举手
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                if (!mAudioManager.isWiredHeadsetOn()) {
                    showCommonDialog(HAND_UP_ACTION,
                            getApplicationContext().getString(R.string.live_headset_for_hand_confirm),
                            getApplicationContext().getString(R.string.live_hand_continue),
                            getApplicationContext().getString(R.string.live_negative_cancel));
                } else {
                    handUp();
                }
            } else {
                CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
            }
        } else if (mStatus.getCurHandOrMicStatus() == HAND_DOWN_ACTION) { // 放下
            showCommonDialog(HAND_DOWN_ACTION,
                    getApplicationContext().getString(R.string.live_hand_cancel_confirm),
                    getApplicationContext().getString(R.string.live_hand_cancel),
                    getApplicationContext().getString(R.string.live_negative_cancel));
        } else if (mStatus.getCurHandOrMicStatus() == MIC_UP_ACTION) { // 麦上
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                if (isGroupMember()) {
                    if (!mAudioManager.isWiredHeadsetOn()) {
                        showCommonDialog(MIC_UP_ACTION,
                                getApplicationContext().getString(R.string.live_headset_for_mic_confirm),
                                getApplicationContext().getString(R.string.live_mic_continue),
                                getApplicationContext().getString(R.string.live_negative_cancel));
                    } else {
                        micUp();
                    }
                } else {
                    // 去关注
                    if (mListener != null) {
                        mListener.addGroup(mGroupId);
                    }
                }
            } else {
                CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
            }
            sendBIOnClickMic();
        } else if (mStatus.getCurHandOrMicStatus() == MIC_DOWN_ACTION) { // 麦下
            showCommonDialog(MIC_DOWN_ACTION,
                    getApplicationContext().getString(R.string.live_mic_cancel_confirm),
                    getApplicationContext().getString(R.string.live_mic_cancel),
                    getApplicationContext().getString(R.string.live_negative_cancel));
        } else {
            // Shown when no action is pending, for example after a forbidden state set it to 0.
            ToastUtils.makeText(getApplicationContext(), "[status error] - [1000]", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the drawer mic button, which only managers see, so no login or membership check is
     * made. The value 3 of DOUBLE_HAND_STATUS equals MIC_UP_ACTION, the code setCurStatus stores
     * for an idle drawer mic, and 0 also counts as mic up.
     */
    private void onClickMicView() {
        if (mStatus.getCurMicStatus() == DOUBLE_HAND_STATUS || mStatus.getCurMicStatus() == 0) { // 麦上
            if (!mAudioManager.isWiredHeadsetOn()) {
                showCommonDialog(MIC_UP_ACTION,
                        getApplicationContext().getString(R.string.live_headset_for_mic_confirm),
                        getApplicationContext().getString(R.string.live_mic_continue),
                        getApplicationContext().getString(R.string.live_negative_cancel));
            } else {
                micUp();
            }
            sendBIOnClickMic();
        } else if (mStatus.getCurMicStatus() == MIC_DOWN_ACTION) { // 麦下
            showCommonDialog(MIC_DOWN_ACTION,
                    getApplicationContext().getString(R.string.live_mic_cancel_confirm),
                    getApplicationContext().getString(R.string.live_mic_cancel),
                    getApplicationContext().getString(R.string.live_negative_cancel));
        } else {
            ToastUtils.makeText(getApplicationContext(), "[status error] - [1001]", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wraps the callback-based proxy in an Observable: the request runs on executeScheduler and
     * the result is handled on the main thread. The subscription is handed to RXExtensionsKt.bind
     * together with the activity.
     */
    private void handUp() {
        RXExtensionsKt.bind(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().handUp(mGroupId,
                        1, new ProxyCallBack<Integer>() {
                            @Override
                            public void onSuccess(Integer result) {
                                // Emits only while subscribed. RxJava would otherwise route a late
                                // onError to its global error handler.
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(result);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onFailure(Integer code, String msg) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxException(code, msg));
                                }
                            }
                        });
            }
        }).subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) throws Exception {
                        // Zero is success. Code 32864 and every other nonzero code show a toast,
                        // and every code, including 0, is reported to BI.
                        if (result == 32783) {
                            //举手满
                            ToastUtils.makeText(getApplicationContext(),
                                    R.string.live_toast_hand_list_full, Toast.LENGTH_SHORT).show();
                        } else if (result != 0) {
                            if (32864 == result) {
                                //已经是视频同学
                                ToastUtils.makeText(getApplicationContext(),
                                        R.string.live_toast_already_video, Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtils.makeText(getApplicationContext(),
                                        R.string.live_network_error_tip, Toast.LENGTH_SHORT).show();
                            }
                        }
                        sendBIHandClickInLive(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only RxException failures from the proxy show a toast; other throwables
                        // are ignored.
                        if (throwable instanceof RxException) {
                            ToastUtils.makeText(getApplicationContext(), "[hand up] failure",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                }), getActivity());
    }

    /**
     * The result is ignored; the button changes only when a later refresh reports the user out of
     * the queue.
     */
    public void handDown() {
        RXExtensionsKt.bind(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().handDown(mGroupId,
                        new ProxyCallBack<Integer>() {
                            @Override
                            public void onSuccess(Integer result) {
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(result);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onFailure(Integer code, String msg) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxException(code, msg));
                                }
                            }
                        });
            }
        }).subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof RxException) {
                            ToastUtils.makeText(getApplicationContext(), "[hand down] failure",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                }), getActivity());
    }

    /**
     * Sets the click flag before the request, so a refresh that arrives with the mic status is
     * treated as user-initiated.
     */
    private void micUp() {
        mIsClickForMicUp = true;
        RXExtensionsKt.bind(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                LogUtils.d("micUp --> ");
                ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().micUp(mGroupId,
                        new ProxyCallBack<Integer>() {
                            @Override
                            public void onSuccess(Integer result) {
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(result);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onFailure(Integer code, String msg) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxException(code, msg));
                                }
                            }
                        });
            }
        }).subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) throws Exception {
                        // 32778 is treated like 0 and marks the user in the mic. 32909 opens the
                        // group info tab through the router. The remaining codes clear the click
                        // flag and show a toast, except 32864, which shows its toast and leaves
                        // the flag set.
                        if (result == 32779) {
                            // 麦上满
                            mIsClickForMicUp = false;
                            ToastUtils.makeText(getApplicationContext(),
                                    R.string.live_toast_mic_list_full, Toast.LENGTH_SHORT).show();
                        } else if (result == 32778
                                || result == 0) {
                            GroupStatusManager.getInstance().setInMic(true);
                        } else {
                            if (32864 == result) {
                                //已经是视频同学
                                ToastUtils.makeText(getApplicationContext(),
                                        R.string.live_toast_already_video, Toast.LENGTH_SHORT).show();
                            } else if (32909 == result) {
                                LogUtils.d("micUp --> eGrpErrNo_need_switch_inner --> ");
                                //需要切换到内容
                                CCLiveRouter router = BridgeServiceManager.getInstance()
                                        .getService(CCLiveRouter.class);
                                if (router != null) {
                                    router.gotoGroupInfoTab(getActivity(), mGroupId, true);
                                }
                            } else {
                                mIsClickForMicUp = false;
                                ToastUtils.makeText(getApplicationContext(),
                                        R.string.live_network_error_tip, Toast.LENGTH_SHORT).show();
                            }
                        }
                        sendBIOnMicClickInLive(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The failing code carried by the RxException is reported to BI the same
                        // way as a result code.
                        if (throwable instanceof RxException) {
                            RxException rxException = (RxException) throwable;
                            mIsClickForMicUp = false;
                            ToastUtils.makeText(getApplicationContext(), "[mic up] failure",
                                    Toast.LENGTH_SHORT).show();
                            sendBIOnMicClickInLive(rxException.getResult());
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                }), getActivity());
    }

    /**
     * Stops local audio before asking the server to take the user off the mic. With the Ali engine
     * and a speaking user, the request waits for stopLocalAudio's success callback. A silent user
     * sends the request at once. Other engines stop audio without a callback and send the request
     * immediately.
     */
    public void micDown() {
        mIsClickForMicDown = true;
        // Agora模式
        int agoraMode = GroupStatusManager.getInstance().getGroupAgoraMode(mGroupId);
        LogUtils.e("AGORA_TEST", "user micDown agoraMode: " + agoraMode);
        if (MediaServiceImpl.INSTANCE.isAliEngine()) {
            if (this.micAndHandUpListener != null && this.micAndHandUpListener.isUserSilent()) {
                requestMicDown();
            } else {
                MediaServiceImpl.INSTANCE.stopLocalAudio(new ChangeRoleListener() {
                    @Override
                    public void onSuccess() {
                        requestMicDown();
                    }
                }, agoraMode);
            }
        } else {
            MediaServiceImpl.INSTANCE.stopLocalAudio(null, agoraMode);
            requestMicDown();
        }
    }

    /**
     * Result 0 or 32780 clears the in-mic flag; any other result or an RxException only clears the
     * click flag. The button itself changes on the next refresh.
     */
    private void requestMicDown() {
        RXExtensionsKt.bind(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().micDown(mGroupId,
                        new ProxyCallBack<Integer>() {
                            @Override
                            public void onSuccess(Integer result) {
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(result);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onFailure(Integer code, String msg) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new RxException(code, msg));
                                }
                            }
                        });
            }
        }).subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) throws Exception {
                        if (result == 0
                                || result == 32780) {
                            GroupStatusManager.getInstance().setInMic(false);
                        } else {
                            mIsClickForMicDown = false;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof RxException) {
                            mIsClickForMicDown = false;
                            ToastUtils.makeText(getApplicationContext(), "[mic down] failure",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                }), getActivity());
    }

    /**
     * Resets the tip flag so the next audio start can show the tip again.
     */
    private void nativeStopAudio() {
        hasShowMicTip = false;
    }

    /**
     * Shows the tip only while a third-party player is playing, and only once per start.
     */
    private void nativeStartAudio() {
        if (GroupStatusManager.getInstance().isThirdMediaPlayed()) {
            if (!hasShowMicTip) {
                showMicTip(getApplicationContext().getString(R.string.live_program_mic_up_tip));
                hasShowMicTip = true;
            }
        }
    }

    /**
     * A power change reloads permissions and redraws. An activity change redraws only when the
     * room's mic mode still matches mStatus and the type has bit 0x10 or bit 2 set. A third-party
     * player starting while the user is on the mic triggers micDown.
     */
    private void updateProcess(java.util.Observable o, Object arg) {
        if (o instanceof GroupPowerObservable) {
            initStatus();
            initUIByUserAuthority(mUserStatus);
        } else if (o instanceof GroupActiveObservable) {
            int activeType = (Integer) arg;
            if (isRefreshWhenAuthorityChange()) {
                if ((activeType & 0x10) == 0x10 || (activeType & 2) == 2) {
                    initStatus();
                    initUIByUserAuthority(mUserStatus);
                }
            }
        } else if (o instanceof ThirdMediaPlayObservable) {
            //第三方播放器是否播放
            boolean isInMic = GroupStatusManager.getInstance().isInMic();
            boolean isPlayed = GroupStatusManager.getInstance().isThirdMediaPlayed();
            if (isInMic && isPlayed) {//麦上 + 第三方播放器播放=》自动下麦
                micDown();
            }
        }
    }

    /**
     * Compares the mode reported by the activity info, 0 when missing, with the mode mStatus was
     * last loaded with.
     */
    private boolean isRefreshWhenAuthorityChange() {
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo((long) mGroupId);
        short activityMode = activityInfo != null ? activityInfo.getMicMode() : 0;

        return activityMode == mStatus.getCurMode();
    }

    /**
     * Redraws only when the change matters, so a running countdown and the click flags survive
     * routine polling. On mic both times: redraw only for a manager whose hand count crosses 30.
     * In the queue both times: redraw only when the position changes. Any move into or out of
     * status 1 or 2 always redraws. Idle: redraw on the first refresh or when a count crosses its
     * limit. The new status is always stored.
     */
    private void refreshByFilter(TGroupUserStatusVo statusVo) {
        if (mUserStatus.getCurStatus() == 2 &&
                statusVo.getCurStatus() == 2) {
            if (mStatus.isMyselfManager()) {
                if ((mUserStatus.getHandSize() < HAND_MAX_COUNT && statusVo.getHandSize() >= HAND_MAX_COUNT) ||
                        (mUserStatus.getHandSize() >= HAND_MAX_COUNT && statusVo.getHandSize() < HAND_MAX_COUNT)) {
                    initUIByUserAuthority(statusVo);
                    mUserStatus = statusVo;
                } else {
                    mUserStatus = statusVo;
                }
            } else {
                mUserStatus = statusVo;
            }
        } else if (mUserStatus.getCurStatus() == 1 &&
                statusVo.getCurStatus() == 1) {
            if (mUserStatus.getMePosition() != statusVo.getMePosition()) {
                initUIByUserAuthority(statusVo);
                mUserStatus = statusVo;
            } else {
                mUserStatus = statusVo;
            }
        } else if (mUserStatus.getCurStatus() == 2 ||
                mUserStatus.getCurStatus() == 1 ||
                statusVo.getCurStatus() == 2 ||
                statusVo.getCurStatus() == 1) {
            initUIByUserAuthority(statusVo);
            mUserStatus = statusVo;
        } else {
            if (mStatus.isMyselfManager()) {
                if (mStatus.isInitTime() ||
                        (mUserStatus.getHandSize() < HAND_MAX_COUNT && statusVo.getHandSize() >= HAND_MAX_COUNT) ||
                        (mUserStatus.getHandSize() >= HAND_MAX_COUNT && statusVo.getHandSize() < HAND_MAX_COUNT)) {
                    initUIByUserAuthority(statusVo);
                    mUserStatus = statusVo;
                } else {
                    mUserStatus = statusVo;
                }
            } else {
                if (mStatus.isInitTime() ||
                        (mUserStatus.getHandSize() < HAND_MAX_COUNT && statusVo.getHandSize() >= HAND_MAX_COUNT) ||
                        (mUserStatus.getHandSize() >= HAND_MAX_COUNT && statusVo.getHandSize() < HAND_MAX_COUNT) ||
                        (mUserStatus.getMicSize() < MIC_MAX_COUNT && statusVo.getMicSize() >= MIC_MAX_COUNT) ||
                        (mUserStatus.getMicSize() >= MIC_MAX_COUNT && statusVo.getMicSize() < MIC_MAX_COUNT)) {
                    initUIByUserAuthority(statusVo);
                    mUserStatus = statusVo;
                } else {
                    mUserStatus = statusVo;
                }
            }
        }
        // 更新状态
        boolean inMic = mUserStatus.getCurStatus() == 2 ? true : false;
        GroupStatusManager.getInstance().setInMic(inMic);
    }

    /**
     * Builds the user's status from the chat list. Each type 4 item counts toward the hand size,
     * and the user's own type 4 item takes the running count as its queue position: a third type 4
     * item gives position 3. Types 1 and 3 mean on the mic and pull off and passtime from voList,
     * and type 2 means idle. Anonymous users are matched by their anonymous id.
     */
    public void refresh(int connectedUserCount, List<TGroupMicAndHandUpItemVo> chatListVo, List<TGroupMicUpVo> voList) {
        TGroupUserStatusVo statusVo = new TGroupUserStatusVo();
        int index = 0;
        int userId;
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            userId = CCAccountSDK.getInstance().getUserId();
        } else {
            userId = CCAccountDataManager.getInstance().getAnonymousId();
        }
        mIsMicLimited = false;
        mPassTime = 0;
        // -1 marks idle until the user's own item says otherwise.
        statusVo.setCurStatus(-1);
        for (TGroupMicAndHandUpItemVo vo : chatListVo) {
            if (vo.getItemType() == 4) {
                index++;
            }
            if (vo.getUserVo().getUid() == userId) {
                switch (vo.getItemType()) {
                    case 1:
                        for (TGroupMicUpVo micVo : voList) {
                            if (userId == micVo.getUserid()) {
                                // A nonzero off marks the user as mic-limited, and only then is
                                // passtime kept for the countdown.
                                mIsMicLimited = micVo.getOff() == 0 ? false : true;
                                mPassTime = mIsMicLimited ? micVo.getPasstime() : 0;
                            }
                        }
                        statusVo.setCurStatus(2);
                        break;
                    case 2:
                        statusVo.setCurStatus(-1);
                        break;
                    case 3:
                        for (TGroupMicUpVo micVo : voList) {
                            if (userId == micVo.getUserid()) {
                                mIsMicLimited = micVo.getOff() == 0 ? false : true;
                                mPassTime = mIsMicLimited ? micVo.getPasstime() : 0;
                            }
                        }
                        statusVo.setCurStatus(2);
                        break;
                    case 4:
                        statusVo.setMePosition(index);
                        statusVo.setCurStatus(1);
                        break;
                    default:
                        break;
                }
            }
        }
        statusVo.setHandSize(index);
        // The mic size is the connected-user count passed in, not a count of the list.
        statusVo.setMicSize(connectedUserCount);
        refreshByFilter(statusVo);
        // Cleared after the first refresh, so later idle refreshes redraw only on threshold
        // crossings.
        mStatus.setInitTime(false);
    }

    /**
     * Used from outside to go straight to the mic. With mic power it calls micUp without the
     * headset dialog; otherwise it shows a toast for hand-first or forbidden.
     */
    public void redundantProcess() {
        if (mStatus.canMic()) {
            micUp();
        } else if (mStatus.canHand()) {
            ToastUtils.makeText(getApplicationContext(), R.string.live_toast_hand_first,
                    Toast.LENGTH_SHORT).show();
        } else {
            ToastUtils.makeText(getApplicationContext(), R.string.live_toast_mic_forbid,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Observers may be notified off the main thread, so the work is posted to the UI thread. A
     * detached fragment skips it, and exceptions from the redraw are caught and printed.
     */
    @Override
    public void update(final java.util.Observable o, final Object arg) {
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    updateProcess(o, arg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fast repeated taps are dropped. The drawer hand button shares the single button's handler
     * because both keep their action in curHandOrMicStatus.
     */
    @Override
    public void onClick(View v) {
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        final int viewId = v.getId();
        if (viewId == R.id.rl_mic_or_hand || viewId == R.id.rl_hand_double) { // 麦上或举手，举手或放下
            onClickMicOrHandView();
        } else if (viewId == R.id.rl_mic_double) { // 麦上
            onClickMicView();
        } else if (viewId == R.id.image_arrow_double) {
            mDrawerLayout.openOrClose();
        }
    }


    /**
     * Type 1 shows the back arrow, and any other value shows the normal arrow.
     */
    @Override
    public void OnViewChange(int type) {
        if (type == 1) {
            mImageArrow.setImageResource(R.drawable.live_double_back);
        } else {
            mImageArrow.setImageResource(R.drawable.live_double_normal);
        }
    }

    @Override
    protected String getPath() {
        return "https://www.host.example/fake_url/jump_from_app?source=4.7.2";
    }

    private boolean isCountDown() {
        return mIsCountDown;
    }

    /**
     * controlUIDisplay clears the flag once it processes a mic status that was not user-initiated.
     */
    public void convertToVoice() {
        this.isConvert = true;
    }

    private void sendBIOnClickMic() {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("groupid", mGroupId);
        BIReportUtils.onEvent(getActivity(), "click_tg_live_onmic", extra);
    }

    /**
     * A result of 0 is reported as ok; any other code is reported as fail together with that code.
     */
    private void sendBIOnMicClickInLive(int result) {
        HashMap<String, Object> map = new HashMap<String, Object>();

        if (result == 0) {
            map.put("result", "ok");
        } else {
            map.put("result", "fail");
            map.put("failcode", result);
        }
        map.put("groupid", mGroupId);

        BIReportUtils.onEvent(getActivity(), "click_tg_live_onmic_result", map);
    }

    private void sendBIHandClickInLive(int result) {
        HashMap<String, Object> map = new HashMap<String, Object>();

        if (result == 0) {
            map.put("result", "ok");
        } else {
            map.put("result", "fail");
            map.put("failcode", result);
        }
        map.put("groupid", mGroupId);

        BIReportUtils.onEvent(getActivity(), "click_tg_live_handup", map);
    }

    private void sendBIMicTestAlertShowUp() {
        BIReportUtils.onEvent(getActivity(), "mictest_alert_showup", null);
    }

    private void sendBIMicTestAlertContinueClick() {
        BIReportUtils.onEvent(getActivity(), "click_mictestalert_continue", null);
    }

    private void showMicTip(String msg) {
        SingleDialogNotifyInfo notify = new SingleDialogNotifyInfo(msg,
                getApplicationContext().getString(R.string.common_known));
        ProxyFactory.getInstance().getUINotifyProxy().notifySingleDialog(notify);
    }

    /**
     * Identities 0 to 4 count as members. getIdentity returns -1 when the group self info or its
     * user is missing, so such users are non-members.
     */
    private boolean isGroupMember() {
        boolean isMember = false;
        int identity = getIdentity();
        switch (identity) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                isMember = true;
                break;
            default:
                break;
        }

        return isMember;
    }

    private int getIdentity() {
        GroupSelfInfo groupSelfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo((long) mGroupId);

        UserInfo userInfo = groupSelfInfo != null ? groupSelfInfo.getUser() : null;

        return userInfo != null ? (int) userInfo.getIdentity() : -1;
    }

    @Override
    public void onRefreshEvent(LiveRefreshEvent event) {
        initStatus();
        initUIByUserAuthority(mUserStatus);
    }

    /**
     * The root's tag records whether the landscape shift is applied, so repeated calls with the
     * same orientation do not stack margins. Going landscape adds 65 dp once, and returning
     * removes the same amount once.
     */
    public void moveHandUpView(boolean isLandscape) {
        if (this.isActivityFinished()) {
            return;
        }

        if (this.mRootView != null && this.mRootView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.mRootView.getLayoutParams();

            if (isLandscape) {
                if (this.mRootView.getTag() == null) {
                    this.mRootView.setTag(1);
                    layoutParams.bottomMargin += DensityUtil.dip2px(getActivity(), this.mMoveOffsetHeight);
                    this.mRootView.setLayoutParams(layoutParams);
                }
            } else {
                if (this.mRootView.getTag() != null) {
                    this.mRootView.setTag(null);
                    layoutParams.bottomMargin += DensityUtil.dip2px(getActivity(), -this.mMoveOffsetHeight);
                    this.mRootView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Supplies the user's speaking state that micDown uses to decide whether to wait for local
     * audio to stop.
     */
    public interface OnMicAndHandUpListener {
        boolean isUserSilent();// 不能发言状态

        boolean isMobileLivePreview();
    }
}
