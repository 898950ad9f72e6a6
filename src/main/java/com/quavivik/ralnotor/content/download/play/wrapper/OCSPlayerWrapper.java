/*
 * Checks whether a lesson can be played and then opens a player screen for it, keeping the chosen
 * orientation and control-view type in one shared wrapper. Callers chain setIsLandscape and a type
 * setter before play, because those fields are read only when the activity is started. Every play
 * overload ends in the list version, which validates its arguments, runs a background task that
 * parses and license-checks offline lessons not marked version 5, and then on the foreground
 * either hands items and position to OCSPlayerBusiness and starts the activity or reports the
 * error code. The remaining getters pass straight through to OCSPlayerBusiness or OCSPlayerHost.
 */
package com.quavivik.ralnotor.content.download.play.wrapper;

import android.content.Intent;

import com.quavivik.OCSRunTime;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.FileUtils;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.OCSPlayerCallback;
import com.quavivik.ocs.OCSPlayerUIConfig;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.constant.HostType;
import com.quavivik.ocs.player.OCSParser;
import com.quavivik.ocs.player.djinni.LessonInfo;
import com.quavivik.ocs.player.djinni.XmlVersion;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.entity.OCSUserPlayDataDto;
import com.quavivik.ocs.playv5.listener.OCSManualPauseListener;
import com.quavivik.ocs.playv5.media.OCSPlayerConfig;
import com.quavivik.ocs.playv5.utils.OCSPlayerHost;
import com.quavivik.trunk.TrunkFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * OCSPlay播放器入口类，负责具体业务的调用
 *
 */
public class OCSPlayerWrapper {

    /**
     * Created lazily by instance(); the fields below live on this single object, so settings made
     * for one play call carry over to later calls until changed.
     */
    private static OCSPlayerWrapper mInstance;

    private boolean mIsLandscape;// 是否横屏
    /**
     * Passed to the player activity as key_intent_wrapper_type; 1 and 2 come from the Weike and Cc
     * setters, -1 from either setter given false, and any value from setControlViewType.
     */
    private int mWrapperType;// 加载不同的wrapper类

    /**
     * Returned by checkPlayCode when index.hjmp3 is missing.
     */
    public static final int ERROR_NO_SOURCE = -2;
    public static final int ERROR_BAD_SOURCE = -4;

    /**
     * Set in the background step of each play call from the first item's user play data.
     */
    public static OCSUserPlayDataDto sOCSUserPlayDataDto;

    /**
     * 获取实例
     *
     * @return OCSPlayerWrapper
     */
    public static OCSPlayerWrapper instance() {
        if (mInstance == null) {
            synchronized (OCSPlayerWrapper.class) {
                if (mInstance == null) {
                    mInstance = new OCSPlayerWrapper();
                }
            }
        }
        return mInstance;
    }

    private OCSPlayerWrapper() {

    }

    /**
     * Returns the shared instance so settings can be chained before play.
     */
    public OCSPlayerWrapper setIsLandscape(boolean isLandscape) {
        this.mIsLandscape = isLandscape;
        return mInstance;
    }

    /**
     * Passing false resets the type to -1 even if another setter chose a type, so the last type
     * setter called wins; for example setIsCcType(true) then setIsWeikeType(false) leaves -1.
     */
    public OCSPlayerWrapper setIsWeikeType(boolean isWeike) {
        if (isWeike) {
            mWrapperType = 1;
        } else {
            mWrapperType = -1;
        }
        return mInstance;
    }

    public OCSPlayerWrapper setIsCcType(boolean isCc) {
        if (isCc) {
            mWrapperType = 2;
        } else {
            mWrapperType = -1;
        }
        return mInstance;
    }

    public OCSPlayerWrapper setControlViewType(int controlViewType) {
        mWrapperType = controlViewType;
        return mInstance;
    }

    /**
     * 检查播放条件
     *
     * @param userID       用户ID
     * @param token        token
     * @param lessonId     课程ID
     * @param downloadPath 课程下载路径
     * @return 错误码
     */
    public int checkPlayCode(String userID, String token, long lessonId, String downloadPath) {
        //权限
        int authCode = TrunkFileUtils.checkPermission(OCSRunTime.instance().getApplication(), lessonId, userID, token);
        //资源
        if (authCode == 0) {
            // File checks run only when the permission check returns 0; any other code is returned
            // unchanged. A path naming a file is replaced by its directory, so for
            // .../lesson/index.xml the check looks for .../lesson/index.hjmp3.
            boolean isFile = new File(downloadPath).isFile();
            if (isFile) {
                // 直接设置为上层目录
                downloadPath = FileUtils.getFilePathDir(downloadPath);
            }
            // A missing index.hjmp3 turns a passing permission result into ERROR_NO_SOURCE (-2).
            boolean fileError = !(new File(downloadPath, "index.hjmp3").exists());
            if (fileError) {//检测 index.hjmp3 文件是否存在
                authCode = ERROR_NO_SOURCE;
            }
        }

        return authCode;
    }

    /**
     * 仅使用系统默认UI配置播放
     *
     * @param ocsItem      回放实体
     * @param playCallback 错误回调
     */
    public void play(OCSItemEntity ocsItem, OCSPlayerCallback playCallback) {
        play(ocsItem, playCallback, null);
    }

    /**
     * 播放某个课程
     *
     * @param ocsItem           课程信息的实体
     * @param playCallback      播放条件校验回调和播放过程中播放错误回调
     * @param playUIConfig      配置播放界面ui
     */
    public void play(OCSItemEntity ocsItem, OCSPlayerCallback playCallback, OCSPlayerUIConfig playUIConfig) {
        play(ocsItem, playCallback, playUIConfig, null, null);
    }

    public void play(OCSItemEntity ocsItem, OCSPlayerCallback playCallback, OCSPlayerUIConfig playUIConfig, OCSPlayerConfig ocsPlayerConfig) {
        play(ocsItem, playCallback, playUIConfig, ocsPlayerConfig, null);
    }

    public void play(OCSItemEntity ocsItem, OCSPlayerCallback playCallback, OCSPlayerUIConfig playUIConfig, OCSPlayerConfig ocsPlayerConfig, Class<? extends OCSPlayerWrapperActivity> playerActivityClazz) {
        play(ocsItem, playCallback, playUIConfig, ocsPlayerConfig, playerActivityClazz, null);
    }

    public void play(OCSItemEntity ocsItem, OCSPlayerCallback playCallback, OCSPlayerUIConfig playUIConfig, OCSPlayerConfig ocsPlayerConfig, Class<? extends OCSPlayerWrapperActivity> playerActivityClazz, OCSManualPauseListener manualPauseListener) {
        // A single item becomes a one-element list played from position 0; a null item throws
        // NullPointerException here, on the caller's thread.
        Objects.requireNonNull(ocsItem, "ocsItem can not be null!!!");
        List<OCSItemEntity> ocsItems = new ArrayList<OCSItemEntity>(1);
        ocsItems.add(ocsItem);
        play(ocsItems, 0, playCallback, playUIConfig, ocsPlayerConfig, playerActivityClazz, manualPauseListener);
    }

    public void play(List<OCSItemEntity> ocsItems, int curOCSItemPos, OCSPlayerCallback playCallback) {
        play(ocsItems, curOCSItemPos, playCallback, null);
    }

    /**
     * 播放某个课程 ocsItems 里面的项目尽量属于同一个lessonId，因为播放器是以同一个界面进行展示的
     *
     * @param ocsItems          课程信息的实体
     * @param curOCSItemPos     当前播放第几个
     * @param playCallback      播放条件校验回调和播放过程中播放错误回调
     * @param playUIConfig      配置播放界面ui
     */
    public void play(List<OCSItemEntity> ocsItems, int curOCSItemPos, OCSPlayerCallback playCallback, OCSPlayerUIConfig playUIConfig) {
        play(ocsItems, curOCSItemPos, playCallback, playUIConfig, null, null);
    }

    public void play(List<OCSItemEntity> ocsItems, int curOCSItemPos, OCSPlayerCallback playCallback, OCSPlayerUIConfig playUIConfig, OCSPlayerConfig ocsPlayerConfig, Class<? extends OCSPlayerWrapperActivity> playerActivityClazz) {
        play(ocsItems, curOCSItemPos, playCallback, playUIConfig, ocsPlayerConfig, playerActivityClazz, null);
    }

    public void play(final List<OCSItemEntity> ocsItems, final int curOCSItemPos, final OCSPlayerCallback _OCSPlayCallback, final OCSPlayerUIConfig _playUIConfig, final OCSPlayerConfig _ocsPlayerConfig, final Class<? extends OCSPlayerWrapperActivity> playerActivityClazz, final OCSManualPauseListener _manualPauseListener) {
        // An empty list also throws NullPointerException, and a position at or past the end throws
        // IndexOutOfBoundsException, both before any background work starts.
        if (ocsItems == null || ocsItems.size() == 0)
            throw new NullPointerException("ocsItems can't be null or empty!!!");
        if (ocsItems.size() <= curOCSItemPos) {
            throw new IndexOutOfBoundsException("ocsItems's size is " + ocsItems.size() + ",but curOCSItemPos is " + curOCSItemPos);
        }

        //在异步跳转
        TaskScheduler.execute(new TaskScheduler.Task<Object, Integer>(null) {

            @Override
            protected Integer onDoInBackground(Object o) {
                // The first item, not the item at curOCSItemPos, supplies the user data and the
                // license check for the whole list.
                OCSItemEntity ocsItem = ocsItems.get(0);
                sOCSUserPlayDataDto = ocsItem.mUserPlayData;
                //非5.0且非在线才校验
                if (ocsItem.mIsOnline == false && !"5".equals(ocsItem.mVersion)) {
                    // The parsed LessonInfo is stored in OCSPlayerBusiness before the check, and
                    // mMediaPath serves as the download path for checkPlayCode.
                    LessonInfo lessonInfo = OCSParser.lessonInfoParser(ocsItem.mMediaPath, "index.xml");
                    OCSPlayerBusiness.instance().setLessonInfo(lessonInfo);
                    return checkPlayCode(ocsItem.mUserID, ocsItem.mUserToken, ocsItem.mLessonID, ocsItem.mMediaPath);
                }
                return 0;
            }

            @Override
            protected void onPostExecuteForeground(Integer resultCode) {
                OCSItemEntity ocsItem = ocsItems.get(0);
                // Runs on the foreground thread; 0 means the checks passed or were skipped.
                if (resultCode == 0) {
                    Intent intent = null;
                    // Position and items are stored in OCSPlayerBusiness before startActivity so
                    // they are in place when the player activity starts.
                    OCSPlayerBusiness.instance().setCurOCSItemEntityPos(curOCSItemPos);
                    OCSPlayerBusiness.instance().setOCSItemEntities(ocsItems);

                    LessonInfo lessonInfo = OCSPlayerBusiness.instance().getLessonInfo();
                    // Whatever the lesson XML version, the effective choice is a given
                    // playerActivityClazz if non-null, otherwise the landscape or portrait wrapper
                    // activity picked by mIsLandscape.
                    if ((lessonInfo != null && lessonInfo.getLessonXmlVersion() == XmlVersion.FIFTH) || playerActivityClazz != null) {
                        if (playerActivityClazz != null) {
                            intent = new Intent(OCSRunTime.instance().getContext(), playerActivityClazz);
                        } else {
                            if (mIsLandscape) {
                                intent = new Intent(OCSRunTime.instance().getContext(), OCSPlayerWrapperLandActivity.class);
                            } else {
                                intent = new Intent(OCSRunTime.instance().getContext(), OCSPlayerWrapperPortActivity.class);
                            }
                        }
                    } else {
                        if (mIsLandscape) {
                            intent = new Intent(OCSRunTime.instance().getContext(), OCSPlayerWrapperLandActivity.class);
                        } else {
                            intent = new Intent(OCSRunTime.instance().getContext(), OCSPlayerWrapperPortActivity.class);
                        }
                    }
                    intent.putExtra(Constant.INTENT_KEY_CALLBACK, _OCSPlayCallback);
                    intent.putExtra(Constant.INTENT_KEY_CONFIG_CALLBACK, _playUIConfig);
                    intent.putExtra(Constant.INTENT_KEY_PLAYER_CONFIG, _ocsPlayerConfig);
                    // Orientation and wrapper type are read from the shared fields at this moment,
                    // so setters called after play but before the task finishes still take effect.
                    intent.putExtra("key_intent_landscape", mIsLandscape);
                    intent.putExtra("key_intent_wrapper_type", mWrapperType);
                    intent.putExtra(Constant.INTENT_KEY_MANUAL_PAUSE_LISTENER, _manualPauseListener);
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    OCSRunTime.instance().getContext().startActivity(intent);

                } else {
                    // Failures go to onError with the first item, the nonzero code and an empty
                    // message; without a callback a failure is silently dropped.
                    if (_OCSPlayCallback != null) {
                        _OCSPlayCallback.onError(ocsItem, resultCode, "");
                    }
                }
            }
        });


    }

    /**
     * 返回当前播放课程的{@link OCSUserPlayDataDto}数据
     */
    public OCSUserPlayDataDto getOCSUserPlayDataDto() {
        // Reads OCSPlayerBusiness, not the static sOCSUserPlayDataDto set during play.
        return OCSPlayerBusiness.instance().getUserData();
    }

    /**
     * 返回当前播放课程的结课状态
     *
     * @return boolean
     */
    public boolean getStudtStatus() {
        return OCSPlayerBusiness.instance().isStudyCompleted();
    }

    /**
     * 对学习数据进行迁移
     *
     * @param userPlayDataDto 用户学习数据
     * @return true:迁移成功 false:迁移失败
     */
    public boolean migrateUserData(OCSUserPlayDataDto userPlayDataDto) {
        // Any exception from saving is caught and reported as false.
        try {
            OCSPlayerBusiness.instance().saveUserPlayData(userPlayDataDto);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * @return 获取用户真正播放的时长
     */
    public int getRealPlayTime() {
        return OCSPlayerBusiness.instance().getRealPlayTime();
    }

    /**
     * 获取随堂测的总量
     *
     * @return int
     */
    public int getQuestionCount() {
        return OCSPlayerBusiness.instance().getQuestionCount();
    }

    /**
     * @return 获取下载源
     */
    public String getDownloadHost() {
        // Host for media resources, as resolved by OCSPlayerHost.
        return OCSPlayerHost.getHost(HostType.MEDIA);
    }
}
