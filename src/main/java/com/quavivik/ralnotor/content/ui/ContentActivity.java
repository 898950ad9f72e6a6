/*
 * Shows one program in its forecast (live status 0) or review (live status 11) state, and sends
 * programs that are already live and permitted to the group screen instead. loadContentInfo
 * fetches program and group data, and applyContentInfo passes it to updateBottomState,
 * updateMaskStatus and updateEvaluateView to fill a collapsing header that holds the cover and
 * player, a control fragment, a mask over the player and a bottom action bar. refreshContent,
 * which calls resetState first, is the only path into loadContentInfo and is reused by retries,
 * login changes, server notifications and returns from other screens. playVideo chooses between a
 * downloaded file, a signed online stream and a plain URL, and player callbacks then drive header
 * expansion, scroll locking, the watermark and the rating prompt. Watching progress lives in the
 * shared EvaluateState and StudyTimer and is saved as study records when the user leaves, switches
 * program, finishes a video or sends the app to the background.
 */
package com.quavivik.ralnotor.content.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.account.LoginFlow;
import com.quavivik.ralnotor.business.content.vo.OCSUserSignResVo;
import com.quavivik.ralnotor.business.group.object.GroupBaseInfo;
import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.constant.ContentBottomState;
import com.quavivik.ralnotor.content.object.ContentInfo;
import com.quavivik.ralnotor.content.object.ContentInfoException;
import com.quavivik.ralnotor.content.ui.widget.ContentBottomView;
import com.quavivik.ralnotor.content.ui.widget.ContentExceptionView;
import com.quavivik.ralnotor.content.ui.widget.ContentMaskView;
import com.quavivik.ralnotor.core.base.BaseActivity;
import com.quavivik.ralnotor.model.ShareGroupDetailVo;
import com.quavivik.ralnotor.model.ShareGroupModel;
import com.quavivik.ralnotor.model.business.RatingTagVo;
import com.quavivik.ralnotor.model.business.RatingVo;
import com.quavivik.ralnotor.model.content.ProgramInfoVo;
import com.quavivik.ralnotor.share.ShareReportListener;
import com.quavivik.ralnotor.widget.AppBarStateChangeListener;
import com.quavivik.ralnotor.widget.SecurityView;
import com.quavivik.ocs.OCSPlayerCallback;
import com.quavivik.ocs.download.OCSDownloadInfo;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.entity.OCSUserPlayDataDto;
import com.quavivik.ocs.playv5.media.OCSPlayerConfig;
import com.quavivik.ocs.playv5.widget.OCSPlayerControlView;
import com.quavivik.ocs.playv5.widget.OCSPlayerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import common.AccountManager;
import common.ActivityAnimUtils;
import common.AppLifecycleMonitor;
import common.AppStateUtils;
import common.CallbackWrapper;
import common.CollectionUtils;
import common.ControlViewListener;
import common.DataCallback;
import common.DateUtils;
import common.DialogCallback;
import common.DialogUtils;
import common.DisplayUtils;
import common.DownloadHelper;
import common.DownloadInfoCallback;
import common.DownloadStatusCallback;
import common.DownloadTaskManager;
import common.EvaluateService;
import common.EvaluateState;
import common.EventTracker;
import common.FileUtils;
import common.GroupDetailNavigator;
import common.GroupNavigator;
import common.ImageLoaderHelper;
import common.Logger;
import common.LoginListener;
import common.MainNavigator;
import common.MyGroupService;
import common.NetworkListener;
import common.NetworkMonitor;
import common.OCSDownloadHelper;
import common.PlayRecordStore;
import common.PlaySettings;
import common.PlayerController;
import common.ProgramNavigator;
import common.ProgramRequest;
import common.ReserveCallback;
import common.ReserveHelper;
import common.ResultCallback;
import common.RouteBuilder;
import common.ServerClock;
import common.ServiceFactory;
import common.ServiceLocator;
import common.ShareDialog;
import common.ShareInfo;
import common.StudyConfig;
import common.StudyRecord;
import common.StudyRecordConverter;
import common.StudyRecordItem;
import common.StudyRecordService;
import common.StudyTimer;
import common.SubscribeHelper;
import common.SystemUtils;
import common.ToastUtils;
import common.UserProfile;
import o.fzc;
import o.fzr;
import o.fzx;
import o.fzy;
import o.gak;
import o.gap;

/**
 * Registered as the click listener of the toolbar buttons and as a LoginListener with
 * AccountManager, so a login change reloads the whole page through refreshContent; onDestroy
 * removes the login listener again.
 */
public class ContentActivity extends BaseActivity implements View.OnClickListener, LoginListener
{
    private static final String   TAG          = "ContentActivity";
    public static final  String   EXTRA_PROGRAM_INFO       = "ProgramInfoVo";
    public static final  String   EXTRA_CONTENT_ID     = "content_id";
    public static final  String   EXTRA_CONTENT_STATUS = "content_status";
    public static final  String   EXTRA_SEEK_POS       = "seek_pos";
    public static final  String   EXTRA_TAB            = "tab";
    public static final  String   EXTRA_SERIES_ID      = "series_id";
    /**
     * Result codes of ContentInfoException that loadContentInfo maps to control fragment states:
     * ERROR_CODE_FORBIDDEN gives state 1, ERROR_CODE_NOT_FOUND gives state 2, and any other
     * failure gives state 4.
     */
    public static final  int      ERROR_CODE_FORBIDDEN = -43025;
    public static final  int      ERROR_CODE_NOT_FOUND = -40402;
    /**
     * setLoadingState treats every value other than STATE_LOADING as finished, so passing
     * STATE_FINISHED (2) hides the loading overlay and stops its animation.
     */
    public static final  int      STATE_FINISHED       = 2;
    private static final int      STATE_SHOWN          = 1;
    private static final  int      STATE_LOADING = 1;
    private static final  int      STATE_ERROR   = 2;
    /**
     * Applied to the collapsing toolbar only when setAppBarScrollEnabled(true) runs on Lollipop or
     * later; otherwise the flags are 0 and the header cannot collapse by scrolling.
     */
    public static final  int                     SCROLL_FLAGS = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                  AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED;
    // UI
    private Toolbar                   toolbar;
    private CollapsingToolbarLayout   collapsingToolbar;
    private AppBarLayout              appBarLayout;
    private ImageView                 coverImage;
    private TextView                  titleText;
    private TextView                  evaluateTipText;
    private TextView                  evaluateTipVertical;
    private SecurityView securityView;
    private OCSPlayerView             playerView;
    private OCSPlayerControlView      playerControlView;
    private ContentOCSPlayerUIConfig  playerUiConfig;
    private View                      playerContainer;
    private View                      backButton;
    private View                      actionIcons;
    private View                      shareButton;
    private View                      editButton;
    private View                      playNowButton;
    private ContentMaskView           maskView;
    /**
     * Replaced by a new instance on every showControlFragment call; other methods check it for
     * null before use except setControlPlayCount.
     */
    ContentControlFragment            controlFragment;
    private ContentBottomView         bottomView;
    private ImageView                 bottomShadow;
    private RelativeLayout            loadingView;
    private ImageView                 loadingImage;
    // data
    private ContentInfo      contentInfo;
    private DisplayImageOptions coverDisplayOptions;
    /**
     * Filled asynchronously by loadDownloadStatus for review programs and set to null before each
     * query; the download button passes it on as it is, so it can still be null when the query has
     * not answered yet.
     */
    OCSDownloadInfo          downloadInfo;
    /**
     * Program and group of the last successful load, assigned only in loadContentInfo; handlers
     * such as the bottom bar clicks read programInfo directly and so expect a completed load
     * first.
     */
    ProgramInfoVo            programInfo;
    /**
     * Checked by collapseAppBar together with appBarScrollEnabled; it is not assigned in this
     * class, so it stays false unless code in the same package sets it.
     */
    boolean                  autoCollapse;
    private GroupBaseInfo    groupInfo;
    private NetworkListener  networkListener;
    private Dialog           notWifiDialog;
    // variables
    private AudioManager              audioManager;
    /**
     * Follows the header state reported by the app bar listener; starts true, resetState sets it
     * back to true, and onPlay and onConfigurationChanged expand the header while it is false.
     */
    private boolean                   appBarExpanded = true;
    /**
     * True only when scrolling was requested and the device runs Lollipop or later; collapseAppBar
     * does nothing while it is false.
     */
    private boolean                   appBarScrollEnabled;
    /**
     * Set when the player reports onInitialized and cleared by resetState; it gates the header
     * toolbar changes, sensor rotation, progress saving and the automatic rating prompt.
     */
    private boolean                   playerReady = false;
    private OrientationEventListener  orientationListener;
    // when set, sensor rotation may change the requested orientation
    private boolean                   orientationSticky = false;
    /**
     * Tracks the timed rating tip: updateEvaluateEntry sets it and the completion action in
     * scheduleEvaluateHide clears it; applyLandscapeLayout uses it to show the player controls
     * with the tip.
     */
    private boolean                   evaluateVisible;
    RatingVo                          ratingVo;
    /**
     * Tracks whether the player overlay should offer rating; unlike evaluateVisible it is not
     * cleared by the hide timer, only by resetState or by updateEvaluateEntry finding rating
     * unavailable.
     */
    private boolean                   evaluateShowing;
    /**
     * Set once onComplete opens the rating dialog so that neither a later completion nor
     * onBackAction opens it again for the same load; resetState clears it.
     */
    private boolean                   evaluateTriggered;
    /**
     * Set by exitAndNotify before finishing, so a completion callback that arrives during teardown
     * does not open the rating dialog.
     */
    private boolean                   exitRequested;
    /**
     * Mirrors onResume and onPause; onComplete skips the automatic rating dialog while the
     * activity is paused.
     */
    private boolean                   paused;
    // flag indicates whether the program is forecast state
    private boolean                   isForecast = true;
    /**
     * Audio mode read the first time playVideo obtains the AudioManager and restored in onDestroy;
     * later playVideo calls keep it because audioManager is then non-null.
     */
    private int                       originalAudioMode;
    /**
     * Set to the player's total duration by onInitialized and overwritten with the position passed
     * to each onPlay; the same value goes to EvaluateState, and recordStudyStart compares it with
     * the required study time.
     */
    private int                       duration;
    /**
     * Content id captured when the player initialises; onComplete and onBackAction require it to
     * equal contentId before prompting for a rating, so a prompt needs a player started for the
     * page now shown.
     */
    private String                    currentContentId;
    /**
     * Set just before an animated expand requested by the play-now button or onPlay; the EXPANDED
     * branch of the app bar listener then resumes a paused player, locks scrolling and clears it.
     */
    private boolean                   pendingExpand = false;
    /**
     * True while a downloaded file plays, which makes playStateCallback skip the mobile-data
     * confirmation and the automatic resume; playVideo clears it before choosing a source.
     */
    private boolean                   isPlayingLocal = false;
    /**
     * Last value delivered to playStateCallback; starting at 4 makes the first delivered 1 or 2
     * count as a change, while a repeated value is ignored.
     */
    private int loadState = 4;
    /**
     * Makes checkEvaluate run only on the first onPlay after each refreshContent, which sets it
     * back to true through resetState.
     */
    private boolean                   firstPlayPending = true;
    // on resume refresh
    private boolean                   resumeRefreshNeeded = false;
    /**
     * Set when playback is paused by onStop or by the mobile-data confirmation; onResume and
     * playStateCallback resume only while it is set, and onStop clears it before deciding again.
     */
    private boolean                   resumePlaybackOnStart = false;
    /**
     * Every program request and every timer chain built here is handed to disposables.ॱ, and
     * onDestroy calls disposables.ˏ() before the views are released.
     */
    private fzy                       disposables = new fzy();
    String             contentId;
    private String                    seriesId;
    /**
     * Group of the loaded program, starting at 0; loadContentInfo moves the group-close
     * registration whenever a load returns a different id, and onDestroy unregisters the last one.
     */
    private int                       groupId;
    private int coverHeight;
    /**
     * Last orientation passed to lockOrientation; the sensor listener compares angles with it
     * instead of asking the window, and updateEvaluateEntry uses it to choose the landscape or
     * portrait rating tip.
     */
    private int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Start position for the next playback: the intent value, or -1 when absent. Zero or less
     * makes playVideo look up the saved exit position or the video cut, and each play method sets
     * it to 0 afterwards.
     */
    private int                       seekPosition = -1;
    /**
     * Passed unchanged from the launching intent to every new ContentControlFragment.
     */
    private String                    tab;
    // requests
    private ProgramRequest            programRequest;

    /**
     * Receives network type changes from the message service. A new value 1 asks for mobile-data
     * confirmation while an online stream is ready, resuming on agreement and leaving the page on
     * refusal; a new value 2 closes any open confirmation and resumes a stream paused earlier.
     * Exceptions are printed and not rethrown, so one failure does not stop later notifications.
     */
    private DataCallback<Integer> playStateCallback = new DataCallback<Integer>()
    {
        @Override
        public void onData(Integer integer)
        {
            try
            {
                // Repeated notifications of the same type are dropped here, so the confirmation is
                // not reopened for an unchanged network.
                if (integer == loadState)
                {
                    return;
                }
                loadState = integer;
                if (loadState == 1)
                {
                    if (playerView != null)
                    {
                        if (playerReady && !isPlayingLocal)
                        {
                            checkWifiThenRun(new DialogCallback()
                            {
                                @Override
                                public void onPositive()
                                {
                                    // Resumes only a player that was paused for this confirmation
                                    // or by onStop, because checkWifiThenRun sets
                                    // resumePlaybackOnStart when it pauses a ready player.
                                    if (playerReady && resumePlaybackOnStart)
                                    {
                                        playerView.resume();
                                    }
                                }

                                @Override
                                public void onNegative()
                                {
                                    finish();
                                    ActivityAnimUtils.exitAnim(ContentActivity.this);
                                }
                            });
                        }
                    }
                } else if (loadState == 2)
                {
                    dismissNotWifiDialog();
                    // Local files are left alone here; isPlayingLocal keeps an offline video from
                    // being resumed by a network change.
                    if (playerReady && resumePlaybackOnStart && !isPlayingLocal)
                    {
                        playerView.resume();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };


    /**
     * Launches the page with the extras that onCreate and onNewIntent read back; an empty content
     * id launches nothing. The enter animation is applied only when the caller is an Activity,
     * because enterAnim takes one.
     */
    public static void start(Context context, String contentId, int liveStatus, String seriesId, int seekPos, String tab)
    {
        if (TextUtils.isEmpty(contentId))
        {
            return;
        }
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra(ContentActivity.EXTRA_CONTENT_ID, contentId);
        intent.putExtra(ContentActivity.EXTRA_CONTENT_STATUS, liveStatus);
        intent.putExtra(ContentActivity.EXTRA_SERIES_ID, seriesId);
        intent.putExtra(ContentActivity.EXTRA_SEEK_POS, seekPos);
        intent.putExtra(ContentActivity.EXTRA_TAB, tab);
        context.startActivity(intent);

        if (context instanceof Activity)
        {
            ActivityAnimUtils.enterAnim((Activity) context);
        }

    }

    /**
     * Reads the extras, builds the views, starts the first load and then registers listeners for
     * network type, group notifications under "recorded", content, time and study notifications,
     * connectivity and app background changes. Each registration has a matching removal in
     * onDestroy keyed by the same string, contentId or groupId.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_content_activity_content);

        contentId = getIntent().getStringExtra(EXTRA_CONTENT_ID);
        seriesId = getIntent().getStringExtra(EXTRA_SERIES_ID);
        // Defaults to -1; playVideo treats any value of 0 or less as a request to use the saved
        // position.
        seekPosition = getIntent().getIntExtra(EXTRA_SEEK_POS, -1);
        tab = getIntent().getStringExtra(EXTRA_TAB);

        coverDisplayOptions = ImageLoaderHelper.getInstance().createDisplayOptions(R.drawable.cc_content_review_placeholder);

        // initViews must run before refreshContent, because setLoadingState and resetState use the
        // views it looks up.
        initViews();
        refreshContent();

        AccountManager.getInstance().addLoginListener(this);
        ServiceFactory.getInstance().getMessageService().addNetworkTypeListener(playStateCallback);
        ServiceFactory.getInstance().getMessageService().registerGroupNotify("recorded", new DataCallback<GroupNotifyInfo>()
        {
            @Override
            public void onData(GroupNotifyInfo groupNotifyInfo)
            {
                if (isFinishing())
                {
                    return;
                }
                // Only a Close notification reacts, leaving for the main screen through
                // exitAndNotify; other types and null are ignored.
                if (groupNotifyInfo != null && groupNotifyInfo.getNotifyType() == GroupNotifyInfo.NotifyType.Close)
                {
                    exitAndNotify();
                }
            }
        });

        registerContentNotify();

        ServiceFactory.getInstance().getMessageService().registerTimeNotify("recorded", new DataCallback<Object>()
        {
            @Override
            public void onData(Object message)
            {
                if (isFinishing())
                {
                    return;
                }
                if (message == null)
                {
                    return;
                }
                // A non-null time notification makes updateEvaluateEntry decide again whether the
                // rating entry should be shown.
                updateEvaluateEntry();
            }
        });

        ServiceFactory.getInstance().getMessageService().registerStudyNotify("recorded", new DataCallback<Object>()
        {
            @Override
            public void onData(Object message)
            {
                if (!isFinishing() && message != null)
                {
                    // A non-null study notification restarts study-time measurement and saves
                    // current progress without notifying StudyRecordService.
                    recordStudyStart();
                    recordStudyProgress(false);
                }
            }
        });

        networkListener = new NetworkListener()
        {
            @Override
            public void onDisconnected()
            {

            }

            @Override
            public void onConnected()
            {
                // Reloads only while the mask is in status 1, which updateMaskStatus sets for
                // review status 11; other mask states stay as they are when the connection
                // returns.
                if (maskView.getStatus() == 1)
                {
                    refreshContent();
                }
            }
        };
        NetworkMonitor.getInstance().addListener(networkListener);

        AppLifecycleMonitor.getInstance(getApplication()).addListener(connectivityListener);
    }

    /**
     * Called from the control fragment's page listener; does nothing until initBottomView has
     * assigned bottomView.
     */
    private void setBottomVisible(Boolean isVisible)
    {
        if (bottomView != null)
        {
            bottomView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Releases resources in a fixed order: the subscriptions in disposables, the mask, bottom bar
     * and player, then the shared evaluation state, the screen-on flag and the audio mode, and
     * finally every listener registered in onCreate or loadContentInfo.
     */
    @Override
    protected void onDestroy()
    {
        if (disposables != null)
        {
            disposables.ˏ();
        }
        maskView.release();
        bottomView.release();
        playerView.release();
        // EvaluateState is a shared instance, so its evaluated flag and play duration are reset
        // here before the next program page reads them.
        EvaluateState.getInstance().setEvaluated(false);
        EvaluateState.getInstance().setPlayDuration(0);
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (audioManager != null)
        {
            // Restores the mode saved by the first playVideo call; when nothing was played
            // audioManager is null and the mode is left untouched.
            audioManager.setMode(originalAudioMode);
        }

        AccountManager.getInstance().removeLoginListener(this);
        ServiceFactory.getInstance().getMessageService().removeNetworkTypeListener(playStateCallback);
        // The playing flag is cleared and the status service told only if the flag is still set,
        // for example after onStop already cleared it nothing is sent.
        if (PlaySettings.getInstance().isMediaPlaying())
        {
            PlaySettings.getInstance().setMediaPlaying(false);
            ServiceFactory.getInstance().getStatusService().notifyStatusChanged();
        }
        // Unregistrations use the same keys as the registrations: groupId for group close,
        // "recorded" for group, time and study notifications, and contentId for content
        // notifications.
        ServiceFactory.getInstance().getMessageService().unregisterGroupClose(groupId);
        ServiceFactory.getInstance().getMessageService().unregisterGroupNotify("recorded");
        ServiceFactory.getInstance().getMessageService().unregisterContentNotify(contentId);
        ServiceFactory.getInstance().getMessageService().unregisterTimeNotify("recorded");
        ServiceFactory.getInstance().getMessageService().unregisterStudyNotify("recorded");

        NetworkMonitor.getInstance().removeListener(networkListener);
        AppLifecycleMonitor.getInstance(getApplication()).removeListener(connectivityListener);

        stopSecurityView();

        // Cancels the "recorded" study timer and zeroes the evaluation timing, so neither outlives
        // this page.
        clearRecordState();

    }

    /**
     * Handles a new launch while this instance is reused. A different id switches program; the
     * same id switches only when its live status differs from the loaded program, and is ignored
     * while no program has loaded. For example a forecast page (status 0) receiving the same id
     * with status 11 reloads as a review.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        Logger.d(TAG, "onNewIntent");
        super.onNewIntent(intent);

        setIntent(intent);
        String id = intent.getStringExtra(EXTRA_CONTENT_ID);
        int liveStatus = intent.getIntExtra(EXTRA_CONTENT_STATUS, 0);
        // Read after setIntent, so this is the new intent's series id; it is updated even when no
        // switch follows.
        seriesId = getIntent().getStringExtra(EXTRA_SERIES_ID);

        if (!TextUtils.isEmpty(id))
        {
            if (!contentId.equals(id))
            {
                switchContent(id);
            } else
            {
                if (programInfo == null)
                {
                    return;
                }
                if (liveStatus != programInfo.getLiveStatus())
                {
                    switchContent(id);
                }
            }

        }
    }

    /**
     * Progress and play duration are saved while contentId and programInfo still describe the old
     * program; the content notification is then moved from the old id to the new one before
     * reloading, since unregisterContentNotify is keyed by the id.
     */
    private void switchContent(String newContentId)
    {
        recordStudyProgress(false);
        reportPlayDuration();

        ServiceFactory.getInstance().getMessageService().unregisterContentNotify(contentId);
        contentId = newContentId;
        registerContentNotify();
        refreshContent();

    }

    /**
     * A content notification for contentId refreshes the page.
     */
    private void registerContentNotify()
    {
        ServiceFactory.getInstance().getMessageService().registerContentNotify(contentId, new DataCallback<Object>()
        {
            @Override
            public void onData(Object message)
            {
                if (isFinishing())
                {
                    return;
                }
                if (message == null)
                {
                    return;
                }
                refreshContent();
            }
        });
    }


    /**
     * Re-enables sensor rotation once the player exists, resumes playback that onStop paused, and
     * reloads the page when openGroupPage asked for it on the way out.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        paused = false;
        if (playerReady && orientationListener != null)
        {
            orientationListener.enable();
        }

        if (resumePlaybackOnStart)
        {
            playerView.resume();
            PlaySettings.getInstance().setMediaPlaying(true);
            ServiceFactory.getInstance().getStatusService().notifyStatusChanged();
        }

        // The flag is cleared before reloading, so one return from the group page triggers one
        // reload.
        if (resumeRefreshNeeded)
        {
            resumeRefreshNeeded = false;
            refreshContent();
        }
    }

    /**
     * Reports the page type to analytics before super.onPause: live status 0 is sent as "annouce"
     * and any other status as "review", and nothing is sent before a program has loaded. Sensor
     * rotation stops while paused.
     */
    @Override
    protected void onPause()
    {
        paused = true;
        HashMap<String, String> map = new HashMap<>();
        if (programInfo != null)
        {
            map.put("type", (programInfo.getLiveStatus() == 0) ? "annouce" : "review");
            super.trackPageParams(map);
        }
        super.onPause();
        if (playerReady && orientationListener != null)
        {
            orientationListener.disable();
        }

    }

    /**
     * Pauses playback when background play is not allowed, the screen is still interactive and the
     * player is playing, and records that pause in resumePlaybackOnStart for onResume. The flag is
     * cleared first, so a pause from an earlier stop is not replayed; with the screen off this
     * method leaves playback running.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        resumePlaybackOnStart = false;
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean screenOn;
        // isInteractive exists from API 20 (KITKAT_WATCH); older devices use isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
        {
            screenOn = powerManager.isInteractive();
        } else
        {
            screenOn = powerManager.isScreenOn();
        }
        if(!AppStateUtils.isBackgroundPlayAllowed(this) && screenOn && playerView.isPlaying())
        {
            playerView.pause();
            resumePlaybackOnStart = true;
            PlaySettings.getInstance().setMediaPlaying(false);
            ServiceFactory.getInstance().getStatusService().notifyStatusChanged();
        }

    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_back)
        {
            onBackAction();
        } else if (id == R.id.btn_share)
        {
            share();
        } else if (id == R.id.play_now)
        {
            // Play-now hides the toolbar and requests an animated expand with pendingExpand set;
            // playback itself resumes in the EXPANDED branch of the app bar listener.
            toolbar.setVisibility(View.GONE);
            pendingExpand = true;
            appBarLayout.setExpanded(true, true);
        }
    }

    /**
     * Requests an orientation and sets whether the sensor listener may change it later: a second
     * argument of true stops sensor following until the device is turned to match the request,
     * false keeps following on. While EvaluateState reports the rating dialog as showing, the call
     * changes neither the orientation nor the sticky flag.
     */
    public void lockOrientation(int orientation, boolean fix)
    {
        if (EvaluateState.getInstance().isDialogShowing())
        {
            return;
        }

        requestedOrientation = orientation;
        setRequestedOrientation(orientation);
        orientationSticky = !fix;
    }

    /**
     * Switches the header between a full-window player and a cover-height player. Landscape hides
     * the action icons and status bar, makes the app bar fill the window and forces it open with
     * scrolling locked; portrait restores coverHeight and unlocks scrolling only while the player
     * is ready and not playing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        final int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            actionIcons.setVisibility(View.INVISIBLE);

            if (playerView != null)
            {
                applyLandscapeLayout();
            }

            appBarLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            appBarLayout.getLayoutParams().width  = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (!appBarExpanded)
            {
                // Expanded without animation so the full-window header is not left collapsed after
                // the rotation.
                appBarLayout.setExpanded(true, false);
            }

            setAppBarScrollEnabled(false);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            actionIcons.setVisibility(View.VISIBLE);

            if (playerView != null)
            {
                applyPortraitLayout();
            }

            appBarLayout.getLayoutParams().height = coverHeight;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (!playerView.isPlaying() && playerReady)
            {
                setAppBarScrollEnabled(true);
            }
        }
    }

    /**
     * Hides the portrait-only pieces; the player's rating button follows evaluateShowing and the
     * controls with the landscape tip follow evaluateVisible, so a running rating prompt carries
     * over into landscape.
     */
    private void applyLandscapeLayout()
    {
        playerUiConfig.setEditButtnVisible(false);
        playerUiConfig.setShareViewVisible(false);

        bottomView.setVisibility(View.GONE);
        evaluateTipVertical.setVisibility(View.GONE);
        playerUiConfig.setEvaluateViewVisible(evaluateShowing);
        setControlsVisible(evaluateVisible);
    }

    /**
     * The portrait tip is shown only while the timed prompt is still visible and the bottom bar
     * has no overlay open; the landscape tip is always hidden here.
     */
    private void applyPortraitLayout()
    {
        playerUiConfig.setEditButtnVisible(false);
        playerUiConfig.setShareViewVisible(true);
        playerUiConfig.setEvaluateViewVisible(false);

        bottomView.setVisibility(View.VISIBLE);
        evaluateTipText.setVisibility(View.GONE);
        evaluateTipVertical.setVisibility(evaluateVisible && !bottomView.isOverlayShowing() ? View.VISIBLE : View.GONE);
    }

    /**
     * Only request code 1 is handled: result 2 reloads the page and result 3 closes it; other
     * codes are ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data)
    {
        if (requestCode == 1)
        {
            if (resultCode == 2)
            {
                refreshContent();
            } else if (resultCode == 3)
            {
                finish();
            }
        }

    }

    /**
     * The reload touches views, so it is posted with runOnUiThread whichever thread AccountManager
     * calls from.
     */
    @Override
    public void onUserStateChanged()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                refreshContent();
            }
        });
    }

    /**
     * The first back press goes to onBackAction, which may rotate back to portrait or show the
     * rating dialog instead of leaving; repeats of a held key go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            onBackAction();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every reload shows the blocking loading overlay, returns the page to its initial state and
     * starts the asynchronous load, whose success and failure callbacks both hide the overlay.
     */
    private void refreshContent()
    {
        setLoadingState(STATE_LOADING);
        resetState();

        loadContentInfo();
    }

    /**
     * Looks up and wires every view before any data arrives; the order matters because later steps
     * read fields set by earlier ones, such as coverHeight for the header.
     */
    private void initViews()
    {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        // The width is divided by 16 and truncated before multiplying by 9, so a 1080-pixel-wide
        // display gives 67 * 9 = 603 rather than 607.5.
        coverHeight = (int) (point.x / 16.0f) * 9;
        initAppBar();
        initPlayerUi();
        initPlayer();
        initSecurityView();
        initMaskView();
        initToolbarViews();
        // contentInfo is still null here; refreshControlFragment later replaces this fragment with
        // one built from loaded data.
        showControlFragment(contentInfo, false);
        initBottomView();
        initEvaluateViews();
        initLoadingView();
    }

    private void initLoadingView() {
        loadingView = (RelativeLayout) findViewById(R.id.live_content_loading_view);
        loadingImage = (ImageView) findViewById(R.id.live_content_loading_iv);
        loadingView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                return true;// 返回true且不处理动作以拦截后续事件
            }
        });
    }

    /**
     * Starts or stops the frame animation only when visibility actually changes, so repeated calls
     * with the same state do not restart it; the loading image must hold an AnimationDrawable for
     * the cast to succeed.
     */
    private void setLoadingState(int state) {
        if (state == STATE_LOADING) {
            if (loadingView.getVisibility() != View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable)loadingImage.getDrawable();
                animationDrawable.start();
            }
        } else {
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
                AnimationDrawable animationDrawable = (AnimationDrawable)loadingImage.getDrawable();
                animationDrawable.stop();
            }
        }
    }

    /**
     * Removes any fragment under the tag before adding a new ContentControlFragment with its
     * listeners attached; both commits are queued with the removal first. commitAllowingStateLoss
     * lets a load that finishes after onSaveInstanceState still swap the fragment.
     */
    private void showControlFragment(ContentInfo info, boolean createNew)
    {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("ContentControlFragment");
        if(fragment != null){
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        controlFragment = ContentControlFragment.newInstanceWithTab(info, false, createNew, tab);
        controlFragment.setOnActionListener(new ContentExceptionView.OnActionListener()
        {
            @Override
            public void onRetry()
            {
                // State 9 is shown while the retry reloads; the load callbacks then set the final
                // state.
                setControlState(9);
                refreshContent();
            }

            @Override
            public void onJoinClick()
            {
                // Login state 2 starts a foreground login instead of joining; otherwise the join
                // is reported with the video id and user id and the group is opened.
                if (AccountManager.getInstance().getUserInfo().getLoginState() == 2)
                {
                    AccountManager.getInstance().login(LoginFlow.FOREGROUND);
                } else
                {
                    SubscribeHelper.reportJoinGroup(ContentActivity.this, contentId, programInfo.getVideoId(), getLoggedInUserId());
                    openGroup();
                }
            }

            @Override
            public void onPayClick()
            {
                SubscribeHelper.reportPay(ContentActivity.this, "paygroup", getAccount().getUserId(), contentId, groupId);
                openGroupPage(groupId);
            }
        });
        controlFragment.setPageListener(new ContentControlFragment.PageListener()
        {
            @Override
            public void onVisibilityChanged(boolean isVisible)
            {
                // Hiding the fragment's page also hides the bottom bar, its shadow and the
                // portrait rating tip, which updateEvaluateEntry anchors above the bottom bar.
                setBottomVisible(isVisible);
                bottomShadow.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                if (!isVisible && evaluateTipVertical.getVisibility() == View.VISIBLE)
                {
                    evaluateTipVertical.setVisibility(View.GONE);
                }
            }
        });
        getSupportFragmentManager().beginTransaction()
                .add(R.id.live_content_container, controlFragment, "ContentControlFragment")
                .commitAllowingStateLoss();
    }

    /**
     * Group, more and pay clicks each send a tracking event with a status of "live", "announce" or
     * "review" before navigating; all of them read programInfo directly and so expect a completed
     * load.
     */
    private void initBottomView()
    {
        bottomShadow = (ImageView) findViewById(R.id.content_bottom_shadow);
        bottomView = (ContentBottomView) findViewById(R.id.live_content_bottom_view);
        bottomView.resetState();
        bottomView.setOnBottomClickListener(new ContentBottomView.OnBottomClickListener()
        {
            @Override
            public void onGroupClick()
            {
                // isInLive is checked first, so a program in live is "live" whatever its status;
                // status 0 gives "announce", 11 gives "review", and any other status leaves the
                // empty string.
                String center = "";
                if (programInfo.isInLive())
                {
                    center = "live";
                } else if (programInfo.getLiveStatus() == 0)
                {
                    center = "announce";
                } else if (programInfo.getLiveStatus() == 11)
                {
                    center = "review";
                }

                RouteBuilder.getInstance().build(ContentActivity.this, "program_detail_go2group")
                        .put("userid", AccountManager.getInstance().getUserId())
                        .put("source", "android")
                        .put("programid", contentId)
                        .put("status", center)
                        .put("groupid", String.valueOf(groupId))
                        .commit();

                openGroup();
            }

            @Override
            public void onMoreClick()
            {
                String center = "";
                if (programInfo.isInLive())
                {
                    center = "live";
                } else if (programInfo.getLiveStatus() == 0)
                {
                    center = "announce";
                } else if (programInfo.getLiveStatus() == 11)
                {
                    center = "review";
                }

                RouteBuilder.getInstance().build(ContentActivity.this, "program_detail_getmore")
                        .put("userid", AccountManager.getInstance().getUserId())
                        .put("source", "android")
                        .put("programid", contentId)
                        .put("status", center)
                        .put("groupid", String.valueOf(groupId))
                        .commit();

                openGroupPage(groupId);
            }

            @Override
            public void onEvaluateClick()
            {
                ContentActivity.this.onEvaluateClick(ratingVo);
            }

            @Override
            public void onDownloadClick()
            {
                // Download progress updates the bottom button through updateDownloadStatus unless
                // the activity is finishing.
                DownloadHelper downloadHelper = new DownloadHelper();
                downloadHelper.download(ContentActivity.this,
                        programInfo,
                        groupInfo,
                        downloadInfo,
                        "" + AccountManager.getInstance().getUserInfo().getUid(),
                        new DownloadStatusCallback()
                        {
                            @Override
                            public void onStatusChanged(int downloadStatus)
                            {
                                if (isFinishing())
                                {
                                    return;
                                }
                                updateDownloadStatus(downloadStatus);
                            }
                        });
            }

            @Override
            public void onWatchClick()
            {
                joinGroupWatch();
            }

            @Override
            public void onReserveClick()
            {
                // The toggle result sets the reserve button to subscribed or initial and pushes
                // the server's reserve count to the control fragment.
                ReserveHelper subscribeHelper = new ReserveHelper();
                boolean isCharge = (groupInfo != null && groupInfo.isCharge());
                subscribeHelper.toggleReserve(ContentActivity.this, programInfo, groupId, isCharge, new ReserveCallback()
                {
                    @Override
                    public void onReserveResult(boolean subscribed, int reserveCount)
                    {
                        if (isFinishing())
                        {
                            return;
                        }

                        bottomView.setReserveBtnState(
                                subscribed ? ContentBottomState.REVERSE_BTN_STATE_SUBSCRIBED.getCode() :
                                        ContentBottomState.REVERSE_BTN_STATE_INITIAL.getCode());
                        controlFragment.setReserveCount(reserveCount);
                    }
                });
            }

            @Override
            public void onPayClick()
            {
                String center = "";
                if (programInfo.isInLive())
                {
                    center = "live";
                } else if (programInfo.getLiveStatus() == 0)
                {
                    center = "announce";
                } else if (programInfo.getLiveStatus() == 11)
                {
                    center = "review";
                }

                RouteBuilder.getInstance().build(ContentActivity.this, "program_detail_paybtn")
                        .put("userid", AccountManager.getInstance().getUserId())
                        .put("source", "android")
                        .put("programid", contentId)
                        .put("status", center)
                        .put("groupid", String.valueOf(groupId))
                        .commit();

                openGroupPage(groupId);
            }
        });

    }

    /**
     * Login state 2 starts a foreground login; any other state opens the rating dialog with the
     * rating loaded by checkEvaluate, which may be null.
     */
    private void onEvaluateClick(RatingVo ratingVo)
    {
        if (AccountManager.getInstance().getUserInfo().getLoginState() == 2)
        {
            AccountManager.getInstance().login(LoginFlow.FOREGROUND);
        } else
        {
            showEvaluateDialog(ratingVo);
        }
    }

    /**
     * Opens the rating dialog with mode 2 and logs a "vodplayer_evaluation" event; nothing happens
     * for an empty contentId. Without an earlier rating a new RatingVo carries the tags cached in
     * EvaluateState, and an existing rating receives those tags only when its own tag list is
     * empty.
     */
    private void showEvaluateDialog(RatingVo ratingVo)
    {
        if (TextUtils.isEmpty(contentId))
        {
            return;
        }

        EvaluateService evaluateService = ServiceLocator.getInstance().getService(EvaluateService.class);
        if (ratingVo == null)
        {
            RatingVo newRatingVo = new RatingVo();
            RatingVo.RatingInfo ratingInfo = new RatingVo().new RatingInfo();
            ratingInfo.setAllTags(EvaluateState.getInstance().getRatingTags());
            newRatingVo.setData(ratingInfo);
            if (evaluateService != null)
            {
                evaluateService.showEvaluateDialog(this, contentId, newRatingVo, 2);
            }
        } else
        {
            if (ratingVo.getData() != null && CollectionUtils.isEmpty(ratingVo.getData().getAllTags()))
            {
                ratingVo.getData().setAllTags(EvaluateState.getInstance().getRatingTags());
            }
            evaluateService.showEvaluateDialog(this, contentId, ratingVo, 2);
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("source", "android");
        EventTracker.track(this, "vodplayer_evaluation", map);

    }

    /**
     * Group members go to the group detail with its name and others to the group page; a missing
     * navigator service leaves the click without effect. Without group data an alert is shown,
     * unless the activity is already finishing.
     */
    private void openGroup()
    {
        if (groupInfo != null)
        {
            if (programInfo != null && programInfo.amIGroupMember())
            {
                GroupDetailNavigator groupDetailNavigator = ServiceLocator.getInstance().getService(GroupDetailNavigator.class);
                if (groupDetailNavigator != null)
                {
                    groupDetailNavigator.openGroupDetail(this, groupId, groupInfo.getGroupName());
                }
            } else
            {
                GroupNavigator groupNavigator = ServiceLocator.getInstance().getService(GroupNavigator.class);
                if (groupNavigator != null)
                {
                    groupNavigator.openGroup(this, groupId);
                }
            }

        } else
        {
            if (isFinishing())
            {
                return;
            }
            DialogUtils.showAlert(ContentActivity.this,
                    getResources().getString(R.string.cc_content_group_not_exist),
                    getResources().getString(R.string.cc_content_illegal_notification_done),
                    new DialogCallback()
                    {
                        @Override
                        public void onPositive()
                        {
                        }

                        @Override
                        public void onNegative()
                        {
                        }
                    });
        }
    }

    /**
     * Clears the shared evaluated flag for this page and loads the rating tags unless
     * EvaluateState already caches at least one.
     */
    private void initEvaluateViews()
    {
        evaluateTipText = (TextView) findViewById(R.id.text_evaluate_tip);
        evaluateTipVertical = (TextView) findViewById(R.id.text_evaluate_tip_vertical);

        EvaluateState.getInstance().setEvaluated(false);
        loadEvaluateTags();
    }

    /**
     * The listener keeps appBarExpanded in step with the header and decides what sits on top of
     * it. With the player ready, collapsing shows the toolbar, back and play-now buttons and turns
     * off rotation and player controls, and expanding hides them and turns rotation back on;
     * without a player only the title text follows the header.
     */
    private void initAppBar()
    {
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        coverImage = (ImageView) findViewById(R.id.content_cover);
        // As an ARGB colour Integer.MIN_VALUE is 0x80000000, black with alpha 128 of 255.
        collapsingToolbar.setContentScrim(new ColorDrawable(Integer.MIN_VALUE));
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener()
        {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state)
            {
                if (state == State.COLLAPSED)
                {
                    appBarExpanded = false;
                    toolbar.setVisibility(View.VISIBLE);
                    if (playerReady)
                    {
                        toolbar.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        playNowButton.setVisibility(View.VISIBLE);
                        if (orientationListener != null)
                        {
                            orientationListener.disable();
                        }
                        if (playerControlView != null)
                        {
                            playerControlView.setControlEnabled(false);
                        }
                    } else
                    {
                        titleText.setVisibility(View.VISIBLE);
                    }
                } else if (state == State.EXPANDED)
                {
                    appBarExpanded = true;
                    if (playerReady)
                    {
                        toolbar.setVisibility(View.GONE);
                        playNowButton.setVisibility(View.GONE);
                        backButton.setVisibility(View.GONE);
                        if (orientationListener != null)
                        {
                            orientationListener.enable();
                        }
                        // Set by the play-now button or onPlay: the expand they requested has
                        // finished, so paused playback resumes and scrolling is locked while the
                        // video is in view.
                        if (pendingExpand)
                        {
                            if (!playerView.isPlaying())
                            {
                                playerView.resume();
                            }
                            setAppBarScrollEnabled(false);
                            pendingExpand = false;
                        }
                    } else
                    {
                        titleText.setVisibility(View.GONE);
                    }
                } else
                {
                    // Any intermediate offset counts as not expanded, and rotation is switched off
                    // while the header is moving.
                    appBarExpanded = false;
                    if (playerReady && orientationListener != null)
                    {
                        orientationListener.disable();
                    }
                    if (playerReady)
                    {
                        toolbar.setVisibility(View.GONE);
                        playNowButton.setVisibility(View.GONE);
                        backButton.setVisibility(View.GONE);
                    } else
                    {
                        titleText.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The header starts at coverHeight, the 16:9 height computed in initViews.
        appBarLayout.getLayoutParams().height = coverHeight;
        CoordinatorLayout.LayoutParams appBarLayoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior appBarLayoutBehavior = new AppBarLayout.Behavior();
        // Dragging the app bar itself is refused, so the header moves only with the scrolling
        // content below it or through setExpanded calls.
        appBarLayoutBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback()
        {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout)
            {
                return false;
            }
        });
        appBarLayoutParams.setBehavior(appBarLayoutBehavior);
        appBarLayout.setLayoutParams(appBarLayoutParams);
    }

    /**
     * Buttons drawn inside the player lead to the same share, group-watch and rating actions as
     * the page's own buttons.
     */
    private void initPlayerUi()
    {
        playerUiConfig = new ContentOCSPlayerUIConfig();
        playerUiConfig.setContentOCSPlayerUIAction(new ContentOCSPlayerUIConfig.ContentOCSPlayerUIAction()
        {
            @Override
            public void onShareClick()
            {
                share();
            }

            @Override
            public void onJoinClick()
            {
                joinGroupWatch();
            }

            @Override
            public void onEvaluateClick()
            {
                ContentActivity.this.onEvaluateClick(ratingVo);
            }
        });
    }

    /**
     * Creates the control view, routes its back, full-screen, play and retry events, and attaches
     * the callback that drives header, watermark, rating and progress from the player's life
     * cycle.
     */
    private void initPlayer()
    {
        playerContainer = findViewById(R.id.player_container);
        playerView = (OCSPlayerView) findViewById(R.id.ocs_player);
        playerControlView = new OCSPlayerControlView(this);
        playerControlView.setUIConfig(playerUiConfig);
        playerControlView.setControlViewListener(new ControlViewListener()
        {
            @Override
            public void onBackClick()
            {
                ContentActivity.this.onBackAction();
            }

            @Override
            public void onFullScreenChanged(boolean fullscreen)
            {
                // The second argument true holds the chosen orientation until the device is
                // physically turned to match it, after which the sensor listener follows the
                // device again.
                int orientation = fullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                ContentActivity.this.lockOrientation(orientation, true);
            }

            @Override
            public void onPlayClick()
            {
                playerView.performPlayClick();
            }

            @Override
            public void onRetryClick()
            {
                playerView.performRetryClick();
            }
        });

        playerView.setControlView(playerControlView);
        playerView.setPlayerCallback(new OCSPlayerCallback()
        {
            // Marks the player ready and records the total duration and the content id this player
            // was started for.
            @Override
            public void onInitialized(OCSItemEntity mBaseItemEntity)
            {
                super.onInitialized(mBaseItemEntity);

                Logger.d(TAG, "--------player onInitialized--------");
                playerReady = true;
                duration = PlayerController.getInstance().getDuration();
                EvaluateState.getInstance().setPlayDuration(duration);
                currentContentId = contentId;
                Logger.d(TAG, "mDuration = " + duration + "; mCurContentId = " + currentContentId);
            }

            @Override
            public void onError(OCSItemEntity mBaseItemEntity, int code, String msg)
            {
                super.onError(mBaseItemEntity, code, msg);
            }

            // A collapsed header is expanded with pendingExpand set; an expanded one has scrolling
            // locked so the video stays on screen. The watermark starts only once the player is
            // ready.
            @Override
            public void onPlay(final OCSItemEntity mBaseItemEntity, final int position)
            {
                super.onPlay(mBaseItemEntity, position);
                Logger.d(TAG, "--------player onPlay--------");
                if (playerReady)
                {
                    if (!appBarExpanded)
                    {
                        pendingExpand = true;
                        appBarLayout.setExpanded(true, true);
                    } else
                    {
                        setAppBarScrollEnabled(false);
                    }

                    startSecurityView();
                }
                duration = position;
                EvaluateState.getInstance().setPlayDuration(duration);
                // checkEvaluate runs only on the first onPlay after a load; later resumes skip it.
                if (firstPlayPending)
                {
                    firstPlayPending = false;
                    checkEvaluate(contentId);
                }
            }

            // Unlocks scrolling, stops the watermark and may collapse the header once the player
            // is ready.
            @Override
            public void onPause(OCSItemEntity mBaseItemEntity, int position, int duration)
            {
                super.onPause(mBaseItemEntity, position, duration);
                Logger.d(TAG, "--------player onPause--------");
                if (playerReady)
                {
                    setAppBarScrollEnabled(true);
                    stopSecurityView();
                    collapseAppBar();
                }
                // Without a network the study timer is cancelled for a streamed video; an offline
                // file keeps it running.
                if (!SystemUtils.isNetworkAvailable(ContentActivity.this) && !isOfflineVideo)
                {
                    StudyTimer.cancel("recorded");
                }

            }

            // Opens the rating dialog automatically only when the player belongs to the current
            // id, the program is not a forecast, the player is ready, the page is neither exiting
            // nor paused, no prompt has fired for this load and EvaluateState is not evaluated.
            // Progress and play duration are saved in every case.
            @Override
            public void onComplete(OCSItemEntity mBaseItemEntity, int duration)
            {
                super.onComplete(mBaseItemEntity, duration);
                Logger.d(TAG, "--------player onComplete--------");
                setAppBarScrollEnabled(true);
                stopSecurityView();
                if (!TextUtils.isEmpty(contentId) && contentId.equals(currentContentId) && !isForecast && playerReady && !exitRequested && !paused && !evaluateTriggered && !EvaluateState.getInstance().isEvaluated())
                {
                    evaluateTriggered = true;
                    showEvaluateDialog(ratingVo);
                    StudyTimer.cancel("recorded");
                    // startTime minus the required study time is stored back as startTime; for
                    // example 1,000,000 and 300,000 store 700,000.
                    long remain = EvaluateState.getInstance().getStartTime() - getStudyDuration(ContentActivity.this);
                    EvaluateState.getInstance().setStartTime(remain);

                    if (bottomView != null)
                    {
                        bottomView.setEvaluateBtnState(ContentBottomState.EVALUATE_BTN_STATE_REACH_CONDITION.getCode());
                    }
                }
                recordStudyProgress(false);
                reportPlayDuration();
            }

            // Asks the program service for a fresh playback signature for the video id stored in
            // the item's bundle; anonymous users send an empty token. A successful signature is
            // also written into the matching download record. The result is null when the item,
            // bundle, video id or response is missing or the request fails, and status -3500092
            // shows the deprecated-courseware toast.
            @Override
            public String onRefreshUserSign(OCSItemEntity ocsItemEntity)
            {
                if (ocsItemEntity == null)
                {
                    return null;
                }
                String result = null;
                String videoId = null;
                if (ocsItemEntity.mBundle != null)
                {
                    videoId = ocsItemEntity.mBundle.getString("video_id");
                }
                if (!TextUtils.isEmpty(videoId))
                {
                    String inavId = "";
                    // Only login type 1 supplies an access token; otherwise the request goes out
                    // with an empty string.
                    if (AccountManager.getInstance().isLogin(1))
                    {
                        inavId = AccountManager.getInstance().getUserInfo().getAccessToken();
                    }
                    OCSUserSignResVo userSignResVo = ServiceFactory.getInstance().getProgramService().getUserSign(inavId, videoId, programInfo.getCoursewareId());
                    if (userSignResVo != null)
                    {
                        if (userSignResVo.isSuccess())
                        {
                            result = userSignResVo.getUserSign();
                            OCSDownloadHelper.getInstance().updateUserSign(ocsItemEntity.mClassID, ocsItemEntity.mLessonID, result);
                        } else
                        {
                            if (userSignResVo.getStatus() == -3500092)
                            {
                                ToastUtils.makeText(ContentActivity.this,
                                        getString(R.string.cc_content_ocs_authority_courseware_deprecate),
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }
                }
                // A non-empty signature is logged only as "***"; an empty or null result is logged
                // as it is.
                Logger.d("onRefreshUserSign", "--------userSign--------" + (TextUtils.isEmpty(result) ? result : "***"));
                return result;
            }

        });

    }

    /**
     * Sets up the watermark text: 18 dp with a shadow offset by 1 dp and 2 dp and zero radius,
     * velocity 400 and tick time 30, all in the colours from the resources.
     */
    private void initSecurityView()
    {
        securityView = (SecurityView) findViewById(R.id.securityView);

        securityView.setTextColor(getResources().getColor(R.color.cc_content_security_text_color));
        securityView.setVelocity(400);
        securityView.setTextSize(DisplayUtils.dpToPx(this, 18.0f));
        securityView.setTickTime(30);

        float dx = DisplayUtils.dpToPx(this, 1.0f);
        float dy = DisplayUtils.dpToPx(this, 2.0f);
        int shadowColor = getResources().getColor(R.color.cc_content_security_text_shadow_color);
        securityView.setShadowLayer(0, dx, dy, shadowColor);

    }

    /**
     * Runs only for logged-in users: the watermark shows the user name when the group service
     * enables it for groupId, and is stopped otherwise.
     */
    private void startSecurityView()
    {
        if (!AccountManager.getInstance().isLogin(1))
        {
            return;
        }

        if (ServiceFactory.getInstance().getGroupService().isWatermarkEnabled(groupId))
        {
            securityView.setText(AccountManager.getInstance().getUserInfo().getUserName());
            securityView.start();
        } else
        {
            securityView.stop();
        }
    }

    /**
     * Stops the watermark only when logged in; startSecurityView does not start it for anonymous
     * users either.
     */
    private void stopSecurityView()
    {
        if (!AccountManager.getInstance().isLogin(1))
        {
            return;
        }

        securityView.stop();
    }

    /**
     * Created once per playback, since resetState drops the previous listener, and enabled at
     * once. Angles come from OrientationEventListener in degrees, with 0 as the device's natural
     * orientation.
     */
    private void initOrientationListener()
    {
        if (orientationListener != null)
        {
            return;
        }

        orientationListener = new OrientationEventListener(this)
        {
            @Override
            public void onOrientationChanged(int rotation)
            {
                // Nothing changes while system auto-rotate is off or the angle is unknown.
                if (!SystemUtils.isAutoRotateEnabled(ContentActivity.this) || rotation == ORIENTATION_UNKNOWN)
                {
                    return;
                }
                // While sticky, 76 to 104 degrees requests reverse landscape, 256 to 284
                // landscape, and less than 15 degrees from 0 portrait; angles between these
                // windows keep the current request. For example 90 with a portrait request calls
                // lockOrientation(REVERSE_LANDSCAPE, false).
                if (orientationSticky)
                {
                    if (rotation > 75 && rotation < 105)
                    {
                        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                        {
                            lockOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, false);
                        }
                    } else if (rotation > 255 && rotation < 285)
                    {
                        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                        {
                            lockOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, false);
                        }
                    } else if (rotation >= 15 && rotation <= 345)
                    {
                        return;
                    } else
                    {
                        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        {
                            lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, false);
                        }
                    }
                } else
                {
                    // After a lock with the second argument true, following resumes only when the
                    // device reaches the locked orientation inside the same windows: after the
                    // full-screen button locks landscape, an angle of 270 sets orientationSticky,
                    // and later turns to portrait are followed again.
                    if (rotation > 75 && rotation < 105)
                    {
                        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                        {
                            orientationSticky = true;
                        }
                    } else if (rotation > 255 && rotation < 285)
                    {
                        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                        {
                            orientationSticky = true;
                        }
                    } else if (rotation < 15 || rotation > 345)
                    {
                        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        {
                            orientationSticky = true;
                        }
                    }
                }
            }
        };

        orientationListener.enable();
    }

    private void initMaskView()
    {
        maskView = (ContentMaskView) findViewById(R.id.content_mask);
        maskView.setOnClickActionListener(new ContentMaskView.OnClickActionListener()
        {
            @Override
            public void onChargeTipClick()
            {
                ToastUtils.show(ContentActivity.this, getString(R.string.cc_content_charge_tip));
            }

            @Override
            public void onPlayClick()
            {
                // An unpaid charge group reloads the page instead of playing, so the mask is
                // recomputed from fresh permission data.
                if (groupInfo != null && groupInfo.isCharge() && !programInfo.hasPermission())
                {
                    refreshContent();
                } else
                {
                    playVideo();
                }
            }

            @Override
            public void onEnterLiveClick()
            {
                SubscribeHelper.reportJoinGroup(ContentActivity.this, contentId, programInfo.getVideoId(), getLoggedInUserId());
                exitToGroup();
            }

            @Override
            public void onCountdownFinished()
            {
                checkLiveStartCountdown();
            }
        });
    }

    /**
     * When a forecast countdown ends, the reserve button becomes invalid and the mask switches to
     * status 6, then the program is fetched again; if it is live now the user is offered the
     * group. A failed request is only logged.
     */
    private void checkLiveStartCountdown()
    {
        bottomView.setReserveBtnState(ContentBottomState.REVERSE_BTN_STATE_INVALID.getCode());
        maskView.setStatus(6);

        programRequest = new ProgramRequest();
        disposables.ॱ(programRequest.getProgramInfo(contentId)
                .ˋ(new gap<ProgramInfoVo>()
                {
                    @Override
                    public void accept(@fzx ProgramInfoVo programInfoVo)
                            throws Exception
                    {
                        Logger.d(TAG, "倒计时结束请求节目信息正常");
                        if (programInfoVo != null)
                        {
                            if (programInfoVo.isInLive())
                            {
                                Logger.i(TAG, "弹出直播已经开始对话框");
                                showLiveStartDialog();
                            }
                        }
                    }
                }, new gap<Throwable>()
                {
                    @Override
                    public void accept(@fzx Throwable throwable)
                            throws Exception
                    {
                        Logger.d(TAG, "倒计时结束请求节目信息异常");
                    }
                }));
    }

    /**
     * Confirming leaves for the group screen through exitToGroup; cancelling keeps the page open.
     */
    private void showLiveStartDialog()
    {
        DialogUtils.showConfirm(ContentActivity.this,
                getResources().getString(R.string.cc_content_forecast_start_tip),
                getResources().getString(R.string.cc_content_enter_group_watch),
                getResources().getString(R.string.cc_content_action_cancel),
                new DialogCallback()
                {
                    @Override
                    public void onPositive()
                    {
                        Logger.d(TAG, "doPositiveAction");
                        exitToGroup();
                    }

                    @Override
                    public void onNegative()
                    {
                        Logger.d(TAG, "doNegativeAction");
                    }
                });
    }

    private void initToolbarViews()
    {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        backButton = findViewById(R.id.btn_back);
        actionIcons = findViewById(R.id.action_icons);
        shareButton = findViewById(R.id.btn_share);
        editButton = findViewById(R.id.btn_edit);
        playNowButton = findViewById(R.id.play_now);
        titleText = (TextView) findViewById(R.id.content_title);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        playNowButton.setOnClickListener(this);
    }

    /**
     * Fetches program and group data for contentId and seriesId with the user's token, which is
     * empty unless logged in. A non-null result is stored, moves the group-close registration when
     * the group changed and is applied; a null result shows control state 4. Failures map the
     * ContentInfoException result to state 1, 2 or 4, and both callbacks hide the loading overlay.
     */
    private void loadContentInfo()
    {
        programRequest = new ProgramRequest();

        disposables.ॱ(programRequest.getContentInfo(getUserToken(), contentId, seriesId)
                .ˋ(new gap<ContentInfo>()
                {
                    @Override
                    public void accept(@fzx ContentInfo info)
                            throws Exception
                    {
                        if (info == null)
                        {
                            setControlState(4);
                        }else {
                            contentInfo = info;
                            // groupId starts at 0, so the first registration happens only for a
                            // nonzero group id; the old registration is removed before groupId
                            // changes because unregisterGroupClose is keyed by it.
                            if(info.getProgramInfoVo() != null && groupId != info.getProgramInfoVo().getGroupId()){
                                ServiceFactory.getInstance().getMessageService().unregisterGroupClose(groupId);
                                groupId = info.getProgramInfoVo().getGroupId();
                                ServiceFactory.getInstance().getMessageService().registerGroupClose(groupId, new DataCallback<GroupNotifyInfo>()
                                {
                                    @Override
                                    public void onData(GroupNotifyInfo groupNotifyInfo)
                                    {
                                        if (groupNotifyInfo.getNotifyType() == GroupNotifyInfo.NotifyType.Close)
                                        {
                                            exitAndNotify();
                                        }
                                    }
                                });
                            }
                            // Stored before applyContentInfo because updateBottomState and the
                            // click handlers read these fields rather than its parameters.
                            programInfo = info.getProgramInfoVo();
                            groupInfo = info.getGroupBaseInfo();
                            applyContentInfo(info);
                        }
                        setLoadingState(STATE_FINISHED);
                    }
                }, new gap<Throwable>()
                {
                    @Override
                    public void accept(@fzx Throwable throwable)
                            throws Exception
                    {
                        Logger.e(TAG, "getProgramInfo..........error >> " + throwable.toString());
                        // Only ContentInfoException carries a result code; any other throwable
                        // shows the general state 4.
                        if (throwable instanceof ContentInfoException)
                        {
                            if (((ContentInfoException) throwable).getResult() == ERROR_CODE_FORBIDDEN)
                            {
                                setControlState(1);
                            } else if (((ContentInfoException) throwable).getResult() == ERROR_CODE_NOT_FOUND)
                            {
                                setControlState(2);
                            } else
                            {
                                setControlState(4);
                            }
                        } else
                        {
                            setControlState(4);
                        }
                        setLoadingState(STATE_FINISHED);
                    }
                }));
    }

    private void setControlState(int state)
    {
        if (controlFragment != null)
        {
            controlFragment.showState(state);
        }
    }

    /**
     * Decides what the page shows: missing content or program data shows state 2, and a live
     * program the user may watch leaves for the group at once. Otherwise a view is reported; a
     * program with neither permission nor a charge group gets only control state 0, and every
     * other case rebuilds fragment, bottom bar, cover, title, rating entry and mask, for example a
     * charge-group review without permission still gets the full page with mask status 2.
     */
    private void applyContentInfo(ContentInfo contentInfo)
    {
        if (contentInfo == null)
        {
            setControlState(2);
            return;
        }

        ProgramInfoVo programInfo = contentInfo.getProgramInfoVo();
        GroupBaseInfo groupBaseInfo = contentInfo.getGroupBaseInfo();
        if (programInfo == null)
        {
            setControlState(2);
            return;
        }

        boolean hasPermission = programInfo.hasPermission();
        boolean isCharge = (groupBaseInfo != null && groupBaseInfo.isCharge());
        if (programInfo.isInLive() && hasPermission)// 直播中并且已加入
        {
            exitToGroup();
            return;
        }

        SubscribeHelper.reportProgramView(ContentActivity.this, programInfo.getLiveStatus(), getAccount().getUserId(), contentId);

        if (!hasPermission && !isCharge)
        {
            setControlState(0);
        } else
        {
            refreshControlFragment(contentInfo);
            updateBottomState(programInfo, groupBaseInfo);
            ImageLoaderHelper.getInstance().displayImage(programInfo.getCoverUrl(), coverImage, coverDisplayOptions);
            titleText.setText(programInfo.getVideoName());
            updateEvaluateView(programInfo, isCharge, hasPermission);
            setAppBarScrollEnabled(true);
            updateMaskStatus(programInfo, hasPermission, isCharge);
        }
    }

    /**
     * Opens the group detail without a name, then closes this page with the exit animation even
     * when no navigator is registered.
     */
    private void exitToGroup()
    {
        GroupDetailNavigator groupDetailNavigator = ServiceLocator.getInstance().getService(GroupDetailNavigator.class);
        if (groupDetailNavigator != null)
        {
            groupDetailNavigator.openGroupDetail(this, groupId, null);
        }
        finish();
        ActivityAnimUtils.exitAnim(this);
    }

    /**
     * Chooses the overlay over the player. Forecasts: ended gives 4, inside the forecast range
     * gives 6 with reservation disabled, otherwise a countdown to the start date with 7. Reviews:
     * review status 11 gives 1; 21 or 30 gives 2 for an unpaid charge group, 5 with the default
     * cover for a deleted video, else playback starts at once with scrolling locked; 20 and any
     * other value give 0. Other statuses show 3 only when in live with permission.
     */
    private void updateMaskStatus(final ProgramInfoVo programInfo, boolean hasPermission, boolean isCharge)
    {
        if (programInfo.getLiveStatus() == 0)
        {
            if (isForecastEnded(programInfo.getForecastStartDate(), programInfo.getForecastEndDate()))
            {
                maskView.setVisibility(View.VISIBLE);
                maskView.setStatus(4);
            } else if (isTimeBefore(programInfo.getForecastStartDate(), programInfo.getForecastEndDate()))
            {
                maskView.setVisibility(View.VISIBLE);
                maskView.setStatus(6);
                bottomView.setReserveBtnState(ContentBottomState.REVERSE_BTN_STATE_INVALID.getCode());
            } else
            {
                maskView.setVisibility(View.VISIBLE);
                maskView.setForecastRestTime(programInfo.getForecastStartDate());
                maskView.setStatus(7);
            }
        } else if (programInfo.getLiveStatus() == 11)
        {
            if (programInfo.getReviewStatus() == 11)
            {
                maskView.setVisibility(View.VISIBLE);
                maskView.setStatus(1);
            } else if (programInfo.getReviewStatus() == 21 ||
                    programInfo.getReviewStatus() == 30)
            {
                if (isCharge && !hasPermission)
                {
                    maskView.setVisibility(View.VISIBLE);
                    maskView.setStatus(2);
                } else if (programInfo.isVideoDeleted())
                {
                    maskView.setVisibility(View.VISIBLE);
                    maskView.setStatus(5);
                    coverImage.setImageResource(R.drawable.cc_content_review_default_cover);
                } else
                {
                    playVideo();
                    setAppBarScrollEnabled(false);
                }
            } else if (programInfo.getReviewStatus() == 20)
            {
                maskView.setVisibility(View.VISIBLE);
                maskView.setStatus(0);
            } else
            {
                maskView.setVisibility(View.VISIBLE);
                maskView.setStatus(0);
            }
        } else
        {
            if (programInfo.isInLive() && hasPermission)
            {
                maskView.setVisibility(View.VISIBLE);
                maskView.setStatus(3);
            }
        }
    }

    /**
     * Picks the bottom bar layout. The pay layout is used for a charge-group review with
     * permission setting 4 the user has not joined, or whenever the user lacks permission in a
     * charge group, and its button shows stopped presale, a full group or open sale with the
     * price. Otherwise forecasts get a reserve button and reviews the creator or visitor layout
     * plus a download status query.
     */
    private void updateBottomState(ProgramInfoVo programInfo, GroupBaseInfo groupBaseInfo)
    {
        boolean isPaySellGroup = programInfo.getLiveStatus() == 11 && !programInfo.amIGroupMember() &&
                (groupBaseInfo != null && groupBaseInfo.isCharge() &&
                        programInfo.getPermissionSetting() == 4);

        // True when the user has permission or the group does not charge; for example no
        // permission in a charge group makes it false and selects the pay layout.
        boolean needPay = (ContentActivity.this.programInfo != null && ContentActivity.this.programInfo.hasPermission()) ||
                (groupInfo == null || !groupInfo.isCharge());
        if (isPaySellGroup || !needPay)
        {
            bottomView.setContentBottomViewState(ContentBottomState.VIEW_STATE_NO_PERMISSION.getCode());
            // groupInfo is non-null here: a false needPay needs it, and isPaySellGroup needs
            // groupBaseInfo, which loadContentInfo stored in groupInfo just before this call.
            if (groupInfo.isGroupStopSell())
            {// 停止预售
                bottomView.setPayBtnState(ContentBottomState.PAY_BTN_STATE_PAUSE_PRESELL.getCode(), groupInfo.getPrice());
            } else if (groupInfo.isFull())
            {// 人数已满
                bottomView.setPayBtnState(ContentBottomState.PAY_BTN_STATE_NUMBER_FULL.getCode(), groupInfo.getPrice());
            } else
            {// 预售中
                bottomView.setPayBtnState(ContentBottomState.PAY_BTN_STATE_INITIAL.getCode(), groupInfo.getPrice());
            }
        } else
        {
            if (programInfo.getLiveStatus() == 0)
            {
                bottomView.setContentBottomViewState(ContentBottomState.VIEW_STATE_VISITOR_FORECAST.getCode());
                // The creator, matched by comparing the user id string with the creator id, gets
                // the more button; others get expired after the forecast end, or their saved
                // reservation state.
                if (AccountManager.getInstance().getUserId().equals(String.valueOf(this.programInfo.getCreateUserId())))
                {
                    bottomView.setReserveBtnState(ContentBottomState.REVERSE_BTN_STATE_MORE.getCode());
                } else
                {
                    if (isForecastEnded(programInfo.getForecastStartDate(), programInfo.getForecastEndDate()))
                    {
                        bottomView.setReserveBtnState(ContentBottomState.REVERSE_BTN_STATE_EXPIRED.getCode());
                    } else
                    {
                        bottomView.setReserveBtnState(this.programInfo.isReserve() ? ContentBottomState.REVERSE_BTN_STATE_SUBSCRIBED.getCode() :
                                ContentBottomState.REVERSE_BTN_STATE_INITIAL.getCode());
                    }
                }
            } else if (programInfo.getLiveStatus() == 11)
            {
                // The download query runs for every review, creator or visitor, before the layout
                // is chosen.
                loadDownloadStatus(programInfo);
                if (AccountManager.getInstance().getUserId().equals(String.valueOf(this.programInfo.getCreateUserId())))
                {
                    bottomView.setContentBottomViewState(ContentBottomState.VIEW_STATE_CREATOR_REVIEW.getCode());
                } else
                {
                    bottomView.setContentBottomViewState(ContentBottomState.VIEW_STATE_VISITOR_REVIEW.getCode());
                }
            }
        }
    }

    /**
     * Clears the cached download info, then lets DownloadHelper report the button state and the
     * matching download record through separate callbacks.
     */
    private void loadDownloadStatus(ProgramInfoVo programInfo)
    {
        downloadInfo = null;
        new DownloadHelper().queryDownloadStatus(programInfo,
                new DownloadStatusCallback()
                {
                    @Override
                    public void onStatusChanged(int downloadStatus)
                    {
                        updateDownloadStatus(downloadStatus);
                    }
                },
                new DownloadInfoCallback()
                {
                    @Override
                    public void onDownloadInfo(OCSDownloadInfo ocsDownloadInfo)
                    {
                        downloadInfo = ocsDownloadInfo;
                    }
                });
    }

    private void updateDownloadStatus(int downloadStatus)
    {
        Logger.d(TAG, "updateBottomBtnDownloadStatus downloadStatus :: " + downloadStatus);
        if (isFinishing())
        {
            return;
        }
        bottomView.setDownloadBtnState(downloadStatus);
    }

    /**
     * Removes the fragments returned by getChildFragments through the activity's fragment manager
     * and runs that removal at once with executePendingTransactions, so they are gone before
     * showControlFragment adds a fragment built from the loaded data.
     */
    private void refreshControlFragment(ContentInfo contentInfo)
    {
        if (controlFragment != null)
        {
            List<Fragment> fragmentList = controlFragment.getChildFragments();
            if (!CollectionUtils.isEmpty(fragmentList))
            {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                for (Fragment fragment : fragmentList)
                {
                    fragmentTransaction.remove(fragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        }
        showControlFragment(contentInfo, true);
    }

    /**
     * Rating is offered in the fragment only for reviews with review status 21 that are free or
     * permitted. isForecast is set here from live status 0, and every later rating check reads it.
     */
    private void updateEvaluateView(ProgramInfoVo programInfo, boolean isCharge, boolean hasPermission)
    {
        boolean showEvaluate = false;
        if (programInfo.getLiveStatus() == 11 && programInfo.getReviewStatus() == 21)
        {
            if (!isCharge || hasPermission)
            {
                showEvaluate = true;
            }
        }
        isForecast = programInfo.getLiveStatus() == 0;
        if (controlFragment != null)
        {
            controlFragment.setEvaluateVisible(showEvaluate);
        }
        Logger.d("EvaluateTAG", "refreshEvaluateView-mIsForecast = " + isForecast);
    }

    /**
     * Skips the request when EvaluateState already caches at least one tag; a null response or a
     * failure stores null, so the next page tries again.
     */
    private void loadEvaluateTags()
    {
        if (EvaluateState.getInstance().getRatingTags() != null && EvaluateState.getInstance().getRatingTags().size() >= 1)
        {
            return;
        }

        ServiceFactory.getInstance().getRatingService().getRatingTags(new ResultCallback<RatingTagVo>()
        {
            @Override
            public void onSuccess(RatingTagVo ratingTagVo)
            {
                if (ratingTagVo != null)
                {
                    EvaluateState.getInstance().setRatingTags(ratingTagVo.getData());
                } else
                {
                    EvaluateState.getInstance().setRatingTags(null);
                    Logger.d("EvaluateTAG", "evaluate tag is null...");
                }
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
                EvaluateState.getInstance().setRatingTags(null);
                Logger.d("EvaluateTAG", "get evaluate tag error...");
            }
        });
    }

    /**
     * Turns header collapsing by scroll on or off; before Lollipop it is always off. The layout
     * request makes the new flags take effect.
     */
    private void setAppBarScrollEnabled(boolean scrollEnabled)
    {
        appBarScrollEnabled = scrollEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        int scrollFlags = appBarScrollEnabled ? SCROLL_FLAGS : 0;
        ((AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams()).setScrollFlags(scrollFlags);
        appBarLayout.requestLayout();
    }

    /**
     * Returns the page to its pre-load state: forecast assumed, rating prompt cleared, header
     * expanded without animation and locked, toolbar and back button shown, mask, title and player
     * hidden, cover reset. The orientation listener is dropped so the next playVideo creates a
     * fresh one.
     */
    private void resetState()
    {
        isForecast = true;
        firstPlayPending = true;
        evaluateTriggered = false;
        clearRecordState();

        playerUiConfig.setEvaluateViewVisible(false);
        evaluateVisible = false;
        evaluateShowing = false;
        evaluateTipText.setVisibility(View.GONE);
        evaluateTipVertical.setVisibility(View.GONE);

        appBarExpanded = true;
        appBarLayout.setExpanded(true, false);
        setAppBarScrollEnabled(false);
        toolbar.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);
        actionIcons.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
        playNowButton.setVisibility(View.GONE);
        maskView.reset();
        maskView.setVisibility(View.GONE);
        coverImage.setImageResource(R.drawable.cc_content_review_placeholder);

        if (playerView.isPlaying())
        {
            playerView.pause();
        }
        // Cleared after the pause so header, rotation and progress code treat the page as having
        // no player until the next onInitialized.
        playerReady = false;
        if (orientationListener != null)
        {
            orientationListener.disable();
            orientationListener = null;
        }

        playerContainer.setVisibility(View.GONE);

        bottomView.resetState();

    }

    /**
     * exitRequested is set before leaving so a late completion callback does not prompt for a
     * rating; the main screen opens with -1 when its navigator is registered.
     */
    private void exitAndNotify()
    {
        exitRequested = true;
        MainNavigator mainNavigator = ServiceLocator.getInstance().getService(MainNavigator.class);
        if(mainNavigator != null)
        {
            mainNavigator.openMain(this, -1);
        }
        finish();
    }

    /**
     * Back first leaves landscape: any non-portrait request becomes a portrait lock and nothing
     * else happens. In portrait, progress is saved with notification and play duration reported;
     * then the rating dialog replaces leaving when the player belongs to the current id, it is not
     * a forecast, no prompt fired, the watched time is positive and enough for StudyTimer,
     * EvaluateState is not evaluated and a MyGroupService is registered. Every other case closes
     * the page.
     */
    private void onBackAction()
    {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        {
            lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
        } else
        {
            recordStudyProgress(true);
            reportPlayDuration();
            EvaluateState.getInstance().setLeaving(true);
            Logger.d("EvaluateTAG", "onBackAction-mIsForecast = " + isForecast);
            long remain = 0;
            // Watched time comes from the evaluate service's study config and stays 0 without that
            // service, which rules the dialog out.
            StudyConfig record = getStudyRecord(ContentActivity.this);
            if (record != null)
            {
                remain = record.getWatchedTime();
            }
            // 触发评价界面
            if (!TextUtils.isEmpty(contentId) && contentId.equals(currentContentId) && !isForecast && !evaluateTriggered && remain > 0 && StudyTimer.isEnough(remain) && !EvaluateState.getInstance().isEvaluated())
            {
                MyGroupService myGroupService = ServiceLocator.getInstance().getService(MyGroupService.class);
                if (myGroupService != null)
                {

                    showEvaluateDialog(ratingVo);
                } else{
                    finishAndExit();
                }
            } else
            {
                finishAndExit();
            }
        }
    }

    /**
     * Saves the current position as a study record once the player is ready and a program is
     * loaded; a record that cannot be built is skipped.
     */
    private void recordStudyProgress(final boolean shouldNotify)
    {
        if (playerReady && programInfo != null)
        {
            List<StudyRecordItem> passTimes = new ArrayList<>();
            StudyRecord record = buildStudyRecord(programInfo);
            if (record == null)
            {
                return;
            }
            passTimes.add(StudyRecordConverter.convert(record));

            // Logged-in users send a tracking event and post the record, and with shouldNotify a
            // successful post tells StudyRecordService; anonymous users store it through
            // saveStudyRecord.
            if (isLoggedIn())
            {
                RouteBuilder.getInstance().build(this, "Program_Progress")
                        .put("userid", AccountManager.getInstance().getUserId())
                        .put("menuid", String.valueOf(record.getVideoId()))
                        .put("status", "review")
                        .put("CurrentTime", String.valueOf(record.getPosition()))
                        .put("length", String.valueOf(record.getDuration()))
                        .put("RecordTime", record.getRecordTime())
                        .commit();

                ServiceFactory.getInstance().getProgramService().postStudyRecords(getUserToken(), passTimes, CallbackWrapper.wrap(new ResultCallback<Boolean>()
                {
                    @Override
                    public void onSuccess(Boolean aBoolean)
                    {
                        if (shouldNotify)
                        {
                            StudyRecordService sessionService = ServiceLocator.getInstance().getService(StudyRecordService.class);
                            if (sessionService != null)
                            {
                                Logger.e(TAG, "getService notifyAddStudyRecordFinished.............");
                                sessionService.notifyAddStudyRecordFinished();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg)
                    {
                        Logger.e(TAG, "postStudyRecordList fail.............");
                    }
                }));
            } else
            {
                ServiceFactory.getInstance().getProgramService().saveStudyRecord(record);
            }
        }
    }

    /**
     * Builds a study record of type 1 and source 1 from the program and the player, stamped with
     * the server clock formatted by DateUtils.
     */
    private StudyRecord buildStudyRecord(ProgramInfoVo programInfo)
    {
        if (programInfo == null && !TextUtils.isEmpty(programInfo.getVideoId()))
        {
            return null;
        }

        StudyRecord record = new StudyRecord();
        try
        {
            // A null or non-numeric video id throws NumberFormatException, and the method then
            // returns null.
            record.setVideoId(Long.parseLong(programInfo.getVideoId()));
        } catch (NumberFormatException e)
        {
            e.printStackTrace();
            return null;
        }
        record.setVideoName(programInfo.getVideoName());
        record.setCoverUrl(programInfo.getCoverUrl());
        record.setDeleteStatus(programInfo.getDeleteStatus());
        record.setType(1);
        record.setSource(1);
        // Both values are integer-divided by 1000, so 95,999 becomes 95.
        int duration = PlayerController.getInstance().getDuration() / 1000;
        int position = playerView.getPlayer().getCurrentPosition() / 1000;
        record.setDuration(duration);
        record.setPosition(position);
        record.setRecordTime(DateUtils.formatTime(ServerClock.getInstance().currentTime()));
        return record;
    }

    final void finishAndExit()
    {
        finish();
        ActivityAnimUtils.exitAnim(this);
    }

    /**
     * True while a downloaded file plays; onPause keeps the study timer running for such files
     * when the network is gone.
     */
    private boolean isOfflineVideo;

    /**
     * Prepares the page for playback and chooses the source. It keeps the screen on, saves and
     * switches the audio mode, shows any video or microphone tips, marks media as playing,
     * attaches sensor rotation and hides the toolbar, then works out the start position before
     * choosing a downloaded file, the signed stream or a plain URL.
     */
    private void playVideo()
    {
        if (playerView == null || programInfo == null)
        {
            return;
        }

        Logger.d(TAG, "--------play ocs video--------");
        Logger.d(TAG, "--courseWareId-- : " + programInfo.getCoursewareId());
        Logger.d(TAG, "--userSign-- : " + (TextUtils.isEmpty(programInfo.getUserSign()) ? programInfo.getUserSign() : "***"));
        Logger.d(TAG, "--tenantId-- : " + programInfo.getTenantId());
        Logger.d(TAG, "--------play ocs video--------");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The original mode is read only once, so onDestroy restores the mode from before the
        // first playback.
        if (audioManager == null)
        {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            originalAudioMode = audioManager.getMode();
        }
        audioManager.setMode(AudioManager.MODE_NORMAL);

        if (PlaySettings.getInstance().isVideoDown())
        {
            showTipDialog(getString(R.string.cc_content_program_video_down_tip));
        }
        if (PlaySettings.getInstance().isMicDown())
        {
            showTipDialog(getString(R.string.cc_content_program_mic_down_tip));
        }

        PlaySettings.getInstance().setMediaPlaying(true);
        ServiceFactory.getInstance().getStatusService().notifyStatusChanged();

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        initOrientationListener();

        actionIcons.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);

        // With no positive start position, the saved exit time for this user and courseware is
        // used, falling back to the video cut times 1000; for example a cut of 12 with no saved
        // data starts at 12000.
        if (seekPosition <= 0)
        {
            long coursewareId = programInfo.getCoursewareId();
            // A courseware id of 0 falls back to the numeric video id; when that is not a number
            // the lookup keeps 0.
            if (coursewareId == 0)
            {
                try
                {
                    coursewareId = Long.parseLong(programInfo.getVideoId());
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // 播放记录
            OCSUserPlayDataDto playDataDto = PlayRecordStore.getInstance().getPlayData(AccountManager.getInstance().getUserId(), coursewareId);
            if (playDataDto != null && playDataDto.getExitTimeInMills() > 0)
            {
                seekPosition = playDataDto.getExitTimeInMills();
            }
            else
            {
                seekPosition = programInfo.getVideoCut() * 1000;
            }
        }

        // Cleared before the source is chosen; only playOffline sets it again.
        isPlayingLocal = false;

        // With a signature and OCS available, the first download record decides: status 305 with
        // its file present plays offline, status 305 with the file gone shows a toast and falls
        // back online, and anything else or no record also falls back to the signed stream after
        // the mobile-data check. Otherwise the plain URL is played after the same check.
        if (!TextUtils.isEmpty(programInfo.getUserSign()) && programInfo.isOCSAvailable())
        {
            OCSDownloadHelper.getInstance().queryDownloadInfo(AccountManager.getInstance().getUserInfo().getUid(), programInfo.getCoursewareId(), new DownloadTaskManager.Callback<OCSDownloadInfo>()
            {
                @Override
                public boolean onResult(int status, OCSDownloadInfo[] ocsDownloadInfos)
                {
                    try
                    {
                        if (ocsDownloadInfos != null && ocsDownloadInfos.length > 0)
                        {
                            OCSDownloadInfo ocsDownloadInfo = ocsDownloadInfos[0];
                            if (ocsDownloadInfo.getStatus() == 305)
                            {
                                if (FileUtils.exists(ocsDownloadInfo.getMediaPath()))
                                {
                                    playOffline(ocsDownloadInfo);
                                } else
                                {
                                    ToastUtils.makeText(ContentActivity.this,
                                            getString(R.string.cc_content_downloaded_file_destroyed),
                                            Toast.LENGTH_SHORT)
                                            .show();
                                    showPlayFailDialog();
                                }
                            }
                            else
                            {
                                showPlayFailDialog();
                            }
                        }
                        else
                        {
                            showPlayFailDialog();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Returns true on every path; exceptions inside the handler are printed and
                    // not rethrown.
                    return true;
                }
            });
        } else
        {
            checkWifiThenRun(new DialogCallback()
            {
                @Override
                public void onPositive()
                {
                    playByUrl();
                }

                @Override
                public void onNegative()
                {
                    finish();
                    ActivityAnimUtils.exitAnim(ContentActivity.this);
                }
            });
        }

    }

    /**
     * Shows no dialog of its own: after the mobile-data check it plays the signed online stream,
     * and declining closes the page.
     */
    private void showPlayFailDialog(){
        checkWifiThenRun(new DialogCallback()
        {
            @Override
            public void onPositive()
            {
                playOnline();
            }

            @Override
            public void onNegative()
            {
                finish();
                ActivityAnimUtils.exitAnim(ContentActivity.this);
            }
        });
    }

    /**
     * Plays the signed stream by lesson id with no media path and video mode off, raises the play
     * count and clears seekPosition, so a later playVideo looks up the saved position again.
     */
    private void playOnline()
    {
        Logger.d(TAG, "--------playVideoOnline --------");
        isOfflineVideo = false;
        playerView.reset();
        playerContainer.setVisibility(View.VISIBLE);

        OCSItemEntity mediaItem = new OCSItemEntity();
        mediaItem.mLessonID = programInfo.getCoursewareId();
        mediaItem.mXUserSign = programInfo.getUserSign();
        mediaItem.mXTenantID = programInfo.getTenantId();
        mediaItem.mIsOnline = true;
        mediaItem.mUserID = AccountManager.getInstance().getUserId();
        mediaItem.mUserName = UserProfile.getInstance().getUserName();
        mediaItem.mUserToken = AccountManager.getInstance().getUserInfo().getAccessToken();
        mediaItem.mVersion = "5";
        mediaItem.mPlayPosition = seekPosition;
        Logger.d(TAG, "mPlayPosition : " + seekPosition);
        Bundle bundle = new Bundle();
        // onRefreshUserSign reads "video_id" from this bundle to request a new signature.
        bundle.putString("video_id", contentId);
        mediaItem.mBundle = bundle;

        OCSPlayerConfig config = new OCSPlayerConfig();
        config.setVideoMode(false);
        config.setEnableBackgroundPlay(true);
        playerView.setPlayerConfig(config);

        playerView.play(mediaItem);

        recordPlayCount();

        seekPosition = 0;
    }

    /**
     * Plays a downloaded file with the lesson, signature and tenant stored with the download.
     * isPlayingLocal stops playStateCallback from asking about mobile data or resuming, and a
     * mobile connection only triggers an informational toast.
     */
    private void playOffline(OCSDownloadInfo info)
    {

        if (info == null)
        {
            return;
        }

        Logger.d(TAG, "--------playVideoOffline-------- mLessonID: " + info.getLessonId());
        Logger.d(TAG, "--------playVideoOffline-------- mXUserSign: " + (TextUtils.isEmpty(info.getUserSign()) ? info.getUserSign() : "***"));
        Logger.d(TAG, "--------playVideoOffline-------- mediaPath: " + info.getMediaPath());
        if (SystemUtils.isNetworkAvailable(this) && !SystemUtils.isWifi(this))
        {
            ToastUtils.makeText(this, getString(R.string.cc_content_downloaded_not_wifi_toast), Toast.LENGTH_SHORT)
                    .show();
        }

        isOfflineVideo = true;
        isPlayingLocal = true;
        playerView.reset();
        playerContainer.setVisibility(View.VISIBLE);

        OCSItemEntity mediaItem = new OCSItemEntity();
        mediaItem.mLessonID = info.getLessonId();
        mediaItem.mXUserSign = info.getUserSign();
        mediaItem.mXTenantID = info.getTenantId();
        mediaItem.mIsOnline = false;
        mediaItem.mUserID = AccountManager.getInstance().getUserId();
        mediaItem.mUserName = UserProfile.getInstance().getUserName();
        mediaItem.mUserToken = AccountManager.getInstance().getUserInfo().getAccessToken();
        mediaItem.mVersion = "5";
        mediaItem.mMediaPath = FileUtils.toMediaPath(info.getMediaPath());
        mediaItem.mPlayPosition = seekPosition;
        Logger.d(TAG, "mPlayPosition : " + seekPosition);
        Bundle bundle = new Bundle();
        bundle.putString("video_id", contentId);
        mediaItem.mBundle = bundle;

        OCSPlayerConfig config = new OCSPlayerConfig();
        config.setVideoMode(false);
        config.setEnableBackgroundPlay(true);
        playerView.setPlayerConfig(config);

        playerView.play(mediaItem);

        seekPosition = 0;

        recordPlayCount();

        SubscribeHelper.reportOfflinePlay(this, getAccount().getUserId(), programInfo != null ? programInfo.getVideoId() : "");
    }

    /**
     * Plays the HLS URL when present, otherwise the plain video URL, with video mode on; unlike
     * playOnline and playOffline it sets no bundle on the item.
     */
    private void playByUrl()
    {
        Logger.d(TAG, "--------playVideoByUrl--------");
        isOfflineVideo = false;
        playerView.reset();
        playerContainer.setVisibility(View.VISIBLE);

        OCSItemEntity mediaItem = new OCSItemEntity();
        long coursewareId = programInfo.getCoursewareId();
        if (coursewareId == 0)
        {
            try
            {
                coursewareId = Long.parseLong(programInfo.getVideoId());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // An empty HLS URL selects the plain one; for example a program with only a video URL
        // plays that URL.
        String videoUrl = TextUtils.isEmpty(programInfo.getHlsUrl()) ? programInfo.getVideoUrl() : programInfo.getHlsUrl();
        mediaItem.mLessonID = coursewareId;
        mediaItem.mXUserSign = programInfo.getUserSign();
        mediaItem.mIsOnline = true;
        mediaItem.mXTenantID = programInfo.getTenantId();
        mediaItem.mUserID = AccountManager.getInstance().getUserId();
        mediaItem.mUserName = UserProfile.getInstance().getUserName();
        mediaItem.mUserToken = AccountManager.getInstance().getUserInfo().getAccessToken();
        mediaItem.mVersion = "5";
        mediaItem.mMediaPath = videoUrl;
        mediaItem.mPlayPosition = seekPosition;
        Logger.d(TAG, "mPlayPosition : " + seekPosition);

        OCSPlayerConfig config = new OCSPlayerConfig();
        config.setVideoMode(true);
        config.setEnableBackgroundPlay(true);
        playerView.setPlayerConfig(config);

        playerView.play(mediaItem);
        seekPosition = 0;
        recordPlayCount();
    }

    /**
     * Disables the share button until the share service answers; nothing happens before a program
     * has loaded.
     */
    private void share()
    {
        if (programInfo == null)
        {
            return;
        }
        SubscribeHelper.reportShare(this, programInfo.getLiveStatusDesc());

        shareButton.setEnabled(false);
        ServiceFactory.getInstance().getShareService().getShareInfo(contentId, groupId, CallbackWrapper.wrap(new ResultCallback<ShareGroupModel>()
        {
            @Override
            public void onSuccess(ShareGroupModel shareGroupModel)
            {
                // A dialog opens only when content, title, image URL, share URL and detail are all
                // non-empty, otherwise a missing-parameter toast appears; a null model or data
                // just re-enables the button.
                if (shareGroupModel != null && shareGroupModel.getData() != null)
                {
                    if (!TextUtils.isEmpty(shareGroupModel.getData().getContent())
                            && !TextUtils.isEmpty(shareGroupModel.getData().getTitle())
                            && !TextUtils.isEmpty(shareGroupModel.getData().getImgUrl())
                            && !TextUtils.isEmpty(shareGroupModel.getData().getShareUrl())
                            && !TextUtils.isEmpty(shareGroupModel.getData().getDetail()))
                    {
                        showShareDialog(shareGroupModel.getData());
                    } else
                    {
                        ToastUtils.makeText(ContentActivity.this, getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                shareButton.setEnabled(true);
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
                ToastUtils.makeText(ContentActivity.this, getString(R.string.cc_content_share_info_failure), Toast.LENGTH_SHORT)
                        .show();
                shareButton.setEnabled(true);
            }
        }));
    }

    /**
     * Copies title, content, image and link into a ShareInfo and builds the dialog with the detail
     * text and a ShareReportListener; init must run before show.
     */
    private void showShareDialog(ShareGroupDetailVo shareGroupDetailVo)
    {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.title = shareGroupDetailVo.getTitle();
        shareInfo.content = shareGroupDetailVo.getContent();
        shareInfo.imageUrl = shareGroupDetailVo.getImgUrl();
        shareInfo.shareUrl = shareGroupDetailVo.getShareUrl();
        String detailStr = shareGroupDetailVo.getDetail();
        ShareDialog.Builder builder = new ShareDialog.Builder();
        builder.setActivity(this)
                .setTitle(getString(R.string.cc_content_share_to_program))
                .setShareInfo(shareInfo)
                .setDetail(detailStr)
                .setShareListener(new ShareReportListener(this));

        ShareDialog dialog = builder.build();
        dialog.init();
        dialog.show();
    }

    /**
     * A notice with a single acknowledgement button; both callbacks do nothing.
     */
    private void showTipDialog(String tipMsg)
    {
        DialogUtils.showAlert(ContentActivity.this, tipMsg, getString(R.string.common_known), new DialogCallback()
        {
            @Override
            public void onPositive()
            {

            }

            @Override
            public void onNegative()
            {

            }
        });
    }

    /**
     * Raises the shown play count at once and takes one away again if the server does not return 1
     * or the request fails. The rollback subtracts from the current count, so 41 shows 42 and then
     * 41 again, and a play counted in between loses only one step.
     */
    private void recordPlayCount()
    {

        final int orgPlayCount = programInfo.getPlayCount();
        programInfo.setPlayCount(orgPlayCount + 1);
        setControlPlayCount(orgPlayCount + 1);

        // Anonymous users send an empty token together with their uid.
        String chToken = isLoggedIn() ? AccountManager.getInstance().getUserInfo().getAccessToken() : "";
        ServiceFactory.getInstance().getProgramService().addPlayCount(chToken, AccountManager.getInstance().getUserInfo().getUid(), contentId, new ResultCallback<Integer>()
        {
            @Override
            public void onSuccess(Integer integer)
            {
                try
                {
                    if (integer != 1)
                    {
                        int playCount = programInfo.getPlayCount();
                        programInfo.setPlayCount(playCount - 1);
                        setControlPlayCount(playCount - 1);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
                try
                {
                    int playCount = programInfo.getPlayCount();
                    programInfo.setPlayCount(playCount - 1);
                    setControlPlayCount(playCount - 1);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setControlPlayCount(int playCount)
    {
        controlFragment.setPlayCount(playCount);
    }

    /**
     * Without a network only a toast is shown; otherwise a watch event is reported and the program
     * screen opens for contentId with mode 1.
     */
    private void joinGroupWatch()
    {
        if (!SystemUtils.isNetworkAvailable(this))
        {
            ToastUtils.makeText(this, getString(R.string.cc_content_load_net_error), Toast.LENGTH_LONG)
                    .show();
            return;
        }

        SubscribeHelper.reportWatch(this, contentId);

        ProgramNavigator programNavigator = ServiceLocator.getInstance().getService(ProgramNavigator.class);
        if (programNavigator != null)
        {
            programNavigator.openProgram(this, contentId, 1);
        }
    }

    /**
     * Returns DateUtils.isInRange for the forecast start and end dates in the
     * "yyyy-MM-dd'T'HH:mm:ssZ" pattern; updateMaskStatus checks it after isForecastEnded to choose
     * mask status 6.
     */
    private boolean isTimeBefore(String forecastStartDate, String forecastEndDate)
    {
        return DateUtils.isInRange(forecastStartDate, forecastEndDate, "yyyy-MM-dd'T'HH:mm:ssZ");
    }

    /**
     * True only when both dates are present and the server clock is not before the end date, so a
     * program without forecast dates never counts as ended.
     */
    private boolean isForecastEnded(String forecastStartDate, String forecastEndDate)
    {
        return !TextUtils.isEmpty(forecastStartDate) && !TextUtils.isEmpty(forecastEndDate)
                && !DateUtils.isBefore(ServerClock.getInstance().currentTime(), forecastEndDate);
    }

    /**
     * Only login state 1 yields the access token; every other state sends an empty string.
     */
    private String getUserToken()
    {
        return AccountManager.getInstance().getUserInfo().getLoginState() == 1 ? AccountManager.getInstance().getUserInfo().getAccessToken() : "";
    }

    /**
     * Saves study progress when the app moves to the background; returning to the foreground does
     * nothing.
     */
    AppLifecycleMonitor.Listener connectivityListener = new AppLifecycleMonitor.Listener()
    {
        @Override
        public void onForeground()
        {

        }

        @Override
        public void onBackground()
        {
            recordStudyProgress(false);
        }
    };

    /**
     * Runs callback.onPositive at once unless the not-Wi-Fi alert is enabled and the device is off
     * Wi-Fi. Then a ready player is paused and marked for resume and a confirmation opens; any
     * earlier confirmation is dismissed first so only one is open.
     */
    private void checkWifiThenRun(final DialogCallback callback)
    {
        dismissNotWifiDialog();
        final boolean needConfirm = PlaySettings.getInstance().isNotWifiAlertEnabled() && !SystemUtils.isWifi(ContentActivity.this);
        if (needConfirm)
        {
            // The resume flag lets onResume or a later Wi-Fi notification restart the stream this
            // pause stopped.
            if (playerView != null && playerReady)
            {
                playerView.pause();
                resumePlaybackOnStart = true;
            }
            notWifiDialog = DialogUtils.showConfirm(this, getString(R.string.cc_content_not_wifi_tip), getString(R.string.cc_content_not_wifi_go_on_live), getString(R.string.cc_content_action_cancel), new DialogCallback()
            {
                @Override
                public void onPositive()
                {
                    // Agreeing turns the alert off in PlaySettings before continuing, so later
                    // checks go straight to onPositive.
                    PlaySettings.getInstance().setNotWifiAlertEnabled(false);
                    callback.onPositive();
                }

                @Override
                public void onNegative()
                {
                    callback.onNegative();
                }
            });
        } else
        {
            callback.onPositive();
        }
    }

    private void dismissNotWifiDialog()
    {
        if (notWifiDialog != null && notWifiDialog.isShowing())
        {
            notWifiDialog.dismiss();
        }
    }

    /**
     * Opens the group page when its navigator exists and always marks the page for a reload in
     * onResume, so payment or joining there is reflected on return.
     */
    private void openGroupPage(int groupId)
    {
        GroupNavigator groupNavigator = ServiceLocator.getInstance().getService(GroupNavigator.class);
        if (groupNavigator != null)
        {
            groupNavigator.openGroup(this, groupId);
        }
        resumeRefreshNeeded = true;

    }

    /**
     * Cancels the "recorded" study timer and zeroes every evaluation field of the shared
     * EvaluateState except the evaluated flag.
     */
    private void clearRecordState(){
        StudyTimer.cancel("recorded");
        EvaluateState.getInstance().setPlayDuration(0);
        EvaluateState.getInstance().setLeaving(false);
        EvaluateState.getInstance().setRated(false);
        EvaluateState.getInstance().setConditionReached(false);
        EvaluateState.getInstance().setStartTime(0L);
    }

    /**
     * Shows the rating entry when EvaluateState allows rating, nothing was rated yet and the
     * program is not a forecast; both tips are then hidden again by scheduleEvaluateHide and the
     * bottom button switches to its reached state. Otherwise forecast pages also clear study
     * timing and the button shows rated or initial.
     */
    final void updateEvaluateEntry()
    {
        if (EvaluateState.getInstance().canEvaluate() && !EvaluateState.getInstance().isEvaluated() && !isForecast)
        {
            evaluateVisible = true;
            evaluateShowing = true;
            // A landscape request puts the prompt into the player and shows the controls for 5
            // seconds; portrait shows a tip above the bottom bar unless an overlay is open there.
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            {
                playerUiConfig.setEvaluateViewVisible(true);
                setControlsVisible(evaluateVisible);

                scheduleEvaluateHide();
            } else
            {
                evaluateTipVertical.setVisibility(!bottomView.isOverlayShowing() ? View.VISIBLE : View.GONE);

                if (!TextUtils.isEmpty(AccountManager.getInstance().getUserId()) && programInfo != null &&
                        AccountManager.getInstance().getUserId().equals(String.valueOf(programInfo.getCreateUserId())))
                {
                    // The creator's tip is placed only after layout, when its width is known: left
                    // margin is 3/8 of the screen width minus half the tip width, so 1080 and 200
                    // give 405 - 100 = 305. The listener removes itself to run once.
                    evaluateTipVertical.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                    {
                        @Override
                        public void onGlobalLayout()
                        {
                            evaluateTipVertical.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            Point point = new Point();
                            getWindowManager().getDefaultDisplay().getSize(point);
                            layoutParams.leftMargin = point.x * 3 / 8 - evaluateTipVertical.getWidth() / 2;
                            layoutParams.addRule(RelativeLayout.ABOVE, bottomView.getId());
                            evaluateTipVertical.setLayoutParams(layoutParams);

                            scheduleEvaluateHide();
                        }
                    });
                } else
                {
                    // Other users get the tip centred at the bottom, and its hide timer starts at
                    // once.
                    evaluateTipVertical.setGravity(Gravity.CENTER|Gravity.BOTTOM);

                    scheduleEvaluateHide();
                }
            }

            bottomView.setEvaluateBtnState(ContentBottomState.EVALUATE_BTN_STATE_REACH_CONDITION.getCode());
        } else
        {
            // On a forecast the study timer and evaluation timing are cleared as well, so no timer
            // keeps running for a program that cannot be rated.
            if (isForecast)
            {
                clearRecordState();
            }

            evaluateShowing = false;
            bottomView.setEvaluateBtnState(EvaluateState.getInstance().isEvaluated()?
                    ContentBottomState.EVALUATE_BTN_STATE_EVALUATED.getCode():
                    ContentBottomState.EVALUATE_BTN_STATE_INITIAL.getCode());

            playerUiConfig.setEvaluateViewVisible(false);
            evaluateTipText.setVisibility(View.GONE);
            evaluateTipVertical.setVisibility(View.GONE);
        }

    }

    /**
     * Shows or hides the landscape rating tip together with the whole player control view; showing
     * also asks the controls to stay up for 5000 ms.
     */
    private void setControlsVisible(boolean visible)
    {
        evaluateTipText.setVisibility(visible ? View.VISIBLE : View.GONE);
        playerControlView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible)
        {
            playerControlView.showFor(5000L);
        }
    }

    /**
     * Builds a chain from fzc.ˎ with 1, 1 and TimeUnit.SECONDS and ʽ(3L), passes it through
     * fzr.ˏ() and adds it to disposables. Only the gak action given last has an effect: it clears
     * evaluateVisible and hides both rating tips.
     */
    private void scheduleEvaluateHide()
    {
        disposables.ॱ(fzc.ˎ(1L, 1L, TimeUnit.SECONDS)
                        .ʽ(3L)
                        .ˎ(fzr.ˏ())
                        .ˏ(fzr.ˏ())
                        .ॱ(new gap<Long>()
                        {
                            @Override
                            public void accept(@fzx Long aLong)
                                    throws Exception
                            {

                            }
                        }, new gap<Throwable>()
                        {
                            @Override
                            public void accept(@fzx Throwable throwable)
                                    throws Exception
                            {

                            }
                        }, new gak()
                        {
                            @Override
                            public void ॱ()
                                    throws Exception
                            {
                                evaluateVisible = false;
                                evaluateTipText.setVisibility(View.GONE);
                                evaluateTipVertical.setVisibility(View.GONE);
                            }
                        })
        );
    }

    /**
     * Starts study-time measurement for rating: rated and condition flags are cleared and the
     * start time set to the current system time.
     */
    private void recordStudyStart()
    {
        EvaluateState.getInstance().setRated(false);
        EvaluateState.getInstance().setConditionReached(false);
        EvaluateState.getInstance().setStartTime(System.currentTimeMillis());
        long remain = getStudyDuration(ContentActivity.this);
        if (remain > 0)
        {
            // With a positive required time the "recorded" StudyTimer starts with first argument 2
            // only if duration exceeds it, for example required 300 with duration 600 starts it
            // and duration 200 does not; a required time of 0, also returned without an evaluate
            // service, marks the condition as reached at once.
            if (duration > remain)
            {
                StudyTimer.start(2,
                        remain,
                        "recorded");
            }
        } else
        {
            EvaluateState.getInstance().setConditionReached(true);
        }
    }

    /**
     * Looks up the user's earlier rating for id with an empty token unless logged in. A found
     * rating is kept for the dialog and marks EvaluateState as rated; otherwise, and on failure,
     * study-time measurement starts. Only a successful answer refreshes the rating entry.
     */
    private void checkEvaluate(final String id){
        if (TextUtils.isEmpty(id))
        {
            return;
        }
        String token = "";
        if (AccountManager.getInstance().getUserInfo().getLoginState() == 1)
        {
            token = AccountManager.getInstance().getUserInfo().getAccessToken();
        }

        ServiceFactory.getInstance().getRatingService().getRating(token, false, id, CallbackWrapper.wrap(new ResultCallback<RatingVo>()
        {
            @Override
            public void onSuccess(RatingVo ratingVo)
            {
                if (isFinishing())
                {
                    return;
                }
                // Answers are dropped once the page has switched to another id or shows a
                // forecast, so a late response cannot start timing for the wrong program.
                if (isCurrentContent(id) && !isForecast)
                {
                    Logger.d("EvaluateTAG", "checkEvaluate-success...");
                    if (ratingVo != null && ratingVo.getData() != null && ratingVo.getData().isRated())
                    {
                        ContentActivity.this.ratingVo = ratingVo;
                        EvaluateState.getInstance().setRated(true);
                    } else
                    {
                        recordStudyStart();
                    }
                    updateEvaluateEntry();
                } else
                {
                    Logger.d("EvaluateTAG", "checkEvaluate-onSuccess-mIsForecast = " + isForecast);
                }
            }

            @Override
            public void onFailure(Integer code, String msg)
            {
                if (isFinishing())
                {
                    return;
                }
                if (isCurrentContent(id) && !isForecast)
                {
                    recordStudyStart();
                } else
                {
                    Logger.d("EvaluateTAG", "checkEvaluate-onFailure-mIsForecast = " + isForecast);
                }
            }
        }));
    }

    /**
     * Returns the evaluate service's study config, or null when no such service is registered.
     */
    private StudyConfig getStudyRecord(Context context)
    {
        StudyConfig record = null;
        final EvaluateService evaluateService = ServiceLocator.getInstance().getService(EvaluateService.class);
        if (evaluateService != null)
        {
            record = evaluateService.getStudyConfig(context);
        }
        return record;
    }

    /**
     * Required study time from the config, or 0 without one, which recordStudyStart treats as a
     * condition already reached.
     */
    private long getStudyDuration(Context context)
    {
        long studyDuration = 0;
        StudyConfig record = getStudyRecord(context);
        if (record != null)
        {
            studyDuration = record.getRequiredTime();
        }

        return studyDuration;
    }

    /**
     * Collapses with animation only when scrolling is enabled and autoCollapse is set.
     */
    final void collapseAppBar()
    {
        if (appBarScrollEnabled && autoCollapse)
        {
            appBarLayout.setExpanded(false, true);
        }
    }

    /**
     * Lets asynchronous callbacks check that they still belong to the page: the id must be
     * non-empty and equal the current contentId.
     */
    private boolean isCurrentContent(String id)
    {
        return !TextUtils.isEmpty(id) && id.equals(contentId);
    }

    /**
     * Reports play duration for review programs only, as the player position integer-divided by
     * 1000, or 0 while the player is not ready, with the group marked "charge" or "free".
     */
    private void reportPlayDuration()
    {
        if (programInfo == null || programInfo.getLiveStatus() != 11)
        {
            return;
        }

        int duration = 0;
        if (playerReady)
        {
            duration = playerView.getPlayer().getCurrentPosition() / 1000;
        }
        RouteBuilder.getInstance().build(this, "cc_program_play_duration")
                .put("programid", programInfo.getVideoId())
                .put("programstation", programInfo.getLiveStatusDesc())
                .put("programtype", groupInfo != null && groupInfo.isCharge() ? "charge" : "free")
                .put("play_duration", String.valueOf(duration))
                .commit();
    }
}
