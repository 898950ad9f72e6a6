/*
 * Runs a video editing screen on the UGCKit edit view. It reads the source path, bitrate,
 * resolution and publishing context from the launching intent, configures and starts the editor
 * player, and opens an effect screen for each tool button. When an effect screen returns
 * RESULT_OK, onActivityResult sets mIsReturningFromEffect, and the following onResume runs a chain
 * of delayed stop, reconfigure and restart steps on the main-thread handler; otherwise onResume
 * reinitializes and starts the player. The edit listener is attached in onResume and detached in
 * onPause. On a successful edit it rewrites the first LocalMedia with the output file's details,
 * then posts an event or opens the publish flow, and finishes.
 */
package com.quavivik.ralnotor.square.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quavivik.ralnotor.core.eventbus.ClassXDataBus;
import com.quavivik.ralnotor.square.R;
import com.quavivik.ralnotor.square.remote.model.EventVideoEditBean;
import com.quavivik.ralnotor.square.utils.PublishUtil;
import com.quavivik.ralnotor.uikit.AbstractActivity;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.qcloud.ugckit.UGCKitVideoEdit;
import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.module.editer.IVideoEditKit;
import com.tencent.qcloud.ugckit.module.editer.UGCKitEditConfig;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.ugc.TXVideoEditConstants;

import java.util.ArrayList;

/**
 * 视频编辑页面
 *
 */
public class VideoEditActivity extends AbstractActivity implements View.OnClickListener {

    /**
     * Editor view looked up in onCreate; every lifecycle method and the refresh chain drive
     * playback through it, so it must be set before onResume runs.
     */
    private UGCKitVideoEdit mUGCKitVideoEdit;

    /**
     * Output resolution code for the edit config, where -1 keeps the config's own value; initData
     * replaces it with the intent value or 3 when the extra is absent, so it stays -1 only if the
     * caller passes -1.
     */
    private int mVideoResolution = -1;

    /**
     * Custom video bitrate from the intent; 0, which is also the default when the extra is
     * missing, means the config keeps its own bitrate.
     */
    private int mCustomBitrate;

    /**
     * Source video path; when it is null or empty, setVideoPath is skipped both in onCreate and in
     * the refresh chain.
     */
    private String mVideoPath;
    /**
     * Tool buttons, each mapped to a distinct effect code in onClick; the background music and
     * transition buttons are hidden in onCreate, so only five can be tapped.
     */
    private TextView mTextBgm;
    private TextView mTextMotion;
    private TextView mTextSpeed;
    private TextView mTextFilter;
    private TextView mTextPaster;
    private TextView mTextSubtitle;
    private TextView mTextTransition;


    /**
     * 待编辑的媒体列表，编辑完成后更新其中第一项
     */
    private ArrayList<LocalMedia> mediaList = null;

    /**
     * 标记是否从特效编辑页面返回
     */
    private boolean mIsReturningFromEffect = false;
    
    /**
     * Handler 用于延迟操作
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 是否是编辑视频
     */
    private boolean isEdit;

    /**
     * 话题名称
     */
    private String topicName;

    /**
     * 发布时透传的 action
     */
    private String action;


    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.black);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarDarkMode(this, 3);
        setTheme(R.style.ralnotor_square_EditerActivityTheme);
        setContentView(R.layout.ralnotor_square_activity_video_editer);
        // initData must run before setVideoPath and the config block below, because both read the
        // fields it fills.
        initData();
        mUGCKitVideoEdit = (UGCKitVideoEdit) findViewById(R.id.video_edit);
        if (!TextUtils.isEmpty(mVideoPath)) {
            mUGCKitVideoEdit.setVideoPath(mVideoPath);
        }
        // The player is initialized here and again in the delayed step of onResume, so a fresh
        // launch initializes it twice before playback starts.
        mUGCKitVideoEdit.initPlayer();
        mUGCKitVideoEdit.setIsGranted(true);
        UGCKitEditConfig UGCKitEditConfig = new UGCKitEditConfig();

        // Publishing inside the kit is off; after an edit, onEditCompleted in this activity
        // chooses between the edit event and the publish screen.
        UGCKitEditConfig. isPublish = false;

        // Only non-default values override the config: a bitrate extra of 2400 is applied, while a
        // missing extra leaves 0 and is skipped.
        if (mCustomBitrate != 0) {
            UGCKitEditConfig.videoBitrate = mCustomBitrate;
        }

        if (mVideoResolution != -1) {
            UGCKitEditConfig.resolution = mVideoResolution;
        }

        // Cover generation is enabled; onEditCompleted forwards result.coverPath to either the
        // event or the publish flow.
        UGCKitEditConfig. isCoverGenerate = true;
        UGCKitEditConfig. isSaveToDCIM = true;

        mUGCKitVideoEdit.setConfig(UGCKitEditConfig);
        mTextBgm = findViewById(R.id.tv_bgm);
        mTextMotion = findViewById(R.id.tv_motion);
        mTextSpeed = findViewById(R.id.tv_speed);
        mTextFilter = findViewById(R.id.tv_filter);
        mTextPaster = findViewById(R.id.tv_paster);
        mTextSubtitle = findViewById(R.id.tv_subtitle);
        mTextTransition = findViewById(R.id.tv_transition);

        // These two buttons still get listeners below, but because they are hidden their branches
        // in onClick cannot be reached from the UI.
        mTextBgm.setVisibility(View.GONE);
        mTextTransition.setVisibility(View.GONE);

        mTextBgm.setOnClickListener(this);
        mTextMotion.setOnClickListener(this);
        mTextSpeed.setOnClickListener(this);
        mTextFilter.setOnClickListener(this);
        mTextPaster.setOnClickListener(this);
        mTextSubtitle.setOnClickListener(this);
        mTextTransition.setOnClickListener(this);
    }

    private void initData() {
        // Missing extras fall back to resolution 3, bitrate 0 and isEdit false; the string extras
        // and mediaList stay null when absent.
        mVideoResolution = getIntent().getIntExtra("resolution", 3);
        mCustomBitrate = getIntent().getIntExtra("record_config_bite_rate", 0);
        mVideoPath = getIntent().getStringExtra("key_video_editer_path");
        mediaList = getIntent().getParcelableArrayListExtra("mediaList");
        isEdit = getIntent().getBooleanExtra("isEdit",false);
        topicName = getIntent().getStringExtra("topicName");
        action = getIntent().getStringExtra("action");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("VideoEditActivity", "onResume: 恢复视频编辑页面，mIsReturningFromEffect = " + mIsReturningFromEffect);
        // The listener is set on every resume because onPause clears it, so edit callbacks arrive
        // only while this activity is in the foreground.
        mUGCKitVideoEdit.setOnVideoEditListener(mOnEditListener);

        // 如果从特效编辑页面返回，刷新播放器以显示字幕
        if (mIsReturningFromEffect) {
            Log.d("VideoEditActivity", "onResume: 从特效编辑页面返回，准备刷新播放器以显示字幕");
            // 延迟执行刷新
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshPlayerForSubtitle();
                }
            }, 200);
        } else {
            // 正常恢复（不是从特效返回），重新初始化并启动播放器
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d("VideoEditActivity", "onResume: 正常恢复，重新初始化播放器");
                        mUGCKitVideoEdit.initPlayer();
                        mUGCKitVideoEdit.start();
                        Log.d("VideoEditActivity", "onResume: 播放器已重新初始化和启动");
                    } catch (Exception e) {
                        Log.e("VideoEditActivity", "onResume: 重新初始化播放器失败", e);
                        e.printStackTrace();
                    }
                }
            }, 100);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping all pending runnables stops delayed init or refresh steps from touching a
        // stopped player; the refresh flag itself is left as it is.
        mHandler.removeCallbacksAndMessages(null);
        mUGCKitVideoEdit.stop();
        mUGCKitVideoEdit.setOnVideoEditListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        // Pending callbacks are removed before release so no delayed step calls into the released
        // editor.
        mUGCKitVideoEdit.release();
    }


    @Override
    public void onBackPressed() {
       // Back finishes directly instead of calling super, so no result is set for the caller.
       finish();
    }

    @Override
    protected boolean isConfigPadding() {
        return false;
    }

    /**
     * 在从特效编辑页面返回后刷新播放器以显示字幕
     */
    private void refreshPlayerForSubtitle() {
        // The steps are spaced by nested postDelayed calls: stop, then 500 ms later reapply the
        // path and config and initialize, 500 ms later start, 300 ms later stop, and 200 ms later
        // start again. Counting the 200 ms delay in onResume, the final start comes about 1700 ms
        // after returning. Each stage has its own catch that clears the flag, so a failure ends
        // the chain without leaving a refresh pending.
        try {
            Log.d("VideoEditActivity", "refreshPlayerForSubtitle: 开始刷新播放器以显示字幕");
            
            // 步骤1：停止播放器
            mUGCKitVideoEdit.stop();
            Log.d("VideoEditActivity", "refreshPlayerForSubtitle: 播放器已停止");
            
            // 步骤2：延迟执行后续操作
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 步骤3：重新设置视频路径
                        Log.d("VideoEditActivity", "refreshPlayerForSubtitle: 重新设置视频路径 = " + mVideoPath);
                        if (!TextUtils.isEmpty(mVideoPath)) {
                            mUGCKitVideoEdit.setVideoPath(mVideoPath);
                        }
                        
                        // 步骤4：重新设置配置
                        UGCKitEditConfig UGCKitEditConfig = new UGCKitEditConfig();
                        UGCKitEditConfig.isPublish = false;
                        if (mCustomBitrate != 0) {
                            UGCKitEditConfig.videoBitrate = mCustomBitrate;
                        }
                        if (mVideoResolution != -1) {
                            UGCKitEditConfig.resolution = mVideoResolution;
                        }
                        UGCKitEditConfig.isCoverGenerate = true;
                        UGCKitEditConfig.isSaveToDCIM = true;
                        mUGCKitVideoEdit.setConfig(UGCKitEditConfig);
                        Log.d("VideoEditActivity", "refreshPlayerForSubtitle: 配置已重新设置");
                        
                        // 步骤5：重新初始化播放器
                        Log.d("VideoEditActivity", "refreshPlayerForSubtitle: 开始重新初始化播放器");
                        // 检查视频信息
                        try {
                            TXVideoEditConstants.TXVideoInfo videoInfo = VideoEditerSDK.getInstance().getTXVideoInfo();
                            if (videoInfo != null) {
                                Log.d("VideoEditActivity", "refreshPlayerForSubtitle: 视频信息存在，width = " + videoInfo.width + ", height = " + videoInfo.height);
                            } else {
                                Log.w("VideoEditActivity", "refreshPlayerForSubtitle: 视频信息为 null");
                            }
                        } catch (Exception e) {
                            Log.e("VideoEditActivity", "refreshPlayerForSubtitle: 获取视频信息失败", e);
                        }
                        
                        mUGCKitVideoEdit.initPlayer();
                        Log.d("VideoEditActivity", "refreshPlayerForSubtitle: 播放器已重新初始化");
                        
                        // 步骤6：延迟启动播放器
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mUGCKitVideoEdit.start();
                                    Log.d("VideoEditActivity", "refreshPlayerForSubtitle: 播放器已重新启动");
                                    
                                    // 步骤7：延迟 300ms 后停止并重新启动
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // 停止并重新启动，强制刷新字幕渲染
                                                Log.d("VideoEditActivity", "refreshPlayerForSubtitle: 尝试停止并重新启动播放器以强制刷新字幕");
                                                mUGCKitVideoEdit.stop();
                                                
                                                // 再延迟 200ms 后重新启动
                                                mHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            mUGCKitVideoEdit.start();
                                                            Log.d("VideoEditActivity", "refreshPlayerForSubtitle: 播放器已重新启动，字幕应该已显示");
                                                            // 标记已处理
                                                            mIsReturningFromEffect = false;
                                                            Log.d("VideoEditActivity", "refreshPlayerForSubtitle: 刷新完成，标记已重置");
                                                            
                                                            Log.w("VideoEditActivity", "refreshPlayerForSubtitle: 如果字幕仍未显示，请检查 UGCKit 版本和配置");
                                                        } catch (Exception e) {
                                                            Log.e("VideoEditActivity", "refreshPlayerForSubtitle: 重新启动播放器失败", e);
                                                            e.printStackTrace();
                                                            mIsReturningFromEffect = false;
                                                        }
                                                    }
                                                }, 200);
                                            } catch (Exception e) {
                                                Log.e("VideoEditActivity", "refreshPlayerForSubtitle: 停止播放器失败", e);
                                                e.printStackTrace();
                                                mIsReturningFromEffect = false;
                                            }
                                        }
                                    }, 300);
                                } catch (Exception e) {
                                    Log.e("VideoEditActivity", "refreshPlayerForSubtitle: 启动播放器失败", e);
                                    e.printStackTrace();
                                    mIsReturningFromEffect = false;
                                }
                            }
                        }, 500);
                    } catch (Exception e) {
                        Log.e("VideoEditActivity", "refreshPlayerForSubtitle: 重新初始化播放器失败", e);
                        e.printStackTrace();
                        mIsReturningFromEffect = false;
                    }
                }
            }, 500);
        } catch (Exception e) {
            Log.e("VideoEditActivity", "refreshPlayerForSubtitle: 刷新播放器失败", e);
            e.printStackTrace();
            mIsReturningFromEffect = false;
        }
    }


    @Override
    public void onClick(View view) {
        // Each button maps to a fixed effect code from 1 to 7 that is passed unchanged to
        // startEffectActivity; any other view id is ignored.
        int id = view.getId();
        if (id == R.id.tv_bgm) {
            startEffectActivity(1);

        } else if (id == R.id.tv_motion) {
            startEffectActivity(2);

        } else if (id == R.id.tv_speed) {
            startEffectActivity(3);

        } else if (id == R.id.tv_filter) {
            startEffectActivity(4);

        } else if (id == R.id.tv_paster) {
            startEffectActivity(5);

        } else if (id == R.id.tv_subtitle) {
            startEffectActivity(6);

        } else if (id == R.id.tv_transition) {
            startEffectActivity(7);
        }
    }

    /**
     * 启动各个特效编辑界面
     */
    private void startEffectActivity(int fragmentType) {
        Log.d("VideoEditActivity", "startEffectActivity: effectType = " + fragmentType);
        // The code travels as the fragment_type extra, and request code 2 is what onActivityResult
        // checks to recognize the return from this screen.
        Intent intent = new Intent(this, TCVideoEffectActivity.class);
        intent.putExtra("fragment_type", fragmentType);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("VideoEditActivity", "onActivityResult: requestCode = " + requestCode + ", resultCode = " + resultCode);
        
        // Other request codes are ignored and leave the refresh flag unchanged.
        if (requestCode == 2) {
            // 从特效编辑页面返回
            Log.d("VideoEditActivity", "onActivityResult: 从特效编辑页面返回，resultCode = " + resultCode);
            
            // resultCode 是 RESULT_OK (-1) 表示特效已应用，需要刷新播放器
            // 其他 resultCode 表示用户取消，不需要刷新
            if (resultCode == RESULT_OK) {
                // 标记需要刷新，但不立即执行，等待 onResume 刷新
                mIsReturningFromEffect = true;
                Log.d("VideoEditActivity", "onActivityResult: 特效已应用，设置标记等待 onResume 刷新播放器");
            } else {
                // 用户取消了特效编辑，不需要刷新
                Log.d("VideoEditActivity", "onActivityResult: 用户取消了特效编辑，不需要刷新播放器");
                // Clearing the flag on a non-OK result makes onResume take the plain
                // reinitialize-and-start path.
                mIsReturningFromEffect = false;
            }
        }
    }


    /**
     * 视频编辑完成的回调
     */
    private IVideoEditKit.OnEditListener mOnEditListener = new IVideoEditKit.OnEditListener() {

        // A nonzero errorCode, or null video info from VideoEditerSDK, returns early without
        // finishing, so the user stays on the editor. Otherwise the first media entry is updated
        // in place with the new width, height, size, duration and output path. Its file name is
        // the last path segment: for /a/b/out.mp4 the split yields "", a, b, out.mp4, giving
        // out.mp4.
        @Override
        public void onEditCompleted(UGCKitResult result) {
            Log.d("VideoEditActivity", "onEditCompleted: 视频编辑完成，errorCode = " + result.errorCode + ", outputPath = " + result.outputPath);
            if (result.errorCode != 0) {
                Log.e("VideoEditActivity", "onEditCompleted: 视频编辑失败，errorCode = " + result.errorCode + ", descMsg = " + result.descMsg);
                return;
            } else {
                // 获取更新后的视频信息
                TXVideoEditConstants.TXVideoInfo videoInfo = VideoEditerSDK.getInstance().getTXVideoInfo();
                if (videoInfo == null) {
                    Log.e("VideoEditActivity", "onEditCompleted: txVideoInfo 为 null");
                    return;
                }
                
                // 更新 LocalMedia 的视频信息
                LocalMedia newVideoInfo = mediaList.get(0);
                newVideoInfo.setWidth(videoInfo.width);
                newVideoInfo.setHeight(videoInfo.height);
                newVideoInfo.setSize(videoInfo.fileSize);
                newVideoInfo.setRealPath(result.outputPath);
                newVideoInfo.setPath(result.outputPath);
                String[] split = result.outputPath.split("/");
                newVideoInfo.setFileName(split[split.length -1]);
                // The parent folder name is cleared rather than derived from the output path.
                newVideoInfo.setParentFolderName("");
                newVideoInfo.setDuration(videoInfo.duration);
                
                Log.d("VideoEditActivity", "onEditCompleted: 视频信息已更新，isEdit = " + isEdit);
                
                // In edit mode only the updated media and its cover are posted through
                // postStickyData on the event_edit_video channel. Otherwise the whole list goes to
                // the publish flow together with the topic and action from the intent.
                if (isEdit) {
                    EventVideoEditBean bean = new EventVideoEditBean(newVideoInfo, result.coverPath);
                    ClassXDataBus.INSTANCE.with("event_edit_video").postStickyData(bean);
                } else {
                    PublishUtil.INSTANCE.goToPublish(VideoEditActivity.this, false, topicName, mediaList, result.coverPath, action); //跳转发布
                }
            }
            // Both branches finish after handing off the result.
            finish();
        }

        @Override
        public void onEditCanceled() {
            // Cancelling only closes the screen; mediaList is left as it came from the intent.
            Log.d("VideoEditActivity", "onEditCanceled: 用户取消了视频编辑");
            finish();
        }
    };

}
