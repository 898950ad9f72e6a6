/*
 * Starts courseware playback and exposes read-outs of the current play state. It is a lazily
 * created singleton. `play` checks the item list on the caller's thread. Then, only for a first
 * item that is offline and whose `mVersion` is not "5", it parses `index.xml` and checks
 * permission in the background. On the foreground it either starts a player activity or reports
 * the error code to the callback. The lesson info, the item list and the start position are handed
 * over through `OCSPlayerBusiness` before the activity starts, and the static
 * `sOCSUserPlayDataDto` is overwritten on each play. The getters read from `OCSPlayerBusiness`,
 * `OCSPlayerManager`, `AnswerModel` and shared preferences, and `getBizDataModel` renews
 * authorization and may switch the API host.
 */
package com.quavivik.ocs;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavivik.OCSRunTime;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.model.AnswerModel;
import com.quavivik.ocs.player.OCSParser;
import com.quavivik.ocs.player.activity.OCSPlayerActivity;
import com.quavivik.ocs.player.djinni.LessonInfo;
import com.quavivik.ocs.player.djinni.XmlVersion;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.entity.OCSUserPlayDataDto;
import com.quavivik.ocs.player.utils.SharedPrefUtils;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.media.OCSPlayerConfig;
import com.quavivik.trunk.TrunkFileUtils;
import com.mitalia.makerx.ocs.decrypt.OCSDecrypter;
import com.mitalia.makerx.ocs.decrypt.model.BizDataModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * OCS对外播放接口
 *
 */
public class OCSPlayer {

    /**
     * 单例对象
     */
    private static OCSPlayer mInstance;
    // 是否允许后台播放
    private boolean mEnablePlayingBackground;
    /**
     * Set in the background step of every list `play` call from the first item's `mUserPlayData`,
     * whatever the start position, so it always reflects the most recent play request.
     */
    public static OCSUserPlayDataDto sOCSUserPlayDataDto;

    /**
     * Private so that `instance()` is the only way to obtain the object.
     */
    private OCSPlayer() {
    }

    /**
     * 获取单例对象
     *
     * @return OCSPlayer单例
     */
    public static OCSPlayer instance() {
        // The outer check skips locking once the instance exists; the inner check, under the class
        // lock, stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (OCSPlayer.class) {
                if (mInstance == null) {
                    mInstance = new OCSPlayer();
                }
            }
        }
        return mInstance;
    }

    /**
     * 设置是否支持后台
     *
     * @param playingBackground
     * @return OCSPlayer
     */
    public OCSPlayer setPlayingBackground(boolean playingBackground) {
        mEnablePlayingBackground = playingBackground;
        // Returns the singleton so calls can be chained; the flag is only read later, when `play`
        // builds the intent, so it must be set before `play` is called.
        return mInstance;
    }

    /**
     * 课件权限检查
     *
     * @param userID   用户ID
     * @param userSign 用户凭证
     * @param lessonID 课件ID
     * @param mp3Path  课件播放文件
     * @return 有权限返回0,无权限返回其他
     */
    public int checkPlayCode(String userID, String userSign, long lessonID, String mp3Path) {
        // A non-zero permission code is returned unchanged; the index-file check below runs only
        // when permission returned 0.
        int code = TrunkFileUtils.checkPermission(OCSRunTime.instance().getContext(), lessonID, userID, userSign);
        if (code == 0) {
            // Accepts either a file inside the lesson folder or the folder itself. For example
            // ".../lesson/a.mp3" becomes ".../lesson", and the lookup is then
            // ".../lesson/index.hjmp3".
            if (new File(mp3Path).isFile()) {
                mp3Path = FileUtils.getFilePathDir(mp3Path);
            }
            File mp3File = new File(mp3Path, "index.hjmp3");
            if (!mp3File.exists()) { // 判断索引文件是否存在
                // A missing index file turns an allowed result into -2.
                code = ERROR_NO_SOURCE;
            }
        }
        return code;
    }

    /**
     * Returned by `checkPlayCode` when the index file is absent, and passed on to `onError` by
     * `play`.
     */
    public static final int ERROR_NO_SOURCE = -2;

    /**
     * OCS学习错误 -- 错误的xml
     */
    public static final int ERROR_BAD_SOURCE = -4;

    /**
     * 播放单个课件
     *
     * @param ocsItem 课件Bean
     */
    public void play(OCSItemEntity ocsItem) {
        // Each shorter overload fills the missing arguments with null and delegates, ending in the
        // six-argument list version.
        play(ocsItem, null);
    }

    /**
     * 播放单个课件
     *
     * @param ocsItem     课件Bean
     * @param ocsCallback 课件学习回调
     */
    public void play(OCSItemEntity ocsItem, OCSPlayerCallback ocsCallback) {
        play(ocsItem, ocsCallback, null);
    }

    /**
     * 播放单个课件
     *
     * @param ocsItem     课件Bean
     * @param ocsCallback 课件学习回调
     * @param uiConfig    课件配置
     */
    public void play(OCSItemEntity ocsItem, OCSPlayerCallback ocsCallback, OCSPlayerUIConfig uiConfig) {
        play(ocsItem, ocsCallback, uiConfig, null, null);
    }

    /**
     * 播放单个课件
     *
     * @param ocsItem      课件Bean
     * @param ocsCallback  课件学习回调
     * @param uiConfig     课件样式配置
     * @param playerConfig 课件播放配置
     */
    public void play(OCSItemEntity ocsItem, OCSPlayerCallback ocsCallback, OCSPlayerUIConfig uiConfig, OCSPlayerConfig playerConfig) {
        play(ocsItem, ocsCallback, uiConfig, playerConfig, null);
    }

    /**
     * 播放单个课件
     *
     * @param ocsItem        课件Bean
     * @param ocsCallback    课件学习回调
     * @param uiConfig       课件样式配置
     * @param playerConfig   OCS配置
     * @param playerActivity 课件播放activity
     */
    public void play(OCSItemEntity ocsItem, OCSPlayerCallback ocsCallback, OCSPlayerUIConfig uiConfig, OCSPlayerConfig playerConfig, Class<? extends OCSPlayerActivity> playerActivity) {
        // A single item becomes a one-element list started at index 0, so it takes the same path
        // as list playback.
        if (ocsItem != null) {
            List<OCSItemEntity> ocsItems = new ArrayList<>(1);
            ocsItems.add(ocsItem);

            play(ocsItems, 0, ocsCallback, uiConfig, playerConfig, playerActivity);
        } else {
            throw new NullPointerException("ocsItem can not be null!!!");
        }
    }

    /**
     * 播放列表微课件,自己指定哪一个开始播放
     *
     * @param ocsItems        课件的Bean
     * @param curOCSItemIndex 当前播放课件的索引
     */
    public void play(List<OCSItemEntity> ocsItems, int curOCSItemIndex) {
        play(ocsItems, curOCSItemIndex, null);
    }

    /**
     * 播放列表微课件,自己指定哪一个开始播放
     *
     * @param ocsItems        课件的Bean
     * @param curOCSItemIndex 当前播放课件的索引
     * @param ocsCallback     课件学习回调
     */
    public void play(List<OCSItemEntity> ocsItems, int curOCSItemIndex, OCSPlayerCallback ocsCallback) {
        play(ocsItems, curOCSItemIndex, ocsCallback, null);
    }

    /**
     * 播放列表微课件,自己指定哪一个开始播放
     *
     * @param ocsItems        课件的Bean
     * @param curOCSItemIndex 当前播放课件的索引
     * @param ocsCallback     课件学习回调
     * @param uiConfig        课件界面配置
     */
    public void play(List<OCSItemEntity> ocsItems, int curOCSItemIndex, OCSPlayerCallback ocsCallback, OCSPlayerUIConfig uiConfig) {
        play(ocsItems, curOCSItemIndex, ocsCallback, uiConfig, null, null);
    }

    /**
     * 播放列表微课件,自己指定哪一个开始播放
     *
     * @param ocsItems        课件的Bean
     * @param curOCSItemIndex 当前播放课件的索引
     * @param ocsCallback     课件学习回调
     * @param uiConfig        课件界面配置类
     * @param playerConfig    课件播放配置
     */
    public void play(List<OCSItemEntity> ocsItems, int curOCSItemIndex, OCSPlayerCallback ocsCallback, OCSPlayerUIConfig uiConfig, OCSPlayerConfig playerConfig) {
        play(ocsItems, curOCSItemIndex, ocsCallback, uiConfig, playerConfig, null);
    }

    /**
     * 播放列表微课件,自己指定哪一个开始播放
     *
     * @param ocsItems        课件的Bean
     * @param curOCSItemIndex 当前播放课件的索引
     * @param ocsCallback     课件学习回调
     * @param uiConfig        课件界面配置类
     * @param playerActivity  课件播放activity
     */
    public void play(List<OCSItemEntity> ocsItems, int curOCSItemIndex, OCSPlayerCallback ocsCallback, OCSPlayerUIConfig uiConfig, Class<? extends OCSPlayerActivity> playerActivity) {
        play(ocsItems, curOCSItemIndex, ocsCallback, uiConfig, null, playerActivity);
    }

    /**
     * Same as the five-argument single-item `play`, with no player config.
     */
    public void play(OCSItemEntity ocsItem, OCSPlayerCallback ocsCallback, OCSPlayerUIConfig uiConfig, Class<? extends OCSPlayerActivity> playerActivity) {
        play(ocsItem, ocsCallback, uiConfig, null, playerActivity);
    }

    /**
     * 播放列表微课件,自己指定哪一个开始播放
     *
     * @param ocsItems        课件的Bean
     * @param curOCSItemPos   当前播放课件的索引
     * @param ocsCallback     课件学习回调
     * @param uiConfig        课件界面配置类
     * @param playerConfig    课件播放配置
     * @param playerActivity  课件播放activity
     */
    public void play(final List<OCSItemEntity> ocsItems, final int curOCSItemPos, final OCSPlayerCallback ocsCallback, final OCSPlayerUIConfig uiConfig, final OCSPlayerConfig playerConfig, final Class<? extends OCSPlayerActivity> playerActivity) {
        // Validation runs on the calling thread, so bad input throws at once instead of inside the
        // background task. With 3 items, a position of 3 or more is rejected.
        if (ocsItems == null || ocsItems.size() == 0) {
            throw new NullPointerException("ocsItems can't be null or empty!!!");
        } else if (ocsItems.size() <= curOCSItemPos) {
            throw new IndexOutOfBoundsException("ocsItems's size is " + ocsItems.size() + ",but curOCSItemPos is " + curOCSItemPos);
        }
        // `onDoInBackground` runs first and its return value is passed as `code` to
        // `onPostExecuteForeground`.
        TaskScheduler.execute(new TaskScheduler.Task<Object, Integer>(null) {

            @Override
            protected Integer onDoInBackground(Object params) {
                // Stays 0 for online items and for version "5" items, so those skip both the XML
                // parse and the permission check and are treated as allowed.
                int code = 0;
                OCSItemEntity firstOCSItem = ocsItems.get(0);
                sOCSUserPlayDataDto = firstOCSItem.mUserPlayData;
                if (!firstOCSItem.mIsOnline && !"5".equals(firstOCSItem.mVersion)) {
                    // Parses `index.xml` under the item's media path; the result is stored so the
                    // foreground step can pick the player generation from its XML version.
                    LessonInfo lessonInfo = OCSParser.lessonInfoParser(firstOCSItem.mMediaPath, "index.xml");
                    OCSPlayerBusiness.instance().setLessonInfo(lessonInfo);
                    /**
                     * 检查课件是否有权限
                     */
                    code = checkPlayCode(firstOCSItem.mUserID,
                            firstOCSItem.mUserToken,
                            firstOCSItem.mLessonID,
                            firstOCSItem.mMediaPath);
                }
                return code;
            }

            @Override
            protected void onPostExecuteForeground(Integer code) {
                // Only the first item is used for the checks and the error report, even when
                // playback starts at another position.
                OCSItemEntity firstOCSItem = ocsItems.get(0);
                // 有权限则启动播放界面，否则回调错误
                if (code == 0) {
                    // Position and list are stored before the activity starts so the player screen
                    // can read them from `OCSPlayerBusiness`.
                    OCSPlayerBusiness.instance().setCurOCSItemEntityPos(curOCSItemPos);
                    OCSPlayerBusiness.instance().setOCSItemEntities(ocsItems);
                    LessonInfo lessonInfo = OCSPlayerBusiness.instance().getLessonInfo();
                    Intent intent;
                    // Chooses the fifth-generation screen when there is no lesson info, when the
                    // XML version is `FIFTH`, or when the item forces it; otherwise the
                    // fourth-generation-compatible screen is used. In both branches a non-null
                    // `playerActivity` replaces the default class.
                    if (lessonInfo == null || lessonInfo.getLessonXmlVersion() == XmlVersion.FIFTH || firstOCSItem.mCompulsoryFivePlay) {
                        // 启动第五代界面
                        intent = new Intent(OCSRunTime.instance().getContext(), playerActivity == null ? com.quavivik.ocs.playv5.OCSPlayerActivity.class : playerActivity);
                    } else {
                        // 启动兼容第四代界面
                        intent = new Intent(OCSRunTime.instance().getContext(), playerActivity == null ? OCSPlayerActivity.class : playerActivity);
                    }
                    // Callback and configs reach the activity only as intent extras, which is why
                    // `OCSPlayerCallback` is `Serializable`.
                    intent.putExtra(Constant.INTENT_KEY_CALLBACK, ocsCallback);
                    intent.putExtra(Constant.INTENT_KEY_CONFIG_CALLBACK, uiConfig);
                    intent.putExtra(Constant.INTENT_KEY_PLAYER_CONFIG, playerConfig);
                    intent.putExtra(Constant.INTENT_KEY_PLAYER_PLAYING_BACKGROUND, mEnablePlayingBackground);
                    // The context from `OCSRunTime` need not be an `Activity`, and starting an
                    // activity from a non-`Activity` context requires this flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    OCSRunTime.instance().getContext().startActivity(intent);
                } else if (ocsCallback != null) {
                    // Reports the non-zero code with an empty message, for example -2 when the
                    // index file is missing; with no callback the failure is silent.
                    ocsCallback.onError(firstOCSItem, code, "");
                }
            }
        });
    }

    /**
     * 关闭课件播放，此方法作用是发送广播，要求播放界面关闭
     *
     * @param context 上下文
     */
    public void close(Context context) {
        // Nothing is closed directly; only receivers registered for this exact action react to the
        // broadcast.
        Intent intent = new Intent("com.quavivik.ralnotor.ocsplayer.close");
        context.sendBroadcast(intent);
    }

    /**
     * 获取当前课件信息（执行播放后，随播放逐步改变,结束后最准确）
     */
    public OCSUserPlayDataDto getOCSUserPlayDataDto() {
        // Reads the data `OCSPlayerBusiness` keeps while playing, not the static
        // `sOCSUserPlayDataDto` captured when playback started.
        return OCSPlayerBusiness.instance().getUserData();
    }

    /**
     * 当前播放课件是否已经学习完成
     *
     * @return 是否已经学习完成
     */
    public boolean getStudtStatus() {
        return OCSPlayerBusiness.instance().isStudyCompleted();
    }

    /**
     * userPlayData迁移
     *
     * @param userPlayDataDto 课件的用户播放数据
     * @return 是否迁移成功
     */
    public boolean migrateUserData(OCSUserPlayDataDto userPlayDataDto) {
        // Any exception from saving is reported as false instead of propagating to the caller.
        try {
            OCSPlayerBusiness.instance().saveUserPlayData(userPlayDataDto);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取有效学习时间
     *
     * @return 有效学习时间
     */
    public int getRealPlayTime() {
        return OCSPlayerBusiness.instance().getRealPlayTime();
    }

    /**
     * 获取一共有多少个题目
     *
     * @return 总题数
     */
    public int getQuestionCount() {
        return OCSPlayerBusiness.instance().getQuestionCount();
    }

    public int getTotalTime(){
        // Total time and progress come from the fifth-generation `OCSPlayerManager`, unlike the
        // page and question getters, which read `OCSPlayerBusiness`.
        return OCSPlayerManager.getInstance().getDuration();
    }

    /**
     * 获取学习进度
     */
    public int getProgress(){
        return OCSPlayerManager.getInstance().getProgress();
    }

    /**
     * 获取课件总页数
     * @return 总页数
     */
    public int getTotalPage(){
        return OCSPlayerBusiness.instance().getPageCount();
    }

    /**
     * 获取课件当前页数
     * @return 当前页
     */
    public int getCurrentPage(){
        return OCSPlayerBusiness.instance().getCurPagePostion();
    }

    /**
     * 根据用户id和课件id获取本地的进度，如果没有返回Null
     * @param userId        用户id
     * @param lessonId      课件id
     * @return              本地进度
     */
    public OCSUserPlayDataDto getLocalPlayData(String userId, long lessonId){
        // The key is the prefix with userId and lessonId appended with no separator. For example,
        // userId "12" and lessonId 345 give "com.quavivik.ocs.userplaydata12345".
        String userPlayDataString = SharedPrefUtils.getString("com.quavivik.ocs.userplaydata" + userId + lessonId,"");
        // The empty default means a missing key returns null without parsing; otherwise the stored
        // JSON is converted to the DTO.
        if (!TextUtils.isEmpty(userPlayDataString)){
            return JSONUtils.optFromJsonString(userPlayDataString, OCSUserPlayDataDto.class);
        }
        return null;
    }

    /**
     * 获取课件答题正确率
     *
     * @return 正确率
     */
    public int getCorrectRate() {
        // Delegates to the `AnswerModel` singleton, so it reflects answers recorded there during
        // playback.
        return AnswerModel.getInstance().getCorrectRate();
    }

    /**
     * 更新业务信息
     *
     * @param userID    用户ID
     * @param lessonID  课件ID
     * @param userToken 用户凭证
     * @param deviceID  设备ID
     * @param sign      外层数据签名
     * @return 解密数据模型
     */
    public BizDataModel getBizDataModel(String userID, long lessonID, String userToken, String deviceID, String sign) {
        // Renews authorization through the decrypter using its current host.
        BizDataModel model = OCSDecrypter.getInstance().authorshipRenewal1(userID, lessonID, userToken, deviceID, sign);
        // The host switch is attempted only when the network is available and the returned status
        // is -996.
        if (NetworkUtils.isNetWorkAvailable(OCSRunTime.instance().getContext()) && model != null && model.status == -996) {
            String host = OCSDecrypter.getInstance().getHost();
            // An empty result from the host manager leaves the decrypter's host unchanged.
            String newHost = OCSHostManage.getInstance().switchCoursewareApiHost(host);
            if (!TextUtils.isEmpty(newHost)) {
                // Later calls use the new host; this call still returns the model from the old
                // host.
                OCSDecrypter.getInstance().setHost(newHost);
                // Reports the lesson ID as a string together with the host that was abandoned.
                OCSHostManage.getInstance().sendBI(lessonID + "", host, "");
            }
        }
        // Returned as received from the decrypter, null included; the host switch does not change
        // it.
        return model;
    }
}
