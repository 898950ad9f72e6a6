/*
 * Runs the lesson player screen. It parses the lesson's XML on a background task and then binds an
 * audio service. Once the service connects, it starts non-video media, restores the last saved
 * page and time, and builds the pager of page views. A one-second ticker reads the media position
 * and posts to a handler whose onHandleMessage moves the seek bar, runs page animations, advances
 * pages when a page's end time passes, and applies pause points and countdown timers. Swipes,
 * seek-bar drags and commands from page views all meet in setCurPageItem and the pager's
 * onPageSelected listener, which keep media, seek bar, danmaku overlay and pause state in step.
 * The mCanSendMessage flag is shared by all of them: pausing clears it so ticks stop updating the
 * UI and counting play time, and resuming sets it again.
 */
package com.quavivik.ocs.player.activity;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.quavivik.OCSRunTime;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.OCSPlayer;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.OCSPlayerCallback;
import com.quavivik.ocs.OCSPlayerUIConfig;
import com.quavivik.ocs.bullethell.LMSBulletHellView;
import com.quavivik.ocs.bullethell.model.BulletHell;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.model.AnswerModel;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.adapter.OCSPagerAdapter;
import com.quavivik.ocs.player.djinni.PageType;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.media.MediaProxy;
import com.quavivik.ocs.player.media.OCSPlayerAudioService;
import com.quavivik.ocs.player.receiver.PlayerReceiver;
import com.quavivik.ocs.player.ui.OCSBaseView;
import com.quavivik.ocs.player.ui.OCSViewPager;
import com.quavivik.ocs.player.ui.PlayerControlPane;
import com.quavivik.ocs.player.ui.PlayerTopBarPane;
import com.quavivik.ocs.player.ui.QuestionAlertDialog;
import com.quavivik.ocs.player.ui.StudyCompleteDialog;
import androidx.viewpager.widget.ViewPager;
import com.quavivik.ocs.player.ui.page.BasePageView;
import com.quavivik.ocs.player.utils.DialogUtils;
import com.quavivik.ocs.player.utils.SatisfactionUtils;
import com.quavivik.ocs.player.utils.SharedPrefUtils;
import com.quavivik.ocs.player.utils.WeakReferenceHandler;
import com.quavivik.ocs.playv5.listener.SimpleOCSControlListener;
import com.quavivik.ocs.playv5.media.OCSPlayerConfig;
import com.quavivik.ocs.playv5.utils.OCSDownloadUtils;
import com.quavivik.ocs.playv5.utils.PreferenceUtils;
import com.quavivik.ocs.player.common.screenshot.OCSScreenshotTaker;
import com.quavivik.ocs.playv5.widget.OCSFeedBackDialog;
import com.quavivik.ocs.playv5.widget.OCSSendBarrageDialog;
import com.quavivik.supermenu.DefaultOption;
import com.quavivik.supermenu.SuperMenuManager;
import com.quavivik.supermenu.controller.SplitController;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

import org.json.JSONObject;

/**
 * Implements the handler callback that receives ticker messages and the command channel that page
 * views reach through BasePageView.setNotifyCommandListener.
 */
public class OCSPlayerActivity extends FragmentActivity implements WeakReferenceHandler.OnHandleMessage,
        OCSBaseView.INotifyCommand {

	/** 收到该广播时关闭当前播放页 */
    public static final String ACTION_CLOSE = "com.quavivik.ralnotor.ocsplayer.close";

    /**
     * 消息的发送时间间隔（毫秒）
     */
    private static final int MESSAGE_DELAY = 1000;
    protected PlayerControlPane mPlayerControlPane;

    /** mCurrentProgress 当前播放到的位置,
     *  mDuration 当前OCS时长(单位毫秒),
     */
    private int mCurrentProgress, mDuration;

    /**
     * Set by setCompleteStatus. It is cleared when playback resumes, when the user seeks short of
     * the end, or when any page but the last is selected. While it is set, pressing play restarts
     * from zero.
     */
    private boolean isMediaCompleted;

    private QuestionAlertDialog continueDialog;
    /**
     * Set when a tick lands on a timer point whose value is 0. While it is set, onHandleMessage
     * does nothing until play is pressed or a page is selected, both of which call cancelPause.
     */
    private boolean hasPause;

    /** 弹出对话框前是否正在播放 */
    private boolean mIsPlayingOriginal;

    private OCSViewPager mOCSViewPager;
    /** The lesson's audio (or video) track; set once the service is bound (mServiceConnection). */
    private OCSPlayerAudioService mOCSPlayerAudioService;
    private PlayerTopBarPane mPlayerTopBarPane;
    private LinearLayout mLoadingLayout;
    private OCSFeedBackDialog mFeedbackDialog;
    private OCSPagerAdapter mOCSPagerAdapter;
    private WeakReferenceHandler mHandler;
    private QuestionAlertDialog mClassAlertDialog;
    private Timer mOCSPlayerTimer;
    /**
     * Current media time in milliseconds. It is volatile because the ticker writes it, and the
     * ticker's first run happens on its own thread, while the UI thread also reads and sets it.
     */
    private volatile int mCurPlayerTime;
    /**
     * Seek-bar position when a drag began. It is used to roll back a drag that lands on a page
     * which may not be passed yet.
     */
    private int mOriginalProgress;
    /**
     * -100 is a start value that no real progress equals, so the first handled tick always runs a
     * page animation. It is restored before the next lesson.
     */
    private int mLastAnimProgress = -100;
    /**
     * While false, the ticker neither posts messages nor counts play time. pauseAudio,
     * setCompleteStatus and onHandleMessage clear it; resumeAudio, cancelTimer, cancelPause and
     * the alert dialog buttons set it.
     */
    private boolean mCanSendMessage = true;
    // 开始播放标志位，默认true 只对视频文件有效
    private boolean isFirstStart = true;
    protected boolean isPlayerPrepared = false;
    /**
     * Appended to the item's media path to form the file that is handed to the audio service and
     * returned by getMediaPath.
     */
    private String mMediaName = "/index.hjmp3";
    // ocs从外部跳转还是用户滑动页码翻页标志位，默认usr滑动
    private boolean mPageFromUser = true;
    /**
     * Read from OCSPlayerBusiness after the XML is parsed. The last page index is mPageCount - 1,
     * and the ticker never advances past it.
     */
    private int mPageCount;
    /**
     * Set by finish so that a pending ticker run returns without rescheduling itself.
     */
    private boolean mTickerStopped = false;
    /**
     * Milliseconds counted by the ticker in steps of 1000, and only on ticks when mCanSendMessage
     * is true.
     */
    private int mRealPlayTime;
    /**
     * Countdown for a timed pause point. It is non-null exactly while it runs, and while it exists
     * onHandleMessage is suspended.
     */
    private CountDownTimer mTimer;
    protected OCSItemEntity curOCSItemEntity;
    private OCSPlayerCallback mOCSPlayerCallback;
    private boolean mPlayingBackground;
    private ProgressBar mTimerProgressBar;
    private LMSBulletHellView mLMSBulletHellView;
    private OCSSendBarrageDialog mSendBarrageDialog;
    private StudyCompleteDialog mCompleteDialog;
    /**
     * mIsBackgroundPlay is true between onPause and onResume. If the ticker turns a page in that
     * window, mIsPageChangedBackground makes onResume refresh the adapter.
     */
    private boolean mIsBackgroundPlay, mIsPageChangedBackground;
    private LinearLayout mContainer;
    private Context mContext;
    /**
     * Page index and time in milliseconds saved at the last exit, read in
     * initUIAfterMediaPlayerPrepare. A page index of 0 means the page is worked out from the time
     * instead.
     */
    private int mLastPlayPageIndex;
    private int mLastPlayPosition;

    private OCSFeedBackDialog mEvaluatePage;
    private OCSPlayerConfig mPlayerConfig;

    static {
        // Runs once when the class loads, before any instance exists. loadingXMLDataBackgroud
        // later replaces this language with the lesson's own language.
        SuperMenuManager.setLanguage("en");

        // 隐藏超级菜单中的语言框
        DefaultOption.showLangBox = false;

        // 隐藏超级菜单的长按
        DefaultOption.longClickEnable = false;

        // 默认隐藏更多详情入口
        DefaultOption.showDetailEntry = false;

        // 分词用的分隔字符
        List<Character> splitChars = new ArrayList<>();
        splitChars.add('\n');
        splitChars.add(':');
        splitChars.add(',');
        // 全角逗号
        splitChars.add('，');

        SplitController.extensionFeatureChar(splitChars);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化偏好设置
        PreferenceUtils.init(OCSRunTime.instance().getContext());


        // recieve the playerconfig from user
        mPlayerConfig = (OCSPlayerConfig) getIntent().getSerializableExtra(Constant.INTENT_KEY_PLAYER_CONFIG);
        // A missing config falls back to defaults, so later reads such as isSelectedWordOn,
        // isBarrageOn and isFeedbackOn never see null.
        if (mPlayerConfig == null) {
            mPlayerConfig = new OCSPlayerConfig();
        }

        setScreenConfig();

        setupContentView();

        mContext = this;

        curOCSItemEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
        // Without a current item there is nothing to play. finish then runs its cleanup on mostly
        // unset fields; its null checks and try blocks absorb this, including unregistering the
        // close receiver before it was registered.
        if (curOCSItemEntity == null) {
            this.finish();
            return;
        }

        // initViews must run before loadingXMLDataBackgroud, which toggles the pager and loading
        // views that initViews looks up. It must also run before the onOpen call below, because it
        // reads the callback from the intent.
        initViews();

        // 子类扩展视图
        setupExtendViews();

        loadingXMLDataBackgroud();

        loadSatisfactionConfig();

        // 设置生命周期监听中的打开回调
        if (mOCSPlayerCallback != null) {
            mOCSPlayerCallback.onOpen(curOCSItemEntity);
        }

        // 注册关闭广播
        IntentFilter intentFilter = new IntentFilter(ACTION_CLOSE);
        registerReceiver(mBroadcastReceiver, intentFilter);

        // 设置显示单词划词翻译开关
        if (mPlayerConfig.isSelectedWordOn()) {
            mPlayerTopBarPane.showWordSwitch();
        } else {
            mPlayerTopBarPane.hideWordSwitch();
        }

        View decorView = getWindow().getDecorView();
        // Lays content out behind the system bars and hides the navigation bar.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    }

    /**
     * 根据总结页是否已经满意度评价决定是否显示评价页面
     *
     */
    private void loadSatisfactionConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The evaluation state is read off the UI thread, and the page is then checked on
                // the UI thread. Nothing is shown if the adapter or its current page does not
                // exist yet at that moment.
                boolean isEvaluate = SatisfactionUtils.isEvaluate(curOCSItemEntity.mUserID, curOCSItemEntity.mClassID + "", curOCSItemEntity.mLessonID + "");
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (!isEvaluate && getViewPagerAdapter() != null && getViewPagerAdapter().getCurrentPageView() != null
                                && getViewPagerAdapter().getCurrentPageView().getPageType() == PageType.SUMMARY) {
                            // 显示满意度调查页面
                            showEvaluatePage();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 子类重载后可以设置自己的布局
     */
    protected void setupContentView() {
        // Called before initViews, so an overriding layout must contain every id that initViews
        // looks up.
        setContentView(R.layout.ocs_player_main_container);
    }

    /**
     * 子类可以重载 setupContentView() 设置自己的布局，然后再用本方法设置子类特有的底部扩展条
     *
     * @param view   view
     * @param params params
     */
    protected void setupExtendBottomBar(View view, LinearLayout.LayoutParams params) {
        // Requires initViews to have built the control pane, so it is only usable from
        // setupExtendViews onward.
        mPlayerControlPane.setExtendBottomBar(view, params);
    }

    /**
     * 作用和setupExtendBottomBar(View view, LayoutParams params)一样，用于顶部扩展条
     *
     * @param view   view
     * @param params params
     */
    protected void setupExtendTopBar(View view, LinearLayout.LayoutParams params) {
        mPlayerTopBarPane.setExtendTopBar(view, params);
    }


    @Override
    public void onBackPressed() {
        // Back is ignored until the audio service has connected, and again while the next-lesson
        // prompt is pending, because both leave isPlayerPrepared false.
        if (isPlayerPrepared) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mOCSViewPager != null) {
            // Rebuilds page views only if the ticker turned a page while the activity was paused.
            if (mIsPageChangedBackground) {
                mOCSPagerAdapter.notifyDataSetChanged();
            }
        }
        mIsBackgroundPlay = false;
        mIsPageChangedBackground = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsBackgroundPlay = true;
    }

    @Override
    public void finish() {
        try {
            LogUtils.e("finish the OCSPlayerActivity=====");
            // Stops the ticker from rescheduling before anything else is released. It is set again
            // further down after the rest of the teardown.
            mTickerStopped = true;
            mIsBackgroundPlay = false;
            mIsPageChangedBackground = false;

            if (mPlayerControlPane != null) {
                // Saves the seek-bar position as the resume point before the business singleton is
                // released at the end of this block.
                OCSPlayerBusiness.instance().saveUserPlayData(mPlayerControlPane.getCurrentSeekBarProgress());
            }
            if (mOCSPlayerCallback != null) {
                // Reports duration, last handled progress and both play-time totals kept by the
                // business singleton.
                mOCSPlayerCallback.onClose(curOCSItemEntity, mDuration, mCurrentProgress,
                        OCSPlayerBusiness.instance().getSingleRealPlayTime(), OCSPlayerBusiness.instance().getSingleUserPlayTime());
            }

            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            if (mTimer != null) {
                cancelTimer();
            }
            if (mOCSPlayerAudioService != null) {
                mOCSPlayerAudioService.releaseAudio();
            }
            if (mOCSPlayerTimer != null) {
                mOCSPlayerTimer.cancel();
            }
            mCanSendMessage = false;
            mTickerStopped = true;
            if (mOCSPagerAdapter != null) {
                mOCSPagerAdapter.release();
            }

            AnswerModel.getInstance().release();
            OCSPlayerBusiness.instance().release();
        } catch (Exception e) {
            // If any step above fails, the audio is still released.
            if (mOCSPlayerAudioService != null) {
                mOCSPlayerAudioService.releaseAudio();
            }
            LogUtils.e("onDestroy Excption" + e.toString());
        }

        try {
            // Each of these calls runs in its own try. The service is only bound after parsing
            // succeeds, and mPlayerReceiver is only registered after the service connects, so
            // unbinding or unregistering can throw. One failure must not skip the rest or
            // super.finish.
            unbindService(mServiceConnection);
        } catch (Exception e) {
            LogUtils.e("unbindService(mServiceConnection) Exception" + e.toString());
        }

        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            LogUtils.e("unregisterReceiver(mBroadcastReceiver) Exception:" + e.toString());
        }

        try {
            unregisterReceiver(mPlayerReceiver);
        } catch (Exception e) {
            LogUtils.e("unregisterReceiver(mPlayerReceiver) Exception:" + e.toString());
        }

        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // release the bullethell view
        if (mLMSBulletHellView != null && mLMSBulletHellView.isPrepared()) {
            mLMSBulletHellView.release();
        }

    }

    /**
     * 初始化音频
     */
    private void initAudio() {

        // Loads the item's media file into the service, and the completion listener marks the
        // lesson finished. The third argument is true for media type 5, the type that isVideo
        // treats as video.
        mOCSPlayerAudioService.setAudioContent(this, curOCSItemEntity.mMediaPath + mMediaName, curOCSItemEntity.mMediaType == 5,
                new MediaProxy.MediaProxyListener() {
                    @Override
                    public void onCompletion() {
                        setCompleteStatus();
                    }
                });

        // For type 5, nothing is started here. For other types, playback starts at once and the
        // pager, handler and ticker are set up.
        if (curOCSItemEntity.mMediaType != 5) {
            resumeAudio();
            initUIAfterMediaPlayerPrepare();
        }
    }


    public void initUIAfterMediaPlayerPrepare() {
        // Swaps the loading view for the pager and builds a fresh adapter and handler. A next
        // lesson calls this again through initAudio.
        mLoadingLayout.setVisibility(View.GONE);
        mOCSViewPager.setVisibility(View.VISIBLE);
        BasePageView.setNotifyCommandListener(this);
        mOCSPagerAdapter = new OCSPagerAdapter(this, mPageCount, String.valueOf(curOCSItemEntity.mLessonID));
        mOCSViewPager.setAdapter(mOCSPagerAdapter);
        mHandler = new WeakReferenceHandler(this);
        // The seek bar's range is the media duration in milliseconds.
        mDuration = mOCSPlayerAudioService.getDuration();
        OCSPlayerBusiness.instance().audioDuration = mOCSPlayerAudioService.getDuration();
        mPlayerControlPane.setSeekBarMax(mDuration);

        if (AnswerModel.getInstance().getOCSUserPlayData() != null) {
            // 上次退出时的播放时间和页码
            mLastPlayPosition = AnswerModel.getInstance().getOCSUserPlayData().getExitTimeInMills();
            mLastPlayPageIndex = AnswerModel.getInstance().getOCSUserPlayData().getExitPageNO();
        }

        // Example: a saved page of 0 with a saved time of 40000 selects the page containing 40000
        // ms, while a saved page of 3 selects page 3 directly. Both calls pass false, so
        // onPageSelected does not seek the media.
        if (mLastPlayPageIndex == 0) {
            int pageIndexByMsec = OCSPlayerBusiness.instance().getPageIndexByMsec(mLastPlayPosition);
            setCurPageItem(pageIndexByMsec, false);
        } else {
            setCurPageItem(mLastPlayPageIndex, false);
        }

        // Clamps the resume time to the start of the saved page. For example, if page 3 starts at
        // 52000 and the saved time is 40000, playback resumes at 52000. The clamp uses
        // mLastPlayPageIndex even when it is 0 and the page was derived from the time.
        if (mLastPlayPosition < OCSPlayerBusiness.instance().getPageTimeByPageIndex(mLastPlayPageIndex).startTime) {
            mLastPlayPosition = OCSPlayerBusiness.instance().getPageTimeByPageIndex(mLastPlayPageIndex).startTime;
        }
        // Passing true only sets the time label, so the seek bar is moved on the next line.
        seekTo(mLastPlayPosition, true);
        mPlayerControlPane.updateSeekBarTo(mLastPlayPosition);

        // A restored pause page keeps the media paused.
        if (OCSPlayerBusiness.instance().isPausePage(mLastPlayPageIndex)) {
            pauseAudio();
        }

        // startTimer creates the ticker only once, so calling this again for a next lesson does
        // not start a second ticker.
        startTimer();
    }



    /**
     * 初始化弹幕
     */
    private void initBulletHell() {
        mLMSBulletHellView = (LMSBulletHellView) findViewById(R.id.bullet_hell);
        mPlayerControlPane.setBarrageOnCheckedChangeListener(barrageListener);
        mPlayerControlPane.setWriteBarrageListener(writeBarrageWriteOnclickListener);
        mPlayerControlPane.hideWriteBarrageButton();

        // These values are read from the business singleton's current item rather than from
        // curOCSItemEntity.
        String userSign = OCSPlayerBusiness.instance().getCurrentOCSItem().mXUserSign;
        String tenantID = OCSPlayerBusiness.instance().getCurrentOCSItem().mXTenantID;
        long courseId = OCSPlayerBusiness.instance().getCurrentOCSItem().mLessonID;
        String userId = OCSPlayerBusiness.instance().getCurrentOCSItem().mUserID;

        // A user id that is not a number is only logged, and the view is still initialised.
        try{
            mLMSBulletHellView.setUserId(Long.parseLong(userId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mLMSBulletHellView.init(userSign, tenantID, courseId);
        mLMSBulletHellView.setCallback(new DrawHandler.Callback() {
            public void prepared() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // getCurrentTime is in whole seconds, so the overlay is seeked to the
                        // media time rounded down to a second and expressed in milliseconds. It
                        // plays only if media is playing and the page is not a pause page.
                        long seekToTime = OCSPlayerActivity.this.getCurrentTime();

                        mLMSBulletHellView.seekTo(seekToTime * 1000, !OCSPlayerBusiness.instance().isPausePage() && isOCSPlaying());
                        if (OCSPlayerBusiness.instance().getUserData() != null) {
                            // The stored switch decides visibility and defaults to off, but it is
                            // applied only when user data exists.
                            boolean barrageState = SharedPrefUtils.getBoolean("com.quavivik.ocs.barrage.switch", false);
                            if (barrageState) {
                                mLMSBulletHellView.show();
                                mPlayerControlPane.showWriteBarrageButton();
                            } else {
                                mLMSBulletHellView.hide();
                                mPlayerControlPane.hideWriteBarrageButton();
                            }
                        }
                    }
                });
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

        });

        mLMSBulletHellView.loadData();
    }

    public void addBtnOneEvent(Fragment fragment) {
        // Shows the fragment container and replaces whatever fragment it held.
        mContainer.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.frg_container, fragment);
        transaction.commit();
    }

    /**
     * 弹幕开关监听
     */
    CompoundButton.OnCheckedChangeListener barrageListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The choice is saved even on pause and summary pages. On those pages the overlay is
            // left as it is until the next page change applies the switch.
            SharedPrefUtils.putBoolean("com.quavivik.ocs.barrage.switch", isChecked);
            if (!isShowBarrage()) {
                return;
            }

            if (isChecked) {
                showBarrage();
            } else {
                hideBarrage();
            }
        }
    };

    /**
     * 启动后台线程加载XML
     */
    private void loadingXMLDataBackgroud() {
        // isPlayerPrepared stays false until the service connects, so back is ignored while
        // loading.
        mOCSViewPager.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        isPlayerPrepared = false;
        TaskScheduler.execute(new TaskScheduler.Task<Object, Integer>(null) {

            @Override
            protected Integer onDoInBackground(Object params) {
                int result = 0;
                try {
                    // init returns 0 on success, and an exception is reported as -2.
                    result = OCSPlayerBusiness.instance().init(curOCSItemEntity.mMediaPath, "index.xml");
                } catch (Exception e) {
                    e.printStackTrace();
                    result = -2;
                }
                if (result == 0) {
                    return result;
                } else {
                    return result;
                }
            }

            @Override
            protected void onPostExecuteForeground(Integer result) {
                if (result == 0) {
                    try {
                        // initModel comes before the bind, because the connection callback leads
                        // to reads of AnswerModel's saved play data in
                        // initUIAfterMediaPlayerPrepare.
                        initModel();
                        initAudioService();
                        // The page count is read after a successful parse, so the panel can show
                        // the current page number and the total.
                        mPageCount = OCSPlayerBusiness.instance().getPageCount();
                        mPlayerControlPane.refreshPagePanel(mOCSViewPager.getCurrentItem() + 1, mPageCount);

                        //是否要显示弹幕
                        if (mPlayerConfig.isBarrageOn()) {
                            initBulletHell();
                        } else {
                            mPlayerControlPane.hideWriteBarrageButton();
                            mPlayerControlPane.getControlBarrage().setVisibility(View.GONE);
                        }

                        //如果有用户自定义语言就使用
                        SuperMenuManager.setLanguage(curOCSItemEntity.mLessonLanguage);

                    } catch (Exception e) {
                        // Errors after a successful parse are only logged, and the activity stays
                        // open.
                        e.printStackTrace();
                    }

                } else {
                    // Any non-zero parse result notifies the callback and ends the player.
                    if (mOCSPlayerCallback != null) {
                        mOCSPlayerCallback.onError(curOCSItemEntity, result, "解析课件失败");
                    }
                    OCSPlayerActivity.this.finish();
                }

            }
        });
    }

    private void initModel() {
        AnswerModel.getInstance().init();
    }

    private void initAudioService() {
        Intent intent = new Intent(this, OCSPlayerAudioService.class);
        // BIND_AUTO_CREATE starts the service if needed, and setup continues in
        // mServiceConnection.onServiceConnected.
        this.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);

    }

    private void initViews() {
        mContainer = (LinearLayout) findViewById(R.id.frg_container);
        mLoadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);

        mOCSViewPager = (OCSViewPager) findViewById(R.id.pager_mainpage_container);
        mTimerProgressBar = (ProgressBar) findViewById(R.id.timer_progress_bar);
        // The callback and the UI config come from the launching intent as Serializable extras,
        // and either may be null.
        mOCSPlayerCallback = (OCSPlayerCallback) getIntent().getSerializableExtra(Constant.INTENT_KEY_CALLBACK);

        OCSPlayerUIConfig ocsPlayerUIConfig = (OCSPlayerUIConfig) getIntent().getSerializableExtra(Constant.INTENT_KEY_CONFIG_CALLBACK);
        mPlayingBackground = getIntent().getBooleanExtra(Constant.INTENT_KEY_PLAYER_PLAYING_BACKGROUND, false);

        mPlayerControlPane = new PlayerControlPane(this, mListener, mIControlClick, this, ocsPlayerUIConfig);
        LinearLayout controlPaneContainer = (LinearLayout) findViewById(R.id.control_pane_container);
        controlPaneContainer.addView(mPlayerControlPane);

        mPlayerTopBarPane = new PlayerTopBarPane(this, mOnClickListener, this, ocsPlayerUIConfig);
        // Exit stays disabled until the service connects.
        mPlayerTopBarPane.getBtnExit().setClickable(false);
        mPlayerTopBarPane.refreshTitle(curOCSItemEntity.mLessonName);
        LinearLayout topbarPaneContainer = (LinearLayout) findViewById(R.id.topbar_pane_container);
        topbarPaneContainer.addView(mPlayerTopBarPane);

        mPlayerTopBarPane.show();
        loadQestionButton();
        mPlayerControlPane.show();

        mOCSViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pageIndex) {
                // Runs for swipes and for setCurPageItem. mPageFromUser tells which: it is true
                // for swipes and for turns made with isFromExtra true, and false for ticker and
                // restore turns.
                OCSPlayerBusiness.instance().setCurPagePostion(pageIndex);

                //翻页的时候关闭ScratchPad
                SuperMenuManager.hideFloatWindow();

                // Selecting any page but the last clears the completed flag, so pressing play no
                // longer restarts from zero.
                if (pageIndex < mPageCount - 1 && isMediaCompleted) { //不是最后一页
                    isMediaCompleted = false;
                }

                if (OCSPlayerBusiness.instance().isPausePage(pageIndex)) {
                    // 0 means no state is recorded. On entering a pause page, the play state is
                    // saved as 1 for playing or 2 for paused, unless both neighbouring pages are
                    // pause pages.
                    if (OCSPlayerBusiness.instance().getPlayerStateBeforePausePage() == 0) {
                        // 暂停页的前后页都是暂停页时不记录播放状态
                        if (!OCSPlayerBusiness.instance().isPausePage(pageIndex - 1) || !OCSPlayerBusiness.instance().isPausePage(pageIndex + 1)) {

                            OCSPlayerBusiness.instance().setPlayerStateBeforePausePage(
                                    mOCSPlayerAudioService.isPlaying() ? 1 : 2);
                        }
                    }
                    pauseAudio();
                    // Pause pages hide both bars.
                    mPlayerTopBarPane.hide();
                    mPlayerControlPane.hide();
                    if (mPageFromUser) {
                        mCurPlayerTime = OCSPlayerBusiness.instance().getPageTimeByPageIndex(pageIndex).startTime;
                        // The seek bar takes the later of the page start and its current position,
                        // so it never moves backwards here. For example, with a page start of
                        // 30000 and the bar at 34000, the bar stays at 34000.
                        mPlayerControlPane.updateSeekBarTo(Math.max(mCurPlayerTime, mPlayerControlPane.getCurrentSeekBarProgress()));
                    }
                }
                if (mPageFromUser && !OCSPlayerBusiness.instance().isPausePage(pageIndex)) {
                    // Only here does a page turn seek the media, to the page's start.
                    // Ticker-driven advances pass false and keep the current position.
                    mCurPlayerTime = OCSPlayerBusiness.instance().getPageTimeByPageIndex(pageIndex).startTime;
                    OCSPlayerBusiness.instance().isPausePage(pageIndex - 1);

                    mOCSPlayerAudioService.seekTo(mCurPlayerTime);

                    // While ticks are suspended the handler will not move the seek bar, so it is
                    // moved here.
                    if (!mCanSendMessage) {
                        mPlayerControlPane.updateSeekBarTo(mCurPlayerTime);
                    }

                    // Restores the state recorded on entering a pause page, then clears it to 0 so
                    // that it applies only once.
                    if (OCSPlayerBusiness.instance().getPlayerStateBeforePausePage() == 1) {
                        resumeAudio();
                        OCSPlayerBusiness.instance().setPlayerStateBeforePausePage(0);
                    } else if (OCSPlayerBusiness.instance().getPlayerStateBeforePausePage() == 2) {
                        pauseAudio();
                        OCSPlayerBusiness.instance().setPlayerStateBeforePausePage(0);
                    }
                }

                // Leaving a page ends that page's countdown or pause hold.
                if (mTimer != null) {
                    cancelTimer();
                }

                if (hasPause) {
                    cancelPause();
                }

                mPlayerControlPane.refreshPageNO(pageIndex + 1);

                // The overlay follows the switch on normal pages and is hidden on pause and
                // summary pages.
                if (isShowBarrage() && mPlayerControlPane.getControlBarrage().isChecked()) {
                    showBarrage();
                } else {
                    hideBarrage();
                }

                if (mLMSBulletHellView != null && (mLMSBulletHellView.isPrepared())) {
                    if (mPageFromUser) { // 如果是用户滑动 才需要seek弹幕
                        // mCurPlayerTime is already in milliseconds here, unlike the whole-second
                        // values used elsewhere.
                        mLMSBulletHellView.seekTo(Long.valueOf(mCurPlayerTime), !OCSPlayerBusiness.instance().isPausePage(pageIndex) && mOCSPlayerAudioService.isPlaying());
                    }
                }

                hideAllExtendPage();

                // 有网络且当前是总结页时显示评价页
                if (isNetworkAvailable() && OCSPlayerBusiness.instance().isSummaryPage()) {
                    showEvaluatePage();
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 关闭所有缓存页的扩展页
     */
    private void hideAllExtendPage() {
        // Requires the adapter to exist. Each cached page view is asked to close its extended
        // page.
        Iterator<Map.Entry<Integer, BasePageView>> entryIterator = getViewPagerAdapter().allCachePage().entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<Integer, BasePageView> entry = entryIterator.next();
            entry.getValue().hideExtendPage();
        }
    }

    /**
     * 隐藏弹幕
     */
    private void hideBarrage() {
        if (mLMSBulletHellView != null) {
            mLMSBulletHellView.hide();
            mPlayerControlPane.hideWriteBarrageButton();
        }
    }

    /**
     * 显示弹幕
     */
    private void showBarrage() {
        if (mLMSBulletHellView != null) {
            mLMSBulletHellView.show();
            mPlayerControlPane.showWriteBarrageButton();
        }
    }

    /**
     * 暂停页和总结页不显示弹幕
     */
    private boolean isShowBarrage() {
        // Both checks use the business singleton's current page, which setCurPageItem and
        // onPageSelected keep updated.
        if (OCSPlayerBusiness.instance().isPausePage()) {
            return false;
        }

        if (OCSPlayerBusiness.instance().isSummaryPage()) {
            return false;
        }

        return true;
    }

    /**
     * 问题反馈按钮
     */
    private void loadQestionButton() {

        // The feedback button is shown only when the config enables it, but the listener is
        // attached either way.
        if(mPlayerConfig.isFeedbackOn()) {
            mPlayerTopBarPane.showFeedback();
        }

        mPlayerTopBarPane.setQestionClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // stop all min audios
                stopAllMinAudio();
                // The play state is remembered before pausing, so that dismissing the dialog
                // restores it.
                mIsPlayingOriginal = isOCSPlaying();
                if(mIsPlayingOriginal) {
                    pauseAudio();
                }
                // The dialog is built once and reused, with a single dismiss listener.
                if(mFeedbackDialog == null) {
                    mFeedbackDialog = new OCSFeedBackDialog(OCSPlayerActivity.this);
                    mFeedbackDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if(mIsPlayingOriginal) {
                                resumeAudio();
                            }
                        }
                    });

                }

                String saveScreenshotUrl = OCSDownloadUtils.getCacheFileDirectory() + File.separator + "courseware_screenshot.jpg";
                // A screenshot of the whole window is written to the cache directory before the
                // dialog opens, so it captures the lesson page.
                OCSScreenshotTaker.saveScreenshot(getWindow().getDecorView(), null, saveScreenshotUrl);
                pauseAudio();
                mFeedbackDialog.show();
            }

        });
    }

    /**
     * 用户拖动进度条的监听
     */
    private SeekBar.OnSeekBarChangeListener mListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags seek. Dragging to exactly mDuration completes the lesson instead of
            // seeking.
            if (fromUser) {
                if (progress == mDuration) {
                    setCompleteStatus();
                } else {
                    if (isMediaCompleted) {
                        isMediaCompleted = false;
                    }
                    seekTo(progress, fromUser);
                }
            }

            if (mOCSPlayerCallback != null) {
                // Reported for every change, including programmatic updates from the ticker.
                mOCSPlayerCallback.onProgressChanged(curOCSItemEntity, mCurPlayerTime, mDuration);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {

            // Playback pauses for the duration of the drag, and the start position is kept for a
            // possible rollback.
            pauseAudio();
            mOriginalProgress = bar.getProgress();


        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {

            if (mLMSBulletHellView != null && (mLMSBulletHellView.isPrepared())) {
                mLMSBulletHellView.seekTo(Long.valueOf(bar.getProgress()));
            }

            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.onSeek(curOCSItemEntity, mOriginalProgress, bar.getProgress(), mDuration);
            }

            // The target is the media time rounded down to whole seconds. For example, 65432 ms
            // becomes 65000.
            userSeekTo(getCurrentTime() * 1000);

            // 跳转到的页可以通过时才继续播放
            int pagePos = OCSPlayerBusiness.instance().getPageIndexByMsec(getCurrentTime() * 1000);
            // Playback resumes only if the page at that time may be passed. Otherwise userSeekTo
            // has already shown the alert.
            if (AnswerModel.getInstance().canPassPagePos(pagePos)) {
                resumeAudio();
            }
        }

    };


    /**
     * 拖动进度条后，seek到用户指定时间 同时需要判断是否是答题页 如果是答题页，则不允许。
     */
    private void userSeekTo(int skipTimeValue) {
        //判断是否是不能经过的页
        int pageIndexByMsec = OCSPlayerBusiness.instance().getPageIndexByMsec(skipTimeValue);

        // A passable page is selected without seeking the media, because seekTo already moved it
        // during the drag.
        if (AnswerModel.getInstance().canPassPagePos(pageIndexByMsec)) {
            // 切换到对应页
            setCurPageItem(pageIndexByMsec, false);

            if (!mCanSendMessage) {
                // When ticks are suspended, the time label is updated directly.
                mPlayerControlPane.updateCurrentTime(skipTimeValue);
            }
        } else {
            // The bar is rolled back to the drag start. The state restored later is 2 if the
            // target time is a pause point, otherwise 1.
            mPlayerControlPane.updateSeekBarTo(mOriginalProgress);
            OCSPlayerBusiness.instance().setPlayerStateBeforePausePage(
                    OCSPlayerBusiness.instance().isPauseTime(skipTimeValue) ? 2 : 1);
            pauseAudio();
            showQuestionAlertDialog(mOriginalProgress);
        }

    }

    /**
     * 跳转到不能经过的答题位置时弹出的提示
     */
    private void showQuestionAlertDialog(final int originalProgress) {
        // The dialog is built once, but both buttons are rebound on each call so they use this
        // call's originalProgress.
        if (mClassAlertDialog == null) {
            mClassAlertDialog = new QuestionAlertDialog(this);
            mClassAlertDialog.setMessage("开始做题");
            mClassAlertDialog.setMessageTextSize(15);
            mClassAlertDialog.setCancelable(false);
        }

        mClassAlertDialog.setLeftButton("开始", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Start: returns to the earlier time and jumps to the nearest page that has not
                // been passed yet.
                mClassAlertDialog.dismiss();
                mPlayerControlPane.updateSeekBarTo(originalProgress);
                mCurPlayerTime = originalProgress;
                mOCSPlayerAudioService.seekTo(originalProgress);
                int latelyUnpassPagePos = AnswerModel.getInstance().getLatelyUnpassPagePos();
                setCurPageItem(latelyUnpassPagePos, false);
                mCanSendMessage = true;
            }
        });
        mClassAlertDialog.setRightButton("继续学习", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Continue: returns to the earlier time, selects its page and resumes playback.
                mCurPlayerTime = originalProgress;
                mClassAlertDialog.dismiss();
                mPlayerControlPane.updateSeekBarTo(originalProgress);
                mOCSPlayerAudioService.seekTo(originalProgress);
                if (mLMSBulletHellView != null && (mLMSBulletHellView.isPrepared())) {
                    mLMSBulletHellView.seekTo(Long.valueOf(originalProgress));
                }

                setCurPageItem(OCSPlayerBusiness.instance().getPageIndexByMsec(mCurPlayerTime), false);
                resumeAudio();
                mCanSendMessage = true;
            }
        });
        mClassAlertDialog.show();
    }

    public void goNextPage() {
        // Passing true makes onPageSelected seek the media to the new page's start. Neither method
        // checks the index against the page range.
        setCurPageItem(mOCSViewPager.getCurrentItem() + 1, true);
    }

    public void goPrePage() {
        setCurPageItem(mOCSViewPager.getCurrentItem() - 1, true);
    }

    /**
     * 暂停播放
     */
    public void pauseAudio() {
        // Stops ticks from updating the UI and counting play time until resumeAudio, cancelTimer
        // or cancelPause runs.
        mCanSendMessage = false;
        if (mOCSPlayerAudioService != null) {
            mOCSPlayerAudioService.pauseAudio();
        }

        mPlayerControlPane.changeBtnPlayToPauseState();

        if (mOCSPlayerCallback != null) {
            mOCSPlayerCallback.onPause(curOCSItemEntity, mCurrentProgress, mDuration);
        }
        if (mLMSBulletHellView != null && (mLMSBulletHellView.isPrepared())) {
            mLMSBulletHellView.pause();
        }

    }

    /**
     * 继续播放
     */
    public void resumeAudio() {
        // Resuming always clears the completed state.
        isMediaCompleted = false;
        if (mOCSPlayerAudioService != null) {
            mOCSPlayerAudioService.startAudio();
        }
        mPlayerControlPane.changeBtnPlayToPlayState();
        mCanSendMessage = true;

        if (mOCSPlayerCallback != null) {
            mOCSPlayerCallback.onPlay(curOCSItemEntity, mDuration);
        }

        // 恢复弹幕
        if (mLMSBulletHellView != null && (mLMSBulletHellView.isPrepared())) {
            mLMSBulletHellView.resume();
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        try {
            if (mOCSPlayerAudioService != null) {
                // A running pause hold, countdown or alert dialog suspends tick handling and
                // clears mCanSendMessage, so later ticks stop posting until one of those states
                // ends through its own reset.
                if ((hasPause || mTimer != null) || (mClassAlertDialog != null && mClassAlertDialog.isShowing())) {
                    mCanSendMessage = false;
                    return;
                }
                // Example: at 61000 ms the bar moves to 61000 and the page animation runs once for
                // 61000. If the current page ends at 60000 and is not the last page, the next page
                // is selected.
                mCurrentProgress = mCurPlayerTime;
                mPlayerControlPane.updateSeekBarTo(mCurrentProgress);
                if (mLastAnimProgress != mCurrentProgress) {
                    mOCSPagerAdapter.execAnimation(mCurrentProgress);
                    mLastAnimProgress = mCurrentProgress;
                }
                // For type 5 media, reaching the duration completes the lesson, since
                // mCurPlayerTime counts up on its own for that type.
                if (curOCSItemEntity.mMediaType == 5) {//视频播放到结尾
                    if (mCurPlayerTime >= mDuration) {
                        setCompleteStatus();
                    }
                }

                int curPageIndex = mOCSViewPager.getCurrentItem();
                // Pause pages neither auto-advance nor fire timer points.
                if (OCSPlayerBusiness.instance().isPausePage(curPageIndex)) {
                    return;
                }
                // Uses the current page's endTime, and the last page never advances.
                if (OCSPlayerBusiness.instance().mPageTimeList.get(curPageIndex).endTime <= mCurrentProgress
                        && (mPageCount - 1) != curPageIndex) {
                    setCurPageItem(curPageIndex + 1, false);
                    if (mIsBackgroundPlay) {
                        mIsPageChangedBackground = true;
                    }
                }

                // Timer points are keyed by exact millisecond time. A value of 0 holds playback
                // until play is pressed or the page changes; any other value is a countdown in
                // milliseconds.
                Integer pausePageTime = OCSPlayerBusiness.instance().getTimerDataMap().get((long) mCurrentProgress);
                if (pausePageTime != null) {
                    if (pausePageTime == 0) {
                        hasPause = true;
                        OCSPlayerBusiness.instance().setPlayerStateBeforePausePage(
                                mOCSPlayerAudioService.isPlaying() ? 1 : 2);
                        pauseAudio();
                        return;
                    } else {
                        // Records the play state, pauses and shows the countdown bar before the
                        // timer starts.
                        doSomethingWhenTimerStart(pausePageTime);

                        // Ticks every 100 ms and animates the bar to the remaining time over 350
                        // ms. On finish, the timer is cleared and playback resumes.
                        mTimer = new CountDownTimer(pausePageTime, 100) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                ObjectAnimator progressAnim = ObjectAnimator.ofInt(mTimerProgressBar, "progress",
                                        new int[] { (int) (millisUntilFinished) });
                                progressAnim.setDuration(350);
                                progressAnim.setInterpolator(new DecelerateInterpolator());
                                progressAnim.start();
                            }

                            @Override
                            public void onFinish() {
                                cancelTimer();
                                resumeAudio();
                            }
                        };
                        mTimer.start();
                    }
                }

            } else {
                return;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets the bar's max to the full countdown, so the bar drains from full to empty as onTick
     * lowers its progress.
     */
    private void doSomethingWhenTimerStart(int pausePageTime) {
        OCSPlayerBusiness.instance().setPlayerStateBeforePausePage(
                mOCSPlayerAudioService.isPlaying() ? 1 : 2);
        pauseAudio();

        mTimerProgressBar.setVisibility(View.VISIBLE);
        mTimerProgressBar.setMax(pausePageTime);

    }

    private void doSomethingWhenTimerFinish() {
        // Clears the bar so that the next countdown starts from a fresh max.
        mTimerProgressBar.setProgress(0);
        mTimerProgressBar.setMax(0);

        mTimerProgressBar.setVisibility(View.GONE);
    }

    /**
     * Requires mTimer to be non-null, and every caller checks this first.
     */
    private void cancelTimer() {
        mCanSendMessage = true;
        mTimer.cancel();
        mTimer = null;

        doSomethingWhenTimerFinish();
    }

    private void cancelPause() {
        mCanSendMessage = true;
        hasPause = false;
    }

    private void showCompleteDialog() {
        // No dialog is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (mCompleteDialog == null) {
            mCompleteDialog = new StudyCompleteDialog(this);
        }

        mCompleteDialog.show();
    }

    /**
     * Bound to the looper of the thread that constructs the activity, and every ticker run after
     * the first is posted through it.
     */
    Handler mTimeHandler = new Handler();

    Runnable mTicker = null;

    /**
     * 开始计时
     */
    private void startTimer() {
        // Only one ticker is ever created, so later calls do nothing.
        if (mTicker == null) {
            mTicker = new Runnable() {
                public void run() {
                    try {
                        if (mTickerStopped) {
                            return;
                        }
                        // The time is only read while media plays.
                        if (mOCSPlayerAudioService.isPlaying()) {
                            if (OCSPlayerBusiness.instance().getCurrentOCSItem() != null &&
                                    OCSPlayerBusiness.instance().getCurrentOCSItem().mMediaType == 5) {
                                // For type 5, the first playing tick reads the real position, and
                                // later ticks add 1000 ms each instead of querying.
                                if (isFirstStart) {
                                    mCurPlayerTime = mOCSPlayerAudioService.getCurrentProgress();
                                    isFirstStart = false;
                                } else {
                                    mCurPlayerTime += 1000;
                                }

                            } else {
                                mCurPlayerTime = mOCSPlayerAudioService.getCurrentProgress();
                            }
                        }

                        // Each counted tick adds 1000 ms to both play-time totals.
                        if (mCanSendMessage) {
                            mHandler.sendEmptyMessage(0);
                            mRealPlayTime += 1000;
                            OCSPlayerBusiness.instance().setRealPlayTime(mRealPlayTime);
                            OCSPlayerBusiness.instance().setUserPlayTime(mRealPlayTime);

                        }

                        long uptime = SystemClock.uptimeMillis();
                        // Schedules the next run on the next whole second of uptime. For example,
                        // 12345 ms gives 13000.
                        long next = uptime + (1000 - uptime % 1000);
                        mTimeHandler.postAtTime(mTicker, next);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The first run happens on this new thread, and every later run is posted through
            // mTimeHandler.
            new Thread(mTicker).start();
        }
    }

    /**
     * 重置音频到 0.00 位置
     */
    private void resetAudio() {
        // Seeks to 0, selects the first page without a second media seek, and rewinds the overlay.
        seekTo(0, false);
        setCurPageItem(0, false);

        if (mLMSBulletHellView != null && (mLMSBulletHellView.isPrepared())) {
            mLMSBulletHellView.seekTo(Long.valueOf(0));
        }
    }

    /**
     * 播放器seek到指定时间
     *
     * @param time                 时间
     * @param isFirstStartPosition 为true时只更新时间显示，否则更新进度条
     */
    protected void seekTo(int time, boolean isFirstStartPosition) {
        // The ticker's time is set first, so the next tick reports the new position.
        this.mCurPlayerTime = time;
        if (mOCSPlayerAudioService != null) {
            mOCSPlayerAudioService.seekTo(time);
        }

        if (isFirstStartPosition) {
            mPlayerControlPane.updateCurrentTime(time);
        } else {
            mPlayerControlPane.updateSeekBarTo(time);
        }
    }

    protected void setSeekTime(int time) {
        // Moves the media first and then applies the pass check. On a blocked page, the rollback
        // uses mOriginalProgress from the last drag.
        seekTo(time, false);
        userSeekTo(time);
    }

    /**
     * 播放完毕后的处理
     */
    private void setCompleteStatus() {
        try {
            // Ticks stop, the media is parked at its end, and the last page is selected.
            isMediaCompleted = true;
            mCanSendMessage = false;
            seekTo(mOCSPlayerAudioService.getDuration(), false);
            mPlayerControlPane.changeBtnPlayToPauseState();

            if (mPageCount - 1 != mOCSViewPager.getCurrentItem()) {
                setCurPageItem(mOCSPagerAdapter.getCount() - 1, false);
            }
            if (mOCSPlayerAudioService.isPlaying()) {
                mOCSPlayerAudioService.pauseAudio();
            }

            // The saved resume point is the full duration.
            OCSPlayerBusiness.instance().saveUserPlayData(mPlayerControlPane.getCurrentSeekBarProgress());

            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.onComplete(curOCSItemEntity, mDuration);
            }

            // Offers the next item, if there is one.
            playNextOCSItem();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置翻页之后的内容信息
     *
     * @param index       当前页的索引
     * @param isFromExtra 翻页接口还是用户滑动
     */
    private void setCurPageItem(int index, boolean isFromExtra) {
        OCSPlayerBusiness.instance().setCurPagePostion(index);
        // mPageFromUser holds the caller's flag only while setCurrentItem runs, which calls
        // onPageSelected within the same call. It is then reset to true so that later swipes count
        // as user turns.
        mPageFromUser = isFromExtra;
        mOCSViewPager.setCurrentItem(index);
        mPageFromUser = true;
    }

    /**
     * 接收每页消息事件分发处理
     *
     * @see OCSBaseView.INotifyCommand#notifyCommand(int, int[], Object)
     */
    @Override
    public void notifyCommand(int command, int[] args, Object extendObj) {
        switch (command) {
            case Constant.COMMAND_CONTROL_STUDY_COMPLETED: // 完成学习
                if (mOCSPlayerCallback != null) {
                    mOCSPlayerCallback.onCompleteLearning(curOCSItemEntity);
                }
                if (AnswerModel.getInstance().getOCSUserPlayData() != null) {
                    AnswerModel.getInstance().getOCSUserPlayData().setIsStudyCompleted(true);
                }
                break;
            case Constant.COMMAND_CONTROL_CONTROL_PANE: // 显示顶部栏和控制栏
                mPlayerTopBarPane.show();
                mPlayerControlPane.show();
                break;
            case Constant.COMMAND_CONTROL_PANE_TOGGLE: // 切换顶部栏和控制栏的显示
                mPlayerControlPane.togglePane();
                mPlayerTopBarPane.togglePane();
                break;
            case Constant.COMMAND_CONTROL_PLAY_INSIDE_VIDEO: // 暂停或继续
                // args[0] of 0 pauses; any other value resumes.
                if (args[0] == 0) {
                    pauseAudio();
                } else {
                    resumeAudio();
                }
                break;
            case Constant.COMMAND_CONTROL_PLAY_ANSWER_COMPLETE: // 自动翻到下一页
                // Waits 1500 ms, or no time at all when args[0] is 0, then moves on only if the
                // page is unchanged, so a turn made in the meantime is not doubled. mHandler
                // exists only after initUIAfterMediaPlayerPrepare.
                int delayTime = 1500;
                if (args != null && args[0] == 0) {
                    delayTime = 0;
                }
                final int pagePre = mOCSViewPager.getCurrentItem();
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        int pageNun = mOCSViewPager.getCurrentItem();
                        if (pagePre == pageNun) {
                            setCurPageItem(pageNun + 1, true);
                        }
                    }
                }, delayTime);
                break;
            case Constant.COMMAND_CONTROL_PLAY_SUBMIT: // 提交总结页
                // args carries three counts in this order.
                final int answerCount = args[0];
                final int marking = args[1];
                final int resultCount = args[2];
                if (mOCSPlayerCallback != null) {
                    mOCSPlayerCallback.onSubmitSummaryPage(curOCSItemEntity, answerCount, marking, resultCount);
                }
                break;
            case Constant.COMMAND_CONTROL_VIDEOMARK_RESUMED: // 把视频画面放入指定容器
                // Moves the video surface into the LinearLayout passed as extendObj. The surface's
                // old parent is cast to LinearLayout and emptied entirely.
                if (mOCSPlayerAudioService != null && mOCSPlayerAudioService.getSurfaceView() != null) {
                    if (mOCSPlayerAudioService.getSurfaceView().getParent() != null) {
                        LinearLayout linearLayoutParent = (LinearLayout) mOCSPlayerAudioService.getSurfaceView().getParent();
                        linearLayoutParent.removeAllViews();
                    }
                    LinearLayout linearLayout = (LinearLayout) extendObj;
                    linearLayout.addView(mOCSPlayerAudioService.getSurfaceView());
                }
                break;
            case Constant.COMMAND_CONTROL_RESTUDY: // 重新学习
                // Rewinds, plays and clears the stored study record.
                resetAudio();
                resumeAudio();
                OCSPlayerBusiness.instance().clearStudyRecord();
                break;
            default:
                break;
        }
    }

    /**
     * 显示满意度评价页面
     */
    private void showEvaluatePage() {
        // Shown only for completed or trial lessons that have not been evaluated yet.
        boolean isStudyCompleted = OCSPlayerBusiness.instance().isStudyCompleted();
        boolean isTrialLesson = OCSPlayerBusiness.instance().isTrialLesson();
        if (isStudyCompleted || isTrialLesson) {
            try {
                // 评论页URL
                OCSItemEntity ocsItemEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
                String userID = ocsItemEntity.mUserID;
                String classID = ocsItemEntity.mClassID + "";
                String lessonID = ocsItemEntity.mLessonID + "";

                boolean isEvaluate = SatisfactionUtils.getEvaluateStatus(userID, classID, lessonID) == SatisfactionUtils.STATUS_EVALUATED;
                if (isEvaluate) { //如果已经评论过，就不再显示页面。
                    return;
                }

                String eevaluateWebURL = SatisfactionUtils.getEaluateWebURL(userID, classID, lessonID);

                // A new dialog is built with the current URL unless one is already showing.
                if (mEvaluatePage == null || !mEvaluatePage.isShowing()) {
                    mEvaluatePage = new OCSFeedBackDialog(mContext, eevaluateWebURL, feedBackCompleteListener);
                    mEvaluatePage.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                }
                // Styling is applied on every call, whether the dialog is new or already showing.
                mEvaluatePage.setBackgroundColor(Color.WHITE);
                mEvaluatePage.setBackButtonImage(R.drawable.ocs_btn_close_expand_selector);
                if (!mEvaluatePage.isShowing()) {
                    mEvaluatePage.show();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    OCSFeedBackDialog.FeedBackCompleteListener feedBackCompleteListener = new OCSFeedBackDialog.FeedBackCompleteListener() {

        @Override
        public void jsCallBack(String str) {
            try {
                // Only an isEvaluate value of 1 records the lesson as evaluated, which stops the
                // page from being offered again.
                JSONObject jSONObject = new JSONObject(str);
                if (jSONObject.has("isEvaluate")) {
                    if (jSONObject.getInt("isEvaluate") == 1) {
                        OCSItemEntity curOCSItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
                        if (curOCSItem == null) {
                            return;
                        }
                        SatisfactionUtils.saveEvaluateStatus(curOCSItem.mUserID, curOCSItem.mClassID + "", curOCSItem.mLessonID + "", SatisfactionUtils.STATUS_EVALUATED);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onComple() {

        }

        @Override
        public void close() {
            // mEvaluatePage is the only dialog that this listener is passed to.
            mEvaluatePage.dismiss();
        }
    };

    private void playNextOCSItem() {

        // Nothing happens when there is no next item.
        if (OCSPlayerBusiness.instance().hasNextOCSItem()) {
            // Back is disabled while the prompt is open, and a prompt that is already showing is
            // not duplicated.
            isPlayerPrepared = false;
            if (continueDialog != null && continueDialog.isShowing()) {
                return;
            }
            continueDialog = DialogUtils.showAlert(mContext, "继续播放下一课？", false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The first listener only closes the prompt.
                            continueDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            continueDialog.dismiss();
                            mOCSViewPager.setVisibility(View.GONE);
                            mLoadingLayout.setVisibility(View.VISIBLE);
                            TaskScheduler.execute(new TaskScheduler.Task<Object, Integer>(null) {

                                @Override
                                protected Integer onDoInBackground(Object params) {
                                    // curOCSItemEntity is replaced here, on the background task,
                                    // before the play code check.
                                    curOCSItemEntity = OCSPlayerBusiness.instance().getNextOCSItem();
                                    int playCodeResult = OCSPlayer.instance().checkPlayCode(curOCSItemEntity.mUserID, curOCSItemEntity.mUserToken,
                                            curOCSItemEntity.mLessonID, curOCSItemEntity.mMediaPath);
                                    // A play code of 0 allows loading: the lesson info is cleared,
                                    // the XML is parsed and the business state is reset. A parse
                                    // failure returns its own code.
                                    if (playCodeResult == 0) {
                                        //加载新的课程数据
                                        OCSPlayerBusiness.instance().setLessonInfo(null);
                                        int initResult = OCSPlayerBusiness.instance().init(curOCSItemEntity.mMediaPath, "index.xml");
                                        if (initResult != 0) {
                                            return initResult;
                                        }
                                        OCSPlayerBusiness.instance().reset();
                                    }
                                    return playCodeResult;
                                }

                                @Override
                                protected void onPostExecuteForeground(Integer result) {
                                    // 0 loads the new lesson. -2 and -4 are reported as parse
                                    // failures, and any other code as failed authorisation; both
                                    // end the player.
                                    if (result == 0) {
                                        // Fields are reset before mPageCount is read, because the
                                        // reset zeroes it. The old audio is released before
                                        // initAudio loads the new file, which for non-video items
                                        // rebuilds the pager.
                                        resetDataBeforePlayNext();
                                        mPageCount = OCSPlayerBusiness.instance().getPageCount();
                                        mOCSPlayerAudioService.releaseAudio(); // 释放播放器资源
                                        initAudio(); // 初始化播放器播放音频

                                        mPlayerControlPane.refreshPagePanel(mOCSViewPager.getCurrentItem() + 1, mPageCount);
                                        mPlayerTopBarPane.refreshTitle(curOCSItemEntity.mLessonName);
                                    } else if (result == -2 || result == -4) {
                                        if (mOCSPlayerCallback != null) {
                                            mOCSPlayerCallback.onError(curOCSItemEntity, result, "解析课件失败");
                                        }
                                        OCSPlayerActivity.this.finish();
                                    } else {
                                        if (mOCSPlayerCallback != null) {
                                            mOCSPlayerCallback.onError(curOCSItemEntity, result, "权限认证不通过");
                                        }
                                        OCSPlayerActivity.this.finish();
                                    }
                                }
                            });
                        }
                    }
            );
        }
    }

    /**
     * 开始播放下一课之前重置播放状态
     */
    private void resetDataBeforePlayNext() {
        // Returns every per-lesson field to its start value, including the -100 animation start
        // value.
        mDuration = 0;
        mOriginalProgress = 0;
        mPageFromUser = true;

        mCurrentProgress = 0;
        mPageCount = 0;
        hasPause = false;
        mLastAnimProgress = -100;

        mCurPlayerTime = 0;
        isMediaCompleted = false;
        isFirstStart = true;
        mRealPlayTime = 0;
        mLastPlayPageIndex = 0;
        mLastPlayPosition = 0;

    }

    /**
     * 截屏及来电状态的广播接收器
     */
    private PlayerReceiver mPlayerReceiver;

    /**
     * 注册截屏及来电状态广播
     */
    private void registerReceiver() {
        // Registered once, after the service connects.
        if (mPlayerReceiver == null) {
            mPlayerReceiver = new PlayerReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("hujiangclass.action.capture");
            filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
            filter.addAction("android.intent.action.PHONE_STATE");
            registerReceiver(mPlayerReceiver, filter);
        }
    }

    /**
     * 强制关掉当前所有页面的音频 用于跳转到资讯类页面或者question页面
     */
    public void stopAllMinAudio() {
        // Null-checked because the adapter is built only after the media is ready.
        if (getViewPagerAdapter() != null) {
            getViewPagerAdapter().stopAllMinAudio();
        }
    }

    protected int getCurrentTime() {
        if(mOCSPlayerAudioService != null){
            // Divides milliseconds by 1000, giving whole seconds rounded down. Returns 0 before
            // the service connects.
            return mOCSPlayerAudioService.getCurrentProgress() / 1000;
        }
        else{
            return 0;
        }

    }

    protected boolean isOCSPlaying() {
        if(mOCSPlayerAudioService != null) {
            return mOCSPlayerAudioService.isPlaying();
        }else {
            return false;
        }
    }

    public boolean isVideo() {
        return curOCSItemEntity.mMediaType == 5;
    }

    public String getMediaPath() {
        return curOCSItemEntity.mMediaPath + mMediaName;
    }

    public OCSViewPager getViewPager() {
        return mOCSViewPager;
    }

    public OCSPagerAdapter getViewPagerAdapter() {
        return mOCSPagerAdapter;
    }

    public OCSPlayerAudioService getPlayerProxy() {
        return mOCSPlayerAudioService;
    }

    private boolean isNetworkAvailable()
    {
        // Returns true if any reported network is connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager == null)
        {
            return false;
        }
        else
        {
            NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
            if(infos!=null && infos.length>0)
            {
                for(NetworkInfo networkInfo:infos)
                {
                    if(networkInfo.getState()==NetworkInfo.State.CONNECTED)
                    {
                        // 但凡有一个网络可用就说明网络可用
                        return true;
                    }
                }
            }
        }

        return false;
    }

    //customize the scratchpad config
    public void showDetailEntry() {
        // Sets a static option, so it stays in effect for later players in the same process.
        DefaultOption.showDetailEntry = true;
    }

    /*
     * 收到关闭广播时结束当前页面
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, android.content.Intent intent) {
            if (ACTION_CLOSE.equals(intent.getAction())) {
                OCSPlayerActivity.this.finish();
            }
        }
    };

    /**
     * Used for the top bar's exit button.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private PlayerControlPane.IControlClick mIControlClick = new PlayerControlPane.IControlClick() {
        @Override
        public void onClickPlay() {
            // After completion, play starts over from zero.
            if(isMediaCompleted){
                resetAudio();
            }

            // Play also stops page mini-audio and ends any countdown or pause hold.
            resumeAudio();
            if(getViewPagerAdapter() != null){
                getViewPagerAdapter().stopAllMinAudio();
            }
            if(mTimer != null){
                cancelTimer();
            }

            if(hasPause){
                cancelPause();
            }
        }

        @Override
        public void onClickPause() {
            pauseAudio();
        }
    };

    View.OnClickListener writeBarrageWriteOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            stopAllMinAudio();
            // Uses the same pause-and-restore pattern as the feedback dialog. The barrage is
            // stamped with the media time rounded down to whole seconds, in milliseconds.
            mIsPlayingOriginal = isOCSPlaying();
            if(mIsPlayingOriginal) {
                pauseAudio();
            }
            if(mSendBarrageDialog == null) {
                mSendBarrageDialog = new OCSSendBarrageDialog(mContext, new SimpleOCSControlListener() {
                    @Override
                    public void onSendBarrage(BulletHell bulletHell) {
                        // Sent items are appended to the overlay directly.
                        mLMSBulletHellView.append(bulletHell);
                    }
                });
                mSendBarrageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mIsPlayingOriginal) {
                            resumeAudio();
                        }
                    }
                });
            }
            mSendBarrageDialog.setBarrageTime(getCurrentTime() * 1000);
            pauseAudio();
            mSendBarrageDialog.show();
        }
    };

    //-----------------------------------加载音频开始----------------------------------------//

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's ServiceBinder to obtain the service instance.
            OCSPlayerAudioService.ServiceBinder binder = (OCSPlayerAudioService.ServiceBinder) service;
            mOCSPlayerAudioService = binder.getService();
            // Starts the media and registers the receiver, and only then enables exit and back.
            initAudio();
            registerReceiver();
            mPlayerTopBarPane.getBtnExit().setClickable(true);
            isPlayerPrepared = true;

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    //----------------------------------加载音频结束-------------------------------------//


    private void setScreenConfig() {
        // 如有需要，可以在此处设置横屏 字体大小 白天模式等信息
    }

    /**
     * Called in onCreate after initViews, so subclasses can find the standard views and add extend
     * bars.
     */
    protected void setupExtendViews() {
        // 如有需要，可以在此处设置其他View
    }

}
