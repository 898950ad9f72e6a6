/*
 * Shows one program video page: it loads a program's details by video id, fills a snapshot, data
 * bar, creator card and reserve button according to the program's live, review and permission
 * state, and plays the recording in an OCS player. Every reload takes the same path: getData
 * resets the screen, getProgramInfo fetches, and updateView renders. That path runs from onCreate,
 * an account change, a new intent and the snapshot's refresh action. Network calls go through
 * ProxyFactory proxies, mostly with callbacks switched back to the main thread. Like, follow,
 * reserve and play-count actions change the screen first from local counters and roll back when
 * the server reports failure. Orientation is driven both by a sensor listener and by the player
 * controls, which share mCurrentOrientation and canAutoRotateScreen, so a manual choice pauses
 * auto-rotation until the device is physically turned to match it.
 */
package com.quavivik.ralnotor.module.tgroup.program.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.android.common.utils.ToastUtils;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.BaseActivity;
import com.quavivik.ralnotor.common.NotifyCallBack;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.interfaces.CommonDialogCallback;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.model.ShareGroupDetailVo;
import com.quavivik.ralnotor.model.ShareGroupModel;
import com.quavivik.ralnotor.model.ShareVO;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.login.LoginFlow;
import com.quavivik.ralnotor.module.person.homepage.HomepageUtils;
import com.quavivik.ralnotor.module.person.listener.OnAccountChangeListener;
import com.quavivik.ralnotor.module.person.object.PersonCardVo;
import com.quavivik.ralnotor.module.person.object.PersonFollowResVo;
import com.quavivik.ralnotor.module.tgroup.mic.MicAndHandUpManager;
import com.quavivik.ralnotor.module.tgroup.object.UserFollowRelationNotify;
import com.quavivik.ralnotor.module.tgroup.observer.UserFollowRelationObserver;
import com.quavivik.ralnotor.module.tgroup.program.object.ProgramInfoVo;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.ChangeOrientateListener;
import com.quavivik.ralnotor.module.tgroup.util.GroupOpenUtil;
import com.quavivik.ralnotor.services.AccountService;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.DensityUtil;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.DialogUtils;
import com.quavivik.ralnotor.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.utils.Utils;
import com.quavivik.ralnotor.vo.UserHeadInfoVo;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.ralnotor.widget.CircleImageView;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.quavivik.ralnotor.widget.ProgramListPopWindow;
import com.quavivik.ralnotor.widget.SharePopWin;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.widget.OCSPlayerControlView;
import com.quavivik.ocs.playv5.widget.OCSPlayerView;
import com.quavivik.share.model.ShareModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import support.ToastHelper;
import support.PlayerCallback;
import support.ControlListener;

/**
 * Implements click, account-change, player-orientation and Observer callbacks, so a single
 * instance receives taps, login changes, full-screen requests from the player and follow-relation
 * broadcasts; the last two registrations are made in onCreate and undone in onDestroy.
 */
@Deprecated
public class ProgramActivity extends BaseActivity
        implements View.OnClickListener, OnAccountChangeListener, ChangeOrientateListener, Observer
{
    private final String TAG = ProgramActivity.class.getSimpleName();

    /**
     * Extra read in onCreate and onNewIntent and passed on to the edit screen; both startActivity
     * helpers return early on an empty id, so intents built by them always carry one.
     */
    public static final String KEY_VIDEO_ID = "video_id";

    /**
     * Read only in onNewIntent, where it defaults to 0 when absent and is compared with the loaded
     * live status to decide whether the same video must be fetched again.
     */
    public static final String KEY_VIDEO_STATUS = "video_status";

    /**
     * Extras key under which the edit screen returns the edited ProgramInfoVo together with
     * RESULT_SAVE_OK, read in onActivityResult.
     */
    public static final String KEY_PROGRAM_INFO = "ProgramInfoVo";

    /**
     * 请求Code
     */
    private static final int REQUEST_CODE_EDIT_PROGRAM = 1;

    /**
     * 回传Code定义 保存成功
     */
    public static final int RESULT_SAVE_OK = 2;

    /**
     * 回传Code定义 删除成功
     */
    public static final int RESULT_DELETE_OK = 3;

    /**
     * Group of the currently loaded program, 0 until the first successful fetch. It keys the
     * program notify callback and is sent with the program list, share and reserve-report calls;
     * getProgramInfo only replaces it when a fetched program belongs to a different group.
     */
    private int mGroupId;

    /**
     * 文稿不存在
     */
    public static final int ERROR_CODE_PROGRAM_NOT_EXIST = -40402;

    /**
     * 视频已删除
     */
    public static final int ERROR_CODE_PROGRAM_DELETED = -43025;

    /**
     * 文稿不存在
     */
    private static final int ERROR_CODE_PROGRAM_DELETE = -45003;

    /**
     * 开课中不能预约
     */
    private static final int ERROR_CODE_PROGRAM_START = -45011;

    /**
     * Failure code from the reserve and cancel requests that selects the finish toasts instead of
     * the generic failure text.
     */
    private static final int ERROR_CODE_PROGRAM_FINISH = -45012;

    /**
     * Both option sets are built in initView from default drawables (cover and user icon) and
     * reused for every later cover or avatar load.
     */
    private DisplayImageOptions mCoverOptions = null;

    private DisplayImageOptions mAvatarOptions = null;

    /**
     * Relation between the current user and the program creator as last reported by the server; -1
     * until a person card arrives, which keeps the follow button hidden, and the values 1 and 3
     * are treated as "following" by onBtnFollowClick and updateBtnFollowState.
     */
    private int mRelationStatus = -1;

    /**
     * Video currently shown; switchVideo replaces it, and it is sent with every program, like,
     * reserve, share and play-count request.
     */
    private String mVideoId;

    /**
     * Program from the last successful getProgramInfo, null before that; the like, follow, reserve
     * and creator-info handlers dereference it, so they rely on a fetch having completed.
     */
    private ProgramInfoVo mProgramInfoVo;

    /**
     * This and the three following counters are local copies of server counts, seeded from the
     * fetched program or person card, then moved by one on each optimistic action and moved back
     * on failure, so the display never needs a refetch.
     */
    private int mPlayedCount;

    private int mLikedCount;

    private int mFollowerCount;

    private int mReserveNum;

    private View mVideoContainer;

    /**
     * 导航View
     */
    private View mActionBar;

    /**
     * back返回按钮
     */
    private View mBtnBack;

    private ImageView mBtnShare;

    private TextView mTitle;

    /**
     * Video area whose height switches between mPortraitVideoHeight in portrait and MATCH_PARENT
     * in landscape in onConfigurationChanged.
     */
    private View mContainer;

    private View mProgramContainer;

    private ImageView mProgramCover;

    private ProgramSnapshotView mProgramSnapshotView;

    private OCSPlayerView mOCSPlayerView;

    private View mDataBar;

    private View mEditProgram;

    private View mLeftDividerLine;

    private TextView mPlayedData;

    private View mBtnLike;

    private TextView mLikedData;

    private View mRightDividerLine;

    private View mProgramListLabel;

    private View mCreatorBar;

    private View mCreatorInfo;

    private CircleImageView mAvatar;

    private TextView mCreatorName;

    private TextView mCreatorFollowerCount;

    private TextView mBtnFollow;

    private View mBottomArea;

    private Button mBtnReserve;

    /**
     * Created on the first playVideo only, then enabled in onResume and disabled in onPause, so
     * sensor-driven rotation exists only after playback has started once.
     */
    private OrientationEventListener mOrientationEventListener;

    /**
     * Set false after a rotation chosen by hand (player full-screen button or back key); the
     * sensor listener then only waits for the device to reach a matching pose before setting it
     * true again.
     */
    private boolean canAutoRotateScreen = true;

    /**
     * Orientation last requested through orientate; the sensor listener compares against it so it
     * does not request the same orientation again on every sensor event.
     */
    private int mCurrentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * Written in onStop when the player was playing and read in onResume to resume it; onStop
     * resets it to false first so a stale true never resumes a paused video.
     */
    private boolean isPlayingWhenPause = false;

    /**
     * Guards initOCSPlayer and initOrientationListener so they run once per activity, even when
     * playVideo is called again after a video switch or refresh.
     */
    private boolean isOCSPlayerHasInit = false;

    /**
     * Created lazily in showProgramList and dismissed on landscape, on video switch and in
     * onDestroy.
     */
    private ProgramListPopWindow mProgramListPopWindow;

    /**
     * 视频竖屏宽高比例(宽:高 = 16:9)
     */
    private int mPortraitVideoHeight;

    /**
     * Opens the page for a video id; an empty id is ignored without feedback, and the slide-in
     * animation is applied only when the caller is an Activity.
     */
    public static void startActivity(Context _context, String _videoId)
    {
        if (TextUtils.isEmpty(_videoId))
        {
            return;
        }

        Intent _intent = new Intent(_context, ProgramActivity.class);
        _intent.putExtra(KEY_VIDEO_ID, _videoId);
        _context.startActivity(_intent);

        if (_context instanceof Activity)
        {
            AnimUtils.startActivityFromRightAnim((Activity) _context);
        }

    }

    /**
     * Same as the overload above but also sends the status; onNewIntent compares it with the
     * loaded live status, so a relaunch with the same id reloads when the program's state has
     * changed.
     */
    public static void startActivity(Context _context, String _videoId, int _status)
    {
        if (TextUtils.isEmpty(_videoId))
        {
            return;
        }

        Intent _intent = new Intent(_context, ProgramActivity.class);
        _intent.putExtra(KEY_VIDEO_ID, _videoId);
        _intent.putExtra(KEY_VIDEO_STATUS, _status);
        _context.startActivity(_intent);

        if (_context instanceof Activity)
        {
            AnimUtils.startActivityFromRightAnim((Activity) _context);
        }
    }

    /**
     * initView must run before getData, because getData writes to the views it looks up. The two
     * observers registered at the end are removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle _savedInstanceState)
    {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.activity_program);
        mVideoId = getIntent().getStringExtra(KEY_VIDEO_ID);

        initView();
        getData();

        ProxyFactory.getInstance().getUINotifyProxy().registerAccountChangeListener(this);
        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowRelationObserver().addObserver(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.image_back:
                onBackAction();
                break;
            case R.id.btnFollow:
                onBtnFollowClick();
                break;
            case R.id.share:
                shareProgram();
                break;
            case R.id.program_edit:
                editProgram();
                break;
            case R.id.btnLike:
                onBtnLikeClick();
                break;
            case R.id.program_list:
                showProgramList();
                break;
            // Opens the creator's homepage with channel 16, the same value biEnterPersonalActivity
            // reports; reads mProgramInfoVo directly.
            case R.id.recorderInfo:
                int _userId = mProgramInfoVo.getCreateUserId();
                HomepageUtils.startUserHomePage(this, _userId, 16);
                biEnterPersonalActivity(_userId);
                break;
            case R.id.btn_reserve:
                // Drops rapid repeat taps so a double tap cannot send two reserve or cancel
                // requests before doReserve or cancelReserve disables the button.
                if (!FastClickLimitUtil.isFastClick())
                {
                    onReverseClick();
                }
                break;
        }
    }

    /**
     * Undoes what the rest of the class set up: keep-screen-on from playVideo, the account and
     * follow observers from onCreate, the third-media flag from playVideo, the group notify
     * callback from getProgramInfo, and the program list popup.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ProxyFactory.getInstance().getUINotifyProxy().unregisterAccountChangeListener(this);
        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowRelationObserver().deleteObserver(this);
        // playVideo sets this flag and notifies observers; here the flag is cleared and the same
        // observers are notified again, but only if it is still set.
        if (SystemContext.getInstance().isThirdMediaPlayed())
        {
            SystemContext.getInstance().setThirdMediaPlayed(false);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyThirdMediaPlayObservers();
        }
        // Keyed by mGroupId; if no fetch ever succeeded this is 0, the same key getProgramInfo
        // unregisters before its first registration.
        ProxyFactory.getInstance().getUINotifyProxy().unregisterProgramNotifyCallBack(mGroupId);
        if (mProgramListPopWindow != null)
        {
            mProgramListPopWindow.dismissPopWin();
            mProgramListPopWindow = null;
        }
    }

    /**
     * setIntent comes first so the getIntent calls below read the new extras instead of the launch
     * intent. Example: same id, loaded live status 11, and an intent from the single-argument
     * startActivity; the status defaults to 0, 0 differs from 11, and the video is fetched again.
     */
    @Override
    protected void onNewIntent(Intent _intent)
    {
        LogUtils.d(TAG, "onNewIntent");
        super.onNewIntent(_intent);
        setIntent(_intent);
        String _videoId = getIntent().getStringExtra(ProgramActivity.KEY_VIDEO_ID);
        int _status = getIntent().getIntExtra(ProgramActivity.KEY_VIDEO_STATUS, 0);
        if (!TextUtils.isEmpty(_videoId))
        {

            if (!mVideoId.equals(_videoId))
            {
                switchVideo(_videoId);
            } else
            {
                // Same video: reload only if nothing has loaded yet or the caller's status differs
                // from the loaded live status; otherwise the current page is kept as it is.
                if (mProgramInfoVo == null || _status != mProgramInfoVo.getLiveStatus())
                {
                    switchVideo(_videoId);
                }
            }
        }
    }

    /**
     * Re-enables the sensor listener, which exists only after the first play, and resumes playback
     * only if onStop paused it.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if (mOrientationEventListener != null)
        {
            mOrientationEventListener.enable();
        }

        if (isPlayingWhenPause)
        {
            mOCSPlayerView.resume();
        }
    }

    /**
     * Only the sensor listener stops here; the player keeps running until onStop, so it still
     * plays while the page is partly covered.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        if (mOrientationEventListener != null)
        {
            mOrientationEventListener.disable();
        }

    }

    /**
     * Records whether the player was playing before pausing it, so onResume resumes only a video
     * the user had not stopped.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        isPlayingWhenPause = false;
        if (mOCSPlayerView.isPlaying())
        {
            mOCSPlayerView.pause();
            isPlayingWhenPause = true;
        }
    }

    /**
     * Back with repeat count 0 goes through onBackAction, which leaves landscape before closing;
     * held-down repeats fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int _keyCode, KeyEvent _event)
    {
        if (_keyCode == KeyEvent.KEYCODE_BACK && _event.getRepeatCount() == 0)
        {
            onBackAction();
            return true;
        } else
        {
            return super.onKeyDown(_keyCode, _event);
        }
    }

    /**
     * The account token, the creator and permission checks all depend on the current user, so the
     * page is fully reloaded; getData touches views, so it runs on the UI thread.
     */
    @Override
    public void onAccountChange()
    {
        this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                getData();
            }
        });

    }

    /**
     * Central orientation change used by the sensor listener (hand operation false), the player's
     * full-screen button and onBackAction (both true). A hand operation disables auto-rotation
     * until the sensor sees the device in the matching pose.
     */
    @Override
    public void orientate(int _toOrientation, boolean _isHandOperation)
    {
        mCurrentOrientation = _toOrientation;
        setRequestedOrientation(_toOrientation);
        canAutoRotateScreen = !_isHandOperation;
    }

    /**
     * Any follow-relation broadcast with data, including ones this page sends from follow and
     * unfollow, refetches the creator's card so the button and follower count match the server; it
     * is ignored until a program has loaded.
     */
    @Override
    public void update(Observable observable, Object data)
    {
        if (observable instanceof UserFollowRelationObserver)
        {
            if (data == null || mProgramInfoVo == null)
            {
                return;
            }
            getCreatorFollowInfo(mProgramInfoVo.getCreateUserId());
        }
    }

    /**
     * Landscape turns the video area into full screen: it hides the share buttons in the bar and
     * in the player, fills the window, sets the full-screen flag and closes the program list.
     * Portrait restores the share buttons, the 16:9 height and the status bar.
     */
    @Override
    public void onConfigurationChanged(Configuration _newConfig)
    {
        super.onConfigurationChanged(_newConfig);
        if (_newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // 全屏
            mBtnShare.setVisibility(View.GONE);

            if (mOCSPlayerView != null)
            {
                OCSPlayerControlView ocsPlayerControlView = (OCSPlayerControlView) mOCSPlayerView.getControlView();
                ocsPlayerControlView.getUIConfig().topRightLayout.setVisibility(View.GONE);
            }
            mContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            mContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (mProgramListPopWindow != null)
            {
                mProgramListPopWindow.dismissPopWin();
            }

        } else if (_newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            // 非全屏
            mBtnShare.setVisibility(View.VISIBLE);
            if (mOCSPlayerView != null)
            {
                OCSPlayerControlView ocsPlayerControlView = (OCSPlayerControlView) mOCSPlayerView.getControlView();
                ocsPlayerControlView.getUIConfig().topRightLayout.setVisibility(View.VISIBLE);
            }
            // Only the height is set back here; the width keeps the MATCH_PARENT value set for
            // landscape.
            mContainer.getLayoutParams().height = mPortraitVideoHeight;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The edit screen reports either a save, which carries the edited program, or a delete, which
     * closes this page because its program no longer exists.
     */
    @Override
    protected void onActivityResult(int _requestCode, int _resultCode, Intent _intent)
    {
        if (_requestCode == REQUEST_CODE_EDIT_PROGRAM)
        {
            if (_resultCode == RESULT_SAVE_OK)
            {
                // The returned object is rendered directly; mProgramInfoVo and the local counters
                // keep the values from the last fetch.
                ProgramInfoVo _vo = (ProgramInfoVo) _intent.getExtras().getSerializable(KEY_PROGRAM_INFO);
                updateView(_vo);
            } else if (_resultCode == RESULT_DELETE_OK)
            {
                finish();
            }
        }
    }

    /**
     * Maps sensor angles to three target orientations with dead zones between them. Example: 90
     * requests reverse landscape, 270 landscape, 5 or 350 portrait, while 45 matches no range and
     * leaves the current orientation alone, so small tilts near a boundary do not flip the screen
     * back and forth.
     */
    private void initOrientationListener()
    {
        mOrientationEventListener = new OrientationEventListener(this)
        {
            @Override
            public void onOrientationChanged(int orientation)
            {
                // Nothing happens when DeviceUtils.isOrientationOpen() reports false or the sensor
                // angle is unknown, for example when the device lies flat.
                if (!DeviceUtils.isOrientationOpen() || orientation == OrientationEventListener.ORIENTATION_UNKNOWN)
                {
                    return;
                }

                if (canAutoRotateScreen)
                {
                    // X - Y坐标轴 右边缘重力，应该横屏，旋转angle是90
                    if (orientation > 75 && orientation < 105)
                    {
                        if (mCurrentOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                        {
                            orientate(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, false);
                        }
                    }

                    // X - Y坐标轴 左边缘重力，应该是横屏，旋转angle是270
                    else if (orientation > 255 && orientation < 285)
                    {
                        if (mCurrentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                        {
                            orientate(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, false);
                        }
                    }

                    // 0和180,接近竖屏的时候，旋转180和0度，屏幕需要angle是自然竖屏
                    // mCurrentOrientation竖屏或者空的时候要做处理，现在一律自动翻转
                    else if (orientation < 15 || orientation > 345)
                    {
                        if (mCurrentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        {
                            orientate(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, false);
                        }
                    }
                } else
                {
                    // After a manual rotation the listener never rotates; it only sets
                    // canAutoRotateScreen back to true once the device reaches a landscape pose
                    // while landscape is requested, or an upright pose while portrait is
                    // requested.
                    if ((orientation > 75 && orientation < 105) || (orientation > 255 && orientation < 285))
                    {
                        // 横屏时设备旋转到标准的横屏位置，还原操作权限
                        if (mCurrentOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                                || mCurrentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                        {
                            canAutoRotateScreen = true;
                        }
                    } else if (orientation < 15 || orientation > 345)
                    {
                        // 竖屏时设备旋转到标准的竖屏位置，还原操作权限
                        if (mCurrentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        {
                            canAutoRotateScreen = true;
                        }
                    }
                }
            }
        };
        // Enabled right away because onResume, which normally enables it, may already have run
        // before the first playVideo created the listener.
        mOrientationEventListener.enable();
    }

    /**
     * Looks up every view, wires the click listeners to onClick, builds the image options and
     * fixes the portrait video height; nothing here depends on program data.
     */
    private void initView()
    {
        mActionBar = findViewById(R.id.action_bar);
        mBtnBack = findViewById(R.id.image_back);
        mBtnShare = (ImageView) findViewById(R.id.share);
        mTitle = (TextView) findViewById(R.id.actionbar_title);

        // Share stays hidden until updateView finds the viewer has permission.
        mBtnShare.setVisibility(View.GONE);

        mBtnBack.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
        mContainer = findViewById(R.id.container);
        mProgramContainer = findViewById(R.id.programContainer);
        mProgramCover = (ImageView) findViewById(R.id.programCover);
        mProgramSnapshotView = (ProgramSnapshotView) findViewById(R.id.programSnapshot);
        mVideoContainer = findViewById(R.id.videoContainer);
        // The snapshot's play action starts playback and its refresh action runs the full reload.
        mProgramSnapshotView.setOnClickActionListener(new ProgramSnapshotView.OnClickActionListener()
        {
            @Override
            public void onPlayVideo()
            {
                playVideo();
            }

            @Override
            public void onRefresh()
            {
                getData();
            }
        });
        mOCSPlayerView = (OCSPlayerView) findViewById(R.id.ocsPlayer);

        mDataBar = findViewById(R.id.dataBar);
        mEditProgram = findViewById(R.id.program_edit);
        mEditProgram.setOnClickListener(this);
        mLeftDividerLine = findViewById(R.id.left_divider_line);
        mRightDividerLine = findViewById(R.id.right_divider_line);
        mProgramListLabel = findViewById(R.id.program_list);
        mProgramListLabel.setOnClickListener(this);
        mPlayedData = (TextView) findViewById(R.id.playedCount);
        mBtnLike = findViewById(R.id.btnLike);
        mLikedData = (TextView) findViewById(R.id.likeCount);
        mBtnLike.setOnClickListener(this);

        mCreatorBar = findViewById(R.id.recorderBar);
        mCreatorInfo = findViewById(R.id.recorderInfo);
        mAvatar = (CircleImageView) findViewById(R.id.avatar);
        mCreatorName = (TextView) findViewById(R.id.recorderName);
        mCreatorFollowerCount = (TextView) findViewById(R.id.followerCount);
        mBtnFollow = (TextView) findViewById(R.id.btnFollow);
        mBtnFollow.setOnClickListener(this);
        mCreatorInfo.setOnClickListener(this);

        mBottomArea = findViewById(R.id.bottomArea);
        mBtnReserve = (Button) findViewById(R.id.btn_reserve);
        mBtnReserve.setOnClickListener(this);

        mCoverOptions = HJImageLoader.getInstance_v1().getDisplayImageOptions(R.drawable.program_cover_default);
        mAvatarOptions = HJImageLoader.getInstance_v1().getDisplayImageOptions(R.drawable.c_default_icon);

        // Integer division runs before the multiply. Example: width 1080 gives 1080 / 16 = 67,
        // then 67 * 9 = 603 pixels rather than 607.5; width 720 gives 45 * 9 = 405 exactly.
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        mPortraitVideoHeight = (size.x / 16 * 9);
        mContainer.getLayoutParams().height = mPortraitVideoHeight;
    }

    /**
     * Returns the page to its loading look: the cover area shown, the player area hidden, a dark
     * grey cover at full opacity, snapshot status 6, share hidden and no play text. It then
     * fetches, so earlier program data does not stay on screen during a reload.
     */
    private void getData()
    {
        mProgramContainer.setVisibility(View.VISIBLE);
        mVideoContainer.setVisibility(View.GONE);
        //置灰
        mProgramCover.setImageDrawable(new ColorDrawable(Color.DKGRAY));
        mProgramCover.setAlpha(1f);
        mProgramSnapshotView.setProgramStatus(6);
        mBtnShare.setVisibility(View.GONE);
        mPlayedData.setText("");
        getProgramInfo();
    }

    /**
     * Only user type 1 sends its access token; any other type sends an empty token. The callback
     * is switched to the main thread because it updates views.
     */
    private void getProgramInfo()
    {
        String _token = "";
        int _userType = SystemContext.getInstance().getUserVo().getUserType();
        if (_userType == 1)
        {
            _token = SystemContext.getInstance().getUserVo().getAccessToken();
        }
        ProxyFactory.getInstance().getProgramProxy().getProgramInfoByVideoId(_token, mVideoId, ThreadTransformUtils
                .CurrentThread2MainThread(new ProxyCallBack<ProgramInfoVo>()
        {
            @Override
            public void onSuccess(ProgramInfoVo result)
            {
                if (result != null)
                {
                    // The close notification is bound to one group, so on a group change the old
                    // registration is dropped before the new one is made. Example: the first fetch
                    // with group 12 unregisters key 0 and registers 12; a later fetch with group
                    // 12 registers nothing new.
                    if (mGroupId != result.getGroupId())
                    {
                        ProxyFactory.getInstance().getUINotifyProxy().unregisterProgramNotifyCallBack(mGroupId);
                        mGroupId = result.getGroupId();
                        ProxyFactory.getInstance().getUINotifyProxy().registerProgramNotifyCallBack(mGroupId, new NotifyCallBack<GroupNotifyInfo>()
                        {
                            @Override
                            public void onNotify(GroupNotifyInfo info)
                            {
                                // A Close notification for the group leaves this page for the home
                                // screen.
                                if (info.getNotifyType() == GroupNotifyInfo.NotifyType.Close)
                                {
                                    backToHome();
                                }
                            }
                        });
                    }

                    // Counters are copied before updateView so that later optimistic updates start
                    // from the server values.
                    mPlayedCount = result.getPlayCount();
                    mLikedCount = result.getLikeCount();
                    mReserveNum = result.getReserveCount();
                    mProgramInfoVo = result;
                    LogUtils.d(TAG, "mp4 __ Url : >>" + result.getVideoUrl() + "  hls video url  : >>" + result.getHlsUrl());
                    updateView(mProgramInfoVo);
                } else
                {
                    // A null result shows status 7, the same as a generic fetch failure.
                    mProgramSnapshotView.setProgramStatus(7);
                }
            }

            @Override
            public void onFailure(Integer code, String message)
            {
                // Deleted or missing programs show status 5, the value updateView also uses for a
                // not-started program without a valid forecast; any other failure shows 7.
                if (code == ERROR_CODE_PROGRAM_DELETED || code == ERROR_CODE_PROGRAM_NOT_EXIST)
                {
                    mProgramSnapshotView.setProgramStatus(5);
                } else
                {
                    mProgramSnapshotView.setProgramStatus(7);
                }
                LogUtils.d(TAG, "code : >>" + code + "  message : >>" + message);
            }
        }));
    }

    /**
     * Checks run in a fixed order, and each earlier branch returns: a live program redirects to
     * the group, a program with status 0 and no valid forecast shows only the snapshot, and
     * otherwise the permission check chooses between the full page and status 4.
     */
    private void updateView(ProgramInfoVo result)
    {
        if (result == null)
        {
            return;
        }
        // 开课中，自动跳转到开课页面
        if (result.isInLive())
        {
            // Uses mGroupId, which getProgramInfo sets before calling updateView; finishing here
            // keeps back navigation from returning to this page.
            GroupOpenUtil.openGroup(this, mGroupId, null);
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
            return;
        }
        // 如果课未开始 && 预告不存在，只显示图片，不显示任何其他信息
        if (result.getLiveStatus() == 0
                && !isForecastValid(result.getForecastStartDate(), result.getForecastEndDate()))
        {
            // The snapshot gets status 5 and the data bar and reserve button are hidden, leaving
            // only the cover.
            mProgramSnapshotView.setProgramStatus(5);
            resetDataBar();
            mBtnReserve.setVisibility(View.GONE);
            return;
        }
        // 截图分享权限逻辑
        if (checkPermission(result))
        {
            // 有权限
            mBtnShare.setVisibility(View.VISIBLE);
            // Reserve is offered only to viewers who are not the creator and only while the live
            // status is 0; it compares numeric user ids, while the edit check below compares the
            // string form from getCurrentUserId.
            if (result.getCreateUserId() != SystemContext.getInstance().getUserVo().getUserId()
                    && result.getLiveStatus() == 0)
            {
                mBtnReserve.setVisibility(View.VISIBLE);
                updateReverseBtn(result.isReserve(), result.getReserveCount());
            } else
            {
                mBtnReserve.setVisibility(View.GONE);
            }
            // 有截图分享权限，就允许点击关注
            mCreatorInfo.setVisibility(View.VISIBLE);
            int _creatorId = result.getCreateUserId();
            if (SystemContext.getInstance().getCurrentUserId().equals(String.valueOf(_creatorId)))
            {
                mEditProgram.setVisibility(View.VISIBLE);
            } else
            {
                mEditProgram.setVisibility(View.GONE);
            }
            // The avatar is looked up only for a positive creator id; this callback is not
            // switched to the main thread, unlike the fetches above.
            if (_creatorId > 0)
            {
                ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfo(_creatorId, false,
                        new ProxyCallBack<UserHeadInfoVo>()
                        {
                            @Override
                            public void onSuccess(UserHeadInfoVo result)
                            {
                                if (result != null)
                                {
                                    HJImageLoader.getInstance_v1().displayImage(result.getAvatarUrl(), mAvatar, mAvatarOptions);
                                }
                            }

                            @Override
                            public void onFailure(Integer code, String message)
                            {

                            }
                        });
            } else
            {
                HJImageLoader.getInstance_v1().displayImage("", mAvatar, mAvatarOptions);
            }

            // 获取创建者粉丝数量和关注状态
            getCreatorFollowInfo(result.getCreateUserId());
            mProgramSnapshotView.setProgramName(result.getVideoName());
            mProgramSnapshotView.setGroupId(result.getGroupId());
            // 填充快照
            if (result.getLiveStatus() == 0)
            {
                // 课未开始
                mProgramSnapshotView.setProgramStatus(0);
                // 显示预告时间
                if (!TextUtils.isEmpty(result.getForecastStartDate()))
                {
                    // For a not-started program the time shown merges start and end; live status
                    // 11 below shows a single formatted date instead.
                    mProgramSnapshotView.setProgramTimeInfo(DateTimeUtils.mergeTwoDate(result.getForecastStartDate(),
                            result.getForecastEndDate()));
                }
                // 文稿没开课时 且 当前进入页面的是创建者 才显示预约人数
                if (SystemContext.getInstance().getCurrentUserId().equals(String.valueOf(_creatorId)))
                {
                    // Only the creator sees the reserve count in the data bar text, and this text
                    // is what later turns on the left divider.
                    mPlayedData.setText(String.format(getString(R.string.already_reverse_program_with_number),
                            Utils.processCountNumber(result.getReserveCount())));
                }
            } else if (result.getLiveStatus() == 11)
            {
                if (!TextUtils.isEmpty(result.getForecastStartDate()))
                {
                    mProgramSnapshotView.setProgramTimeInfo(DateTimeUtils.dateFormatV2(result.getForecastStartDate()));
                } else if (!TextUtils.isEmpty(result.getLiveStartDate()))
                {
                    mProgramSnapshotView.setProgramTimeInfo(DateTimeUtils.dateFormatV2(result.getLiveStartDate()));
                }
                // The review status picks the snapshot state: 11 gives 2; 20 gives 3 with the
                // create-failed text; 21 and 30 give 1, show the play count and start playback at
                // once; any other value gives 3 with the not-reviewed text.
                switch (result.getReviewStatus())
                {
                    case 11:
                        mProgramSnapshotView.setProgramStatus(2);
                        break;
                    case 20:
                        mProgramSnapshotView.setProgramStatus(3);
                        mPlayedData.setText(getString(R.string.program_review_create_fail));
                        break;
                    case 21:
                    case 30:
                        mProgramSnapshotView.setProgramStatus(1);
                        // 展示播放次数
                        mPlayedData.setText(String.format(getString(R.string.program_play_count_format),
                                Utils.processCountNumber(result.getPlayCount())));
                        // Automatic playback here also raises the play count through
                        // requestIncreasePlayCount, so every render of a reviewed program counts
                        // one play.
                        playVideo();
                        break;
                    default:
                        mProgramSnapshotView.setProgramStatus(3);
                        mPlayedData.setText(getString(R.string.program_data_part_no_review));
                        break;
                }
            }
            // The left divider separates the played text from the edit button, so it shows only
            // when there is text and the viewer is the creator, the only one who sees edit.
            if (TextUtils.isEmpty(mPlayedData.getText()) || !SystemContext.getInstance().getCurrentUserId().equals
                    (String.valueOf(_creatorId)))
            {
                mLeftDividerLine.setVisibility(View.GONE);
            } else
            {
                mLeftDividerLine.setVisibility(View.VISIBLE);
            }
            mLikedData.setText(Utils.processCountNumber(result.getLikeCount()));
            mBtnLike.setVisibility(View.VISIBLE);
            mBtnLike.setSelected(result.isLike());
            mRightDividerLine.setVisibility(View.VISIBLE);
            mProgramListLabel.setVisibility(View.VISIBLE);
            // The cover is dimmed to 60% so the snapshot's text on top of it stays readable.
            mProgramCover.setAlpha(0.6f);
            HJImageLoader.getInstance_v1().displayImage(result.getCoverUrl(), mProgramCover, mCoverOptions);
        } else
        {
            // 没有分享权限，什么都不显示
            mProgramSnapshotView.setProgramStatus(4);
            // Without permission the snapshot gets status 4 and the data bar and reserve button
            // are hidden; share stays hidden from getData, and the creator card is not fetched.
            resetDataBar();
            mBtnReserve.setVisibility(View.GONE);
        }
    }

    /**
     * The button is selected when not yet reserved, and the count is shown only when above zero.
     * Example: reserved with 12 uses already_reverse_program_with_num with the processed 12; not
     * reserved with 0 uses the plain reserve_program text.
     */
    private void updateReverseBtn(boolean reverse, int num)
    {
        mBtnReserve.setSelected(!reverse);
        if (reverse)
        {
            if (num > 0)
            {
                mBtnReserve.setText(getString(R.string.already_reverse_program_with_num, Utils.processCountNumber(num)));
            } else
            {
                mBtnReserve.setText(getString(R.string.already_reverse_program));
            }
        } else
        {
            if (num > 0)
            {
                mBtnReserve.setText(getString(R.string.reserve_program_with_num, Utils.processCountNumber(num)));
            } else
            {
                mBtnReserve.setText(getString(R.string.reserve_program));
            }
        }
    }

    /**
     * Hides every data bar item and clears its texts; the creator card, share button and reserve
     * button are left to the caller.
     */
    private void resetDataBar()
    {
        mPlayedData.setText("");
        mLeftDividerLine.setVisibility(View.GONE);
        mEditProgram.setVisibility(View.GONE);
        mLikedData.setText("");
        mBtnLike.setVisibility(View.GONE);
        mRightDividerLine.setVisibility(View.GONE);
        mProgramListLabel.setVisibility(View.GONE);
    }

    /**
     * Valid only when both dates are non-empty and DateTimeUtils.compareDateWithCurrentTime
     * accepts the end date; an empty start with a valid end still counts as invalid.
     */
    private boolean isForecastValid(String _startTime, String _stopTime)
    {
        return (!TextUtils.isEmpty(_startTime) && !TextUtils.isEmpty(_stopTime) && DateTimeUtils.compareDateWithCurrentTime(_stopTime));
    }

    /**
     * Stores the relation status and follower count used later by the follow and unfollow
     * counters, then renders the card; a failed or empty response leaves the previous card on
     * screen.
     */
    private void getCreatorFollowInfo(int _creatorId)
    {
        String _token = "";
        int _userType = SystemContext.getInstance().getUserVo().getUserType();
        if (_userType == 1)
        {
            _token = SystemContext.getInstance().getUserVo().getAccessToken();
        }

        ProxyFactory.getInstance().getPersonProxy().getPersonCardInfo(_token, _creatorId, ThreadTransformUtils
                .CurrentThread2MainThread(new ProxyCallBack<PersonCardVo>()
        {
            @Override
            public void onSuccess(PersonCardVo result)
            {
                if (result != null)
                {
                    mRelationStatus = result.getRelationStatus();
                    mFollowerCount = result.getFollowedMeCount();
                    updateCreatorInfo(result);
                }
            }

            @Override
            public void onFailure(Integer code, String message)
            {
                LogUtils.d(TAG, "code : >>" + code + "  message : >>" + message);
            }
        }));
    }

    /**
     * Chooses the action from the stored reserve flag, which doReserve and cancelReserve update on
     * success, so repeated taps alternate correctly without a refetch.
     */
    private void onReverseClick()
    {
        if (!mProgramInfoVo.isReserve())
        {
            doReserve();
        } else
        {

            cancelReserve();
        }
    }

    /**
     * A user without a login is sent to the login flow; with no network only a toast appears.
     * Otherwise the event is reported first and the request is sent with the button disabled until
     * a callback re-enables it.
     */
    private void doReserve()
    {
        if (!isLoginUser())
        {
            AccountService.login(LoginFlow.FOREGROUND_MANUAL);
            return;
        }

        if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext()))
        {
            ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.load_net_error), Toast
                    .LENGTH_SHORT).show();
            return;
        }
        // 埋点数据上报
        biReportReserveProgram();

        mBtnReserve.setEnabled(false);
        String _token = "";
        int _userType = SystemContext.getInstance().getUserVo().getUserType();
        if (_userType == 1)
        {
            _token = SystemContext.getInstance().getUserVo().getAccessToken();
        }

        ProxyFactory.getInstance().getProgramProxy().doReserve(_token, mVideoId, ThreadTransformUtils
                .CurrentThread2MainThread(new ProxyCallBack<Boolean>()
        {
            @Override
            public void onSuccess(Boolean result)
            {
                mBtnReserve.setEnabled(true);
                // A false result re-enables the button but changes nothing else and shows no
                // toast.
                if (result)
                {
                    mProgramInfoVo.setReserve(true);
                    // Pre-increment, so the new count is shown. Example: 4 reservations become 5,
                    // and the button reads as reserved with 5.
                    updateReverseBtn(true, ++mReserveNum);
                    ToastUtils.showToast(ProgramActivity.this, getString(R.string.reverse_program_success), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Integer code, String message)
            {
                mBtnReserve.setEnabled(true);
                LogUtils.d(TAG, "code : >>" + code + "  message : >>" + message);
                // Known failure codes get specific toasts: program deleted, class already started,
                // class finished; anything else shows the generic failure.
                if (code == ERROR_CODE_PROGRAM_DELETE)
                {
                    ToastUtils.showToast(ProgramActivity.this, getString(R.string.program_delete), Toast.LENGTH_SHORT);
                } else if (code == ERROR_CODE_PROGRAM_START)
                {
                    ToastUtils.showToast(ProgramActivity.this, getString(R.string.program_start_retry), Toast.LENGTH_SHORT);
                } else if (code == ERROR_CODE_PROGRAM_FINISH)
                {
                    ToastUtils.showToast(ProgramActivity.this, getString(R.string.program_finish_retry), Toast.LENGTH_SHORT);
                } else
                {
                    ToastUtils.showToast(ProgramActivity.this, getString(R.string.reverse_program_fail), Toast.LENGTH_SHORT);
                }
            }

        }));
    }

    /**
     * Mirrors doReserve with the opposite request; the reserve flag is cleared and the counter
     * decremented only on a true result.
     */
    private void cancelReserve()
    {
        if (!isLoginUser())
        {
            AccountService.login(LoginFlow.FOREGROUND_MANUAL);
            return;
        }

        if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext()))
        {
            ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.load_net_error), Toast
                    .LENGTH_SHORT).show();
            return;
        }
        // 埋点数据上报
        biReportCancelReserveProgram();

        mBtnReserve.setEnabled(false);
        String _token = "";
        int _userType = SystemContext.getInstance().getUserVo().getUserType();
        if (_userType == 1)
        {
            _token = SystemContext.getInstance().getUserVo().getAccessToken();
        }

        ProxyFactory.getInstance().getProgramProxy().cancelReserve(_token, mVideoId, ThreadTransformUtils
                .CurrentThread2MainThread(new ProxyCallBack<Boolean>()
        {
            @Override
            public void onSuccess(Boolean result)
            {
                mBtnReserve.setEnabled(true);
                if (result)
                {
                    mProgramInfoVo.setReserve(false);
                    // Pre-decrement. Example: 5 reservations become 4 and the button returns to
                    // its selected, not-reserved look.
                    updateReverseBtn(false, --mReserveNum);
                    ToastUtils.showToast(ProgramActivity.this, getString(R.string.cancel_reverse_success), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Integer code, String message)
            {
                mBtnReserve.setEnabled(true);
                LogUtils.d(TAG, "code : >>" + code + "  message : >>" + message);
                // For started or finished programs the toasts use the refresh texts, where
                // doReserve uses the retry texts.
                if (code == ERROR_CODE_PROGRAM_DELETE)
                {
                    ToastUtils.showToast(ProgramActivity.this, getString(R.string.program_delete), Toast.LENGTH_SHORT);
                } else if (code == ERROR_CODE_PROGRAM_START)
                {
                    ToastUtils.showToast(ProgramActivity.this, getString(R.string.program_start_refresh), Toast.LENGTH_SHORT);
                } else if (code == ERROR_CODE_PROGRAM_FINISH)
                {
                    ToastUtils.showToast(ProgramActivity.this, getString(R.string.program_finish_refresh), Toast.LENGTH_SHORT);
                } else
                {
                    ToastUtils.showToast(ProgramActivity.this, getString(R.string.reverse_program_fail), Toast.LENGTH_SHORT);
                }
            }

        }));
    }

    /**
     * Shows the nickname, or the user name when the nickname is empty. It also makes the like
     * button visible, in addition to the show in updateView's permission branch, and sets the
     * follow button from the relation status.
     */
    public void updateCreatorInfo(PersonCardVo _person)
    {
        String nickname = !TextUtils.isEmpty(_person.getNickName()) ? _person.getNickName() : _person.getUserName();
        mCreatorName.setText(nickname);
        mCreatorFollowerCount.setText(String.format(getString(R.string.program_create_follower_format),
                Utils.processCountNumber(_person.getFollowedMeCount())));
        mBtnLike.setVisibility(View.VISIBLE);
        updateBtnFollowState(_person.getRelationStatus());
    }

    /**
     * The creator always passes. Permission setting 2 passes only for group members, setting 4
     * passes for everyone, and any other setting fails.
     */
    private boolean checkPermission(ProgramInfoVo _programInfo)
    {
        boolean _isAllow = false;
        if (_programInfo.getCreateUserId() == SystemContext.getInstance().getUserVo().getUserId())
        {
            // 是创建者，有权限
            return true;
        }
        // 1.只有班级成员可以查看
        if (_programInfo.getPermissionSetting() == 2)
        {
            if (_programInfo.amIGroupMember())
            {
                _isAllow = true;
            }
        }
        else if (_programInfo.getPermissionSetting() == 4)
        {
            _isAllow = true;
        }
        return _isAllow;
    }

    /**
     * Share is disabled during the request and re-enabled in both callbacks, including when the
     * result or its data is null; the sheet opens only when title, content, image, share link and
     * detail are all non-empty.
     */
    private void shareProgram()
    {
        mBtnShare.setEnabled(false);
        ProxyFactory.getInstance().getShareProxy().getShareGroup(mVideoId, mGroupId, ThreadTransformUtils
                .CurrentThread2MainThread(new ProxyCallBack<ShareGroupModel>()
        {
            @Override
            public void onSuccess(ShareGroupModel result)
            {
                if (result != null && result.getData() != null)
                {
                    if (!TextUtils.isEmpty(result.getData().getContent()) && !TextUtils.isEmpty
                            (result.getData().getTitle()) && !TextUtils.isEmpty(result.getData().getImgUrl())
                            && !TextUtils.isEmpty(result.getData().getShareUrl()) && !TextUtils.isEmpty
                            (result.getData().getDetail()))
                    {
                        showSharePop(result.getData());
                    } else
                    {
                        ToastHelper.makeText(ProgramActivity.this, getString(R.string.scheme_parameter_lost), Toast
                                .LENGTH_SHORT).show();
                    }
                }
                mBtnShare.setEnabled(true);
            }

            @Override
            public void onFailure(Integer code, String message)
            {

                ToastHelper.makeText(ProgramActivity.this, getString(R.string.share_info_failure), Toast.LENGTH_SHORT)
                        .show();
                mBtnShare.setEnabled(true);
            }
        }));
    }

    /**
     * User type 2 is sent to the login flow. Otherwise the count and selection flip before the
     * request. Example: 10 likes, not liked: the tap shows 11 and selected. A result of 1 keeps
     * the change and flips isLike; anything else or a failure runs the opposite update, back to
     * 10, because isLike was never flipped.
     */
    private void onBtnLikeClick()
    {
        if (SystemContext.getInstance().getUserVo().getUserType() == 2)
        {
            AccountService.login(LoginFlow.FOREGROUND_MANUAL);
            return;
        }
        biReportLikeEvent(!mProgramInfoVo.isLike());
        mLikedData.setText(Utils.processCountNumber(mProgramInfoVo.isLike() ? --mLikedCount : ++mLikedCount));
        mBtnLike.setSelected(!mProgramInfoVo.isLike());
        mBtnLike.setEnabled(false);
        String _token = "";
        if (SystemContext.getInstance().getUserVo().getUserType() == 1)
        {
            _token = SystemContext.getInstance().getUserVo().getAccessToken();
        }

        ProxyCallBack<Integer> _proxyCallBack = new ProxyCallBack<Integer>()
        {
            @Override
            public void onSuccess(Integer result)
            {
                if (result == 1)
                {
                    boolean isLiked = !mProgramInfoVo.isLike();
                    mProgramInfoVo.setLike(isLiked);
                } else
                {
                    mLikedData.setText(Utils.processCountNumber(!mProgramInfoVo.isLike() ? --mLikedCount : ++mLikedCount));
                    mBtnLike.setSelected(mProgramInfoVo.isLike());
                    ToastHelper.makeText(ProgramActivity.this, mProgramInfoVo.isLike() ? getString(R.string.program_tip_dislike_fail) : getString(R.string.program_tip_like_fail), Toast.LENGTH_SHORT).show();
                }
                mBtnLike.setEnabled(true);
            }

            @Override
            public void onFailure(Integer code, String message)
            {
                mBtnLike.setEnabled(true);
                mLikedData.setText(String.valueOf(!mProgramInfoVo.isLike() ? --mLikedCount : ++mLikedCount));
                mBtnLike.setSelected(mProgramInfoVo.isLike());
                ToastHelper.makeText(ProgramActivity.this, mProgramInfoVo.isLike()
                        ? getString(R.string.program_tip_dislike_fail) : getString(R.string.program_tip_like_fail), Toast.LENGTH_SHORT).show();
            }
        };
        // The request follows the state before the tap: dislike when liked, like otherwise; both
        // share one rollback callback.
        if (mProgramInfoVo.isLike())
        {
            ProxyFactory.getInstance().getProgramProxy().requestDislike(_token, SystemContext.getInstance().getUserVo().getUserId(),
                    mVideoId, ThreadTransformUtils.CurrentThread2MainThread(_proxyCallBack));

        } else
        {
            ProxyFactory.getInstance().getProgramProxy().requestLike(_token, SystemContext.getInstance().getUserVo().getUserId(),
                    mVideoId, ThreadTransformUtils.CurrentThread2MainThread(_proxyCallBack));
        }
    }

    /**
     * User type 2 must log in first. Following states 1 and 3 ask for confirmation before
     * unfollowing, while any other state, -1 included, follows at once.
     */
    private void onBtnFollowClick()
    {
        if (SystemContext.getInstance().getUserVo().getUserType() == 2)
        {
            AccountService.login(LoginFlow.FOREGROUND_MANUAL);
            return;
        }

        if (mRelationStatus == 1 || mRelationStatus == 3)
        {
            showUnfollowConfirmDialog();
        } else
        {
            follow();
        }
    }

    /**
     * The button shows "following" at once and is disabled until a callback runs. Both callbacks
     * end with updateBtnFollowState, so the button always ends on the stored relation status,
     * which is the old one after a failure.
     */
    private void follow()
    {
        biReportFollowEvent(mProgramInfoVo.getCreateUserId(), true);
        setBtnFollowStatus(true);
        mBtnFollow.setEnabled(false);
        String _token = "";
        int _userType = SystemContext.getInstance().getUserVo().getUserType();
        if (_userType == 1)
        {
            _token = SystemContext.getInstance().getUserVo().getAccessToken();
        }

        ProxyFactory.getInstance().getPersonProxy().requestFollow(_token, mProgramInfoVo.getCreateUserId(),
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<PersonFollowResVo>()
        {
            @Override
            public void onSuccess(PersonFollowResVo result)
            {
                if (result != null)
                {
                    // On success the server's relation state replaces the local one and the
                    // follower count rises by one; the broadcast below carries the new state to
                    // other observers.
                    mRelationStatus = result.getRelationState();
                    String _followerCount = String.format(getString(R.string.program_create_follower_format),
                            Utils.processCountNumber(++mFollowerCount));
                    mCreatorFollowerCount.setText(_followerCount);

                    UserFollowRelationNotify _relationNotify = new UserFollowRelationNotify();
                    _relationNotify.setUserId(mProgramInfoVo.getCreateUserId());
                    _relationNotify.setRelationState(result.getRelationState());
                    ProxyFactory.getInstance().getUINotifyProxy().notifyUserFollowRelationObserver(_relationNotify);
                } else
                {
                    ToastHelper.makeText(ProgramActivity.this, getString(R.string.person_card_follow_fail), Toast.LENGTH_SHORT).show();
                }
                updateBtnFollowState(mRelationStatus);
                mBtnFollow.setEnabled(true);
            }

            @Override
            public void onFailure(Integer code, String message)
            {
                // The server's message is shown when present, otherwise the generic follow-failed
                // text.
                if (!TextUtils.isEmpty(message))
                {
                    ToastHelper.makeText(ProgramActivity.this, message, Toast.LENGTH_SHORT).show();
                } else
                {
                    ToastHelper.makeText(ProgramActivity.this, getString(R.string.person_card_follow_fail), Toast.LENGTH_SHORT).show();
                }
                mBtnFollow.setEnabled(true);
                updateBtnFollowState(mRelationStatus);
            }
        }));
    }

    /**
     * Mirrors follow: the button shows "not following" at once, and the server's result is both
     * the new relation status and the success signal.
     */
    private void unfollow()
    {
        biReportFollowEvent(mProgramInfoVo.getCreateUserId(), false);
        setBtnFollowStatus(false);
        mBtnFollow.setEnabled(false);
        String _token = "";
        int _userType = SystemContext.getInstance().getUserVo().getUserType();
        if (_userType == 1)
        {
            _token = SystemContext.getInstance().getUserVo().getAccessToken();
        }

        ProxyFactory.getInstance().getPersonProxy().requestUnFollow(_token, mProgramInfoVo.getCreateUserId(),
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Integer>()
        {
            @Override
            public void onSuccess(Integer result)
            {
                // A result of 0 or more is taken as the new relation status and lowers the
                // follower count by one; a negative result shows the failure toast and leaves the
                // status unchanged.
                if (result >= 0)
                {
                    mRelationStatus = result;
                    String _followerCount = String.format(getString(R.string.program_create_follower_format),
                            Utils.processCountNumber(--mFollowerCount));
                    mCreatorFollowerCount.setText(_followerCount);

                    UserFollowRelationNotify _relationNotify = new UserFollowRelationNotify();
                    _relationNotify.setUserId(mProgramInfoVo.getCreateUserId());
                    _relationNotify.setRelationState(result);
                    ProxyFactory.getInstance().getUINotifyProxy().notifyUserFollowRelationObserver(_relationNotify);
                } else
                {
                    ToastHelper.makeText(ProgramActivity.this, getString(R.string.person_card_unfollow_fail),
                            Toast.LENGTH_SHORT).show();
                }
                updateBtnFollowState(mRelationStatus);
                mBtnFollow.setEnabled(true);
            }

            @Override
            public void onFailure(Integer code, String message)
            {
                mBtnFollow.setEnabled(true);
                updateBtnFollowState(mRelationStatus);
                ToastHelper.makeText(ProgramActivity.this, getString(R.string.person_card_unfollow_fail),
                        Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * The count is raised on screen before the request. Example: 100 plays shows 101 at once and
     * drops back to 100 if the server answers anything other than 1 or fails. The token here
     * depends on isLoginUser rather than on the user type check used elsewhere.
     */
    private void requestIncreasePlayCount()
    {
        updatePlayCount(++mPlayedCount);
        String _token = "";
        if (isLoginUser())
        {
            _token = SystemContext.getInstance().getUserVo().getAccessToken();
        }

        ProxyFactory.getInstance().getProgramProxy().requestIncreasePlayCount(_token,
                SystemContext.getInstance().getUserVo().getUserId(), mVideoId, new ProxyCallBack<Integer>()
        {
            @Override
            public void onSuccess(Integer result)
            {
                if (result != 1)
                {
                    updatePlayCount(--mPlayedCount);
                }
            }

            @Override
            public void onFailure(Integer code, String message)
            {
                updatePlayCount(--mPlayedCount);
            }
        });
    }


    /**
     * 更新关注状态
     *
     * @param status 状态
     */
    private void updateBtnFollowState(int status)
    {
        // -1 hides the button; 1 and 3 show it as following, and every other value shows it as not
        // following.
        if (status == -1)
        {
            mBtnFollow.setVisibility(View.GONE);
            return;
        }
        mBtnFollow.setVisibility(View.VISIBLE);
        if (status == 1 || status == 3)
        {
            setBtnFollowStatus(true);
        } else
        {
            setBtnFollowStatus(false);
        }
    }

    /**
     * 设置关注按钮状态
     *
     * @param isFollow 是否已关注
     */
    private void setBtnFollowStatus(boolean isFollow)
    {
        // The button is selected when following and shows the cancel text; when not following it
        // shows the follow text with the add icon on its left.
        mBtnFollow.setSelected(isFollow);
        mBtnFollow.setText(isFollow ? getString(R.string.person_card_btn_cancel_follow) : getString(R.string.person_card_follow));

        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its intrinsic minimum size.
        Drawable _leftDrawable = getResources().getDrawable(R.drawable.program_add);
        _leftDrawable.setBounds(0, 0, _leftDrawable.getMinimumWidth(), _leftDrawable.getMinimumHeight());
        mBtnFollow.setCompoundDrawables(isFollow ? null : _leftDrawable, null, null, null);
        if (isFollow)
        {
            // Padding is only set in the following state, and the unfollowed state does not reset
            // it.
            mBtnFollow.setCompoundDrawablePadding(DensityUtil.dip2px(this, 3.0f));
        }
    }

    /**
     * Connects the player's controls to this activity: the share action, back, full-screen toggles
     * through orientate as a hand operation, and paging. Play start and play errors are reported
     * through biReportProgramPlayInfo.
     */
    private void initOCSPlayer()
    {
        if (mOCSPlayerView == null)
        {
            return;
        }

        ProgramOCSPlayerUIConfig _uiConfig = new ProgramOCSPlayerUIConfig();
        _uiConfig.setProgramOCSPlayerUIAction(new ProgramOCSPlayerUIConfig.ProgramOCSPlayerUIAction()
        {
            @Override
            public void onShare()
            {
                shareProgram();
            }
        });

        OCSPlayerControlView _ocsPlayerControlView = (OCSPlayerControlView) mOCSPlayerView.getControlView();
        _ocsPlayerControlView.setUIConfig(_uiConfig);
        _ocsPlayerControlView.setOCSControlViewListener(new ControlListener()
        {
            @Override
            public void onBackClick()
            {
                onBackAction();
            }

            @Override
            public void onScreenChanged(boolean isFullScreen)
            {
                /** 全屏：{@link ActivityInfo#SCREEN_ORIENTATION_LANDSCAPE} **/
                /** 半全屏：{@link ActivityInfo#SCREEN_ORIENTATION_PORTRAIT} **/
                int _orien = isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                // Full screen maps to landscape and half screen to portrait; passing true stops
                // the sensor from overriding the user's choice.
                orientate(_orien, true);
            }

            @Override
            public void onPageForward()
            {
                mOCSPlayerView.pageForward();
            }

            @Override
            public void onPageBackward()
            {
                mOCSPlayerView.pageBackward();
            }
        });
        mOCSPlayerView.setPlayerCallback(new PlayerCallback()
        {
            @Override
            public void onInitialized(OCSItemEntity ocsItemEntity)
            {
                super.onInitialized(ocsItemEntity);
                biReportProgramPlayInfo(true, mProgramInfoVo.getHlsUrl(), "");
            }

            @Override
            public void onError(OCSItemEntity ocsItemEntity,  int what, String message)
            {
                super.onError(ocsItemEntity,what, message);
                biReportProgramPlayInfo(false, mProgramInfoVo.getHlsUrl(), message);
            }
        });
    }

    /**
     * Needs both the player view and a loaded program. It keeps the screen on, warns on mobile
     * data, marks third-party media as playing and warns about the mic. It initialises the player
     * and sensor once, switches the page to the player and counts one play.
     */
    private void playVideo()
    {
        if (mOCSPlayerView == null || mProgramInfoVo == null)
        {
            return;
        }

        LogUtils.d(TAG, "--------play ocs video--------");
        LogUtils.d(TAG, "--courseWareId-- : " + mProgramInfoVo.getCoursewareId());
        LogUtils.d(TAG, "--userSign-- : ***");
        LogUtils.d(TAG, "--tenantId-- : " + mProgramInfoVo.getTenantId());
        LogUtils.d(TAG, "--------play ocs video--------");
        // Keep-screen-on is cleared only in onDestroy, so it stays on for the rest of this page's
        // life once playback starts.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 非WiFi提示
        if (DeviceUtils.isNetwork(this)
                && !DeviceUtils.isWIFINet(this))
        {
            // The mobile-data warning shows only when a network exists and it is not Wi-Fi;
            // without a network nothing is shown and playback is still attempted.
            ToastHelper.makeText(this, getString(R.string.not_wifi_toast), Toast.LENGTH_SHORT).show();
        }

        // The flag is cleared again in onDestroy, and observers are notified each time it is set.
        SystemContext.getInstance().setThirdMediaPlayed(true);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyThirdMediaPlayObservers();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // 上麦提示
        if (MicAndHandUpManager.getInstance().isInMic())
        {
            // The mic notice is informational only; both dialog actions are empty, and playback
            // continues behind it.
            showSingleDialog(getString(R.string.program_mic_down_tip));
        }
        // 初始化OCS播放器
        if (!isOCSPlayerHasInit)
        {
            initOCSPlayer();
            initOrientationListener();
            isOCSPlayerHasInit = true;
        }

        // The cover area and action bar are hidden, and the player view takes their place.
        mProgramContainer.setVisibility(View.GONE);
        mActionBar.setVisibility(View.GONE);
        mOCSPlayerView.setVisibility(View.VISIBLE);
        // The item combines the program's courseware id, name and tenant with the current user's
        // id, name and access token, which the player uses to load the lesson.
        OCSItemEntity _item = new OCSItemEntity();
        _item.mLessonID = mProgramInfoVo.getCoursewareId();
        _item.mLessonName = mProgramInfoVo.getVideoName();
        _item.mXUserSign = "USER_SIGN_PLACEHOLDER";
        _item.mXTenantID = mProgramInfoVo.getTenantId();
        _item.mIsOnline = true;
        _item.mPlayerType = 1;
        _item.mUserID = SystemContext.getInstance().getCurrentUserId();
        _item.mUserName = SystemContext.getInstance().getUserName();
        _item.mUserToken = SystemContext.getInstance().getUserVo().getAccessToken();
        _item.mVersion = "5";
        mOCSPlayerView.play(_item);

        // Runs on every call, so each snapshot play tap and each automatic start in updateView
        // adds one play.
        requestIncreasePlayCount();
    }

    /**
     * Applies the same divider rule as updateView: the divider is visible only when there is text
     * and the viewer is the creator.
     */
    private void updatePlayCount(int _num)
    {
        mPlayedData.setText(String.format(getString(R.string.program_play_count_format), Utils.processCountNumber(_num)));
        if (!TextUtils.isEmpty(mPlayedData.getText())
                && SystemContext.getInstance().getCurrentUserId().equals(String.valueOf(mProgramInfoVo.getCreateUserId())))
        {
            mLeftDividerLine.setVisibility(View.VISIBLE);
        } else
        {
            mLeftDividerLine.setVisibility(View.GONE);
        }
    }

    private void showUnfollowConfirmDialog()
    {
        BottomItemDialog.Builder _dialogBuilder = new BottomItemDialog.Builder();
        _dialogBuilder.setContext(this).setTitle(getString(R.string.person_card_unfollow_tip))
                .setItems(getResources().getStringArray(R.array.person_card_unfollow_confirm))
                .setLineHeight(5).setOnItemClickListener(new BottomItemDialog.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                // Only the first item (position 0) unfollows; any other position only closes the
                // sheet.
                switch (position)
                {
                    case 0:
                        unfollow();
                        break;
                }
            }
        });

        BottomItemDialog _dialog = _dialogBuilder.build();
        _dialog.show();
    }

    /**
     * Builds the share model from the detail fields that shareProgram has already checked as
     * non-empty, then opens a new share sheet with the detail text.
     */
    private void showSharePop(ShareGroupDetailVo dataDetailVo)
    {
        SharePopWin popWin = new SharePopWin(this, 7);
        if (popWin != null && !popWin.isShowing())
        {
            ShareVO vo = new ShareVO();
            ShareModel model = new ShareModel();
            model.shareTitle = dataDetailVo.getTitle();
            model.description = dataDetailVo.getContent();
            model.imageUrl = dataDetailVo.getImgUrl();
            model.link = dataDetailVo.getShareUrl();
            vo.setShareModel(model);
            popWin.setShareModel(vo, dataDetailVo.getDetail());
            popWin.show();
        }
    }

    private void showSingleDialog(String _dialogMsg)
    {
        // Informational dialog: both actions do nothing, so it only closes.
        DialogUtils.showCommonSingleDialog(this, _dialogMsg, getString(R.string.known),new CommonDialogCallback()
        {
            @Override
            public void doPositiveAction()
            {
            }

            @Override
            public void doNegativeAction()
            {
            }
        });
    }

    private void showPlayErrorDialog(String msg)
    {
        // Confirming leaves the page with the slide-out animation; the negative action does
        // nothing.
        DialogUtils.showCommonSingleDialog(this, msg, getString(R.string.known),new CommonDialogCallback()
        {
            @Override
            public void doPositiveAction()
            {
                finish();
                AnimUtils.finishActivityFromRightAnim(ProgramActivity.this);
            }

            @Override
            public void doNegativeAction()
            {
            }
        });
    }

    /**
     * Needs a network. The editor is opened for a result, so a save re-renders this page and a
     * delete closes it through onActivityResult.
     */
    private void editProgram()
    {
        if (!DeviceUtils.isNetwork(this))
        {
            ToastHelper.makeText(this, getString(R.string.load_net_error), Toast.LENGTH_LONG).show();
            return;
        }

        Intent editIntent = new Intent();
        editIntent.setClass(this, ProgramEditActivity.class);
        editIntent.putExtra(ProgramActivity.KEY_VIDEO_ID, mVideoId);
        startActivityForResult(editIntent, REQUEST_CODE_EDIT_PROGRAM);
        AnimUtils.startActivityFromRightAnim(this);
        biReportProgramEditEvent();
    }

    /**
     * In any requested orientation other than portrait, back returns to portrait as a hand
     * operation instead of leaving. Example: full-screen landscape, back gives portrait, and a
     * second back finishes the page.
     */
    private void onBackAction()
    {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        {
            orientate(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
        } else
        {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        }
    }

    /**
     * Reached when the group's Close notification arrives; opens the index screen with -1 before
     * finishing this page.
     */
    private void backToHome()
    {
        ActivityRouter.goIndexActivity(this, -1);
        finish();
    }

    /**
     * Maps MediaPlayer error constants to their names; any other code comes back as its decimal
     * text, for example 42 becomes "42".
     */
    private String getMediaPlayErrorDesc(int code)
    {
        String desc = "";
        switch (code)
        {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                desc = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                desc = "MEDIA_ERROR_SERVER_DIED";
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                desc = "MEDIA_ERROR_UNKNOWN";
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                desc = "MEDIA_ERROR_UNSUPPORTED";
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                desc = "MEDIA_ERROR_IO";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                desc = "MEDIA_ERROR_MALFORMED";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                desc = "MEDIA_ERROR_TIMED_OUT";
                break;
            default:
                desc = String.valueOf(code);
                break;
        }
        return desc;
    }

    /**
     * The channel depends on live status: 0 reports announce_btn, and any other status reports
     * review_btn.
     */
    private void biReportFollowEvent(long followUserId, boolean isFollow)
    {
        String channel = mProgramInfoVo.getLiveStatus() == 0 ? "announce_btn" : "review_btn";
        String action = isFollow ? "follow" : "unfollow";
        HashMap<String, Object> hmap = new HashMap<>();
        hmap.put("channel", channel);
        hmap.put("userid", followUserId);
        hmap.put("followerid", SystemContext.getInstance().getCurrentUserId());
        hmap.put("action", action);
        hmap.put("type", "other");
        hmap.put("source", "android");
        BIReportUtils.onEvent(this, "ralnotor_user_profile_follow_action", hmap);
    }

    private void biReportLikeEvent(boolean isLike)
    {
        HashMap<String, Object> hmap = new HashMap<>();
        hmap.put("dev_type", "app");
        hmap.put("programname", mProgramInfoVo.getVideoName());
        hmap.put("programid", mVideoId);
        // The action is reported as 1 for a new like and 2 for a removed like; the caller passes
        // the state after the tap.
        hmap.put("action", isLike ? 1 : 2);
        BIReportUtils.onEvent(this, "LikeEvent", hmap);
    }

    /**
     * Reports the outcome of player start-up as success or fail, with the player's message on
     * failure and an empty message on success.
     */
    private void biReportProgramPlayInfo(boolean isSuccess, String streamUrl, String errorMsg)
    {
        HashMap<String, Object> hmap = new HashMap<>();
        hmap.put("dev_type", "app");
        hmap.put("programid", mVideoId);
        hmap.put("userid", SystemContext.getInstance().getCurrentUserId());
        hmap.put("finall_type", isSuccess ? "success" : "fail");
        hmap.put("error_mes", errorMsg);
        BIReportUtils.onEvent(this, "Program_Replay", hmap);
    }

    private void biReportProgramEditEvent()
    {
        HashMap<String, Object> hmap = new HashMap<>();
        hmap.put("userid", SystemContext.getInstance().getCurrentUserId());
        hmap.put("programid", mVideoId);
        BIReportUtils.onEvent(this, "Click_Edit", hmap);
    }

    private void biReportProgramListEvent()
    {
        HashMap<String, Object> hmap = new HashMap<>();
        hmap.put("userid", SystemContext.getInstance().getCurrentUserId());
        hmap.put("programid", mVideoId);
        BIReportUtils.onEvent(this, "Click_ProgramList", hmap);
    }

    /**
     * The popup is created and sized only once. Example: a 1920-pixel window, a 603-pixel video
     * area and a 72-pixel status bar give a list height of 1245. It always shows the programs of
     * the current mGroupId.
     */
    private void showProgramList()
    {
        if (mProgramListPopWindow == null)
        {
            mProgramListPopWindow = new ProgramListPopWindow(this);
            int _height = DensityUtil.getWindowHeight(this) - mContainer.getHeight() - DensityUtil.getStatusBarHeight
                    (this);
            mProgramListPopWindow.setHeight(_height);
        }
        mProgramListPopWindow.showPopWin(mGroupId);
        biReportProgramListEvent();
    }

    /**
     * Closes the list before reloading so a tap in it takes effect at once; mGroupId changes only
     * if the new video's fetch returns another group.
     */
    private void switchVideo(String _videoId)
    {
        if (mProgramListPopWindow != null)
        {
            mProgramListPopWindow.dismissPopWin();
        }
        mVideoId = _videoId;
        getData();
    }

    /**
     * Reports a reserve attempt before the request is sent, with the current time in milliseconds,
     * so failed attempts are reported too.
     */
    private void biReportReserveProgram()
    {
        HashMap<String, Object> hmap = new HashMap<String, Object>();
        hmap.put("dev_type", "app");
        hmap.put("programid", mVideoId);
        hmap.put("userid", SystemContext.getInstance().getCurrentUserId());
        hmap.put("groupid", mGroupId);
        hmap.put("res_time", System.currentTimeMillis());
        BIReportUtils.onEvent(this, "Reservation_Class", hmap);
    }

    /**
     * Counterpart of the reserve report for cancellations, sent before the cancel request.
     */
    private void biReportCancelReserveProgram()
    {
        HashMap<String, Object> hmap = new HashMap<String, Object>();
        hmap.put("dev_type", "app");
        hmap.put("programid", mVideoId);
        hmap.put("userid", SystemContext.getInstance().getCurrentUserId());
        hmap.put("groupid", mGroupId);
        hmap.put("cancel_time", System.currentTimeMillis());
        BIReportUtils.onEvent(this, "Reservation_Cancel", hmap);
    }

    /**
     * Channel 16 matches the value passed to HomepageUtils.startUserHomePage in onClick.
     */
    private void biEnterPersonalActivity(int _userId)
    {
        HashMap<String, Object> hmap = new HashMap<String, Object>();
        hmap.put("userid", _userId);
        hmap.put("type", "page");
        hmap.put("channel", 16);
        hmap.put("source", "android");
        BIReportUtils.onEvent(this, "ralnotor_open_user_profile", hmap);
    }
}
