package com.quavivik.ocs;

import android.widget.RelativeLayout;

import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.core.OCSPlayerErrors;
import com.quavivik.ocs.playv5.model.OcsOralReportModel;

import java.io.Serializable;

/**
 * Every method is an empty default, so a subclass overrides only the events it needs. The class is
 * Serializable because OCSPlayer.play puts the callback into the Intent as an extra. An anonymous
 * or inner subclass also holds its enclosing instance, which then has to be serializable as well.
 * When the permission or index check fails, OCSPlayer reports it through onError(ocsItemEntity,
 * errorCode, errorMsg) with the check's code and an empty message, before any player screen
 * starts.
 */
public class OCSPlayerCallback implements Serializable {
    /**
     * 预准备
     *
     * @param ocsItemEntity 课件
     */
    public void onConnecting(OCSItemEntity ocsItemEntity) {
    }

    /**
     * 课件初始化（开始解析XML）
     *
     * @param ocsItemEntity 课件
     */
    public void onInitialized(OCSItemEntity ocsItemEntity) {
    }

    /**
     * 课件最开始回调
     *
     * @param ocsItemEntity 课件
     */
    public void onOpen(OCSItemEntity ocsItemEntity) {
    }

    /**
     * 课件开始播放回调
     *
     * @param ocsItemEntity 课件
     * @param playTime      课件真实学习时间
     */
    public void onPlay(OCSItemEntity ocsItemEntity, int playTime) {
    }

    /**
     * 课件退出回调
     *
     * @param ocsItemEntity 课件
     * @param playTime      课件真实学习时间
     * @param totalTime     课件总时长
     * @param progress      课件当前播放进度
     * @param pageCount     课件总页数
     */
    public void onClose(OCSItemEntity ocsItemEntity, int playTime, int totalTime, int progress,
                        int pageCount) {
    }

    /**
     * 课件重学回调
     *
     * @param ocsItemEntity 课件
     * @param playTime      课件真实学习时间
     * @param totalTime     课件总时长
     * @param progress      课件当前播放进度
     * @param pageCount     课件总页数
     */
    public void onReset(OCSItemEntity ocsItemEntity, int playTime, int totalTime, int progress, int
            pageCount) {
    }

    /**
     * 课件播放暂停回调
     *
     * @param ocsItemEntity 课件
     * @param playTime      课件真实学习时间
     * @param progress      课件当前播放进度
     */
    public void onPause(OCSItemEntity ocsItemEntity, int playTime, int progress) {
    }

    /**
     * 课件播放完毕回调
     *
     * @param ocsItemEntity 课件
     * @param playTime      课件真实学习时间
     */
    public void onComplete(OCSItemEntity ocsItemEntity, int playTime) {
    }

    /**
     * 课件出错回调
     *
     * @param ocsItemEntity 课件
     * @param errorCode     课件错误码
     * @param errorMsg      课件错误信息
     */
    public void onError(OCSItemEntity ocsItemEntity, int errorCode, String errorMsg) {
    }

    /**
     * 课件出错回调
     *
     * @param ocsItemEntity      课件
     * @param ocsPlayerErrorEnum 错误信息
     */
    public void onError(OCSItemEntity ocsItemEntity, OCSPlayerErrors ocsPlayerErrorEnum) {
    }

    /**
     * 课件跳转回调
     *
     * @param ocsItemEntity 课件
     * @param startPos      跳转开始位置
     * @param endPos        跳转结束位置
     * @param timeInterval  单次跳转时间片段
     */
    public void onSeek(OCSItemEntity ocsItemEntity, int startPos, int endPos, int timeInterval) {
    }

    /**
     * The play position moved.
     *
     * @param ocsItemEntity 课件
     * @param progress      播放位置（毫秒）
     * @param duration      课件总时长（毫秒）
     */
    public void onProgressChanged(OCSItemEntity ocsItemEntity, int progress, int duration) {
    }

    /**
     * 课件缓冲回调
     *
     * @param ocsItemEntity 课件
     * @param percent       缓冲百分比
     */
    public void onBufferingUpdate(OCSItemEntity ocsItemEntity, int percent) {
    }

    /**
     * 课件播放完毕
     *
     * @param ocsItemEntity 课件
     * @param playTime      有效播放时长
     * @param totalTime     课件总时长
     * @param progress      课件当前播放时长
     */
    public void onCompleteWithPlayTime(OCSItemEntity ocsItemEntity, int playTime, int totalTime,
                                       int progress) {
    }

    /**
     * 获取到业务数据
     * @param businessData
     * @param customize
     */
    public void onBusinessData(String businessData, RelativeLayout customize) {
    }

    /**
     * 已经完成该课件全部内容的学习
     */
    public void onCompleteLearning(OCSItemEntity ocsItemEntity) {

    }

    /**
     * 自己实现重新学习流程，通知业务重新学习前清除缓存
     */
    public void deleteLesson() {

    }

    /**
     * 未登录（触发防盗链需要重拾用户凭证）
     *
     * @return 新的用户凭证
     */
    public String onRefreshUserSign(OCSItemEntity currentOCSItemEntity) {
        // The default supplies no credential. Subclasses that can sign the user in again return
        // the new sign for the given item here.
        return null;
    }

    /**
     * 没有WIFI判断
     *
     * @param isWifiValid 是否有效
     */
    public void onNotWifiResume(boolean isWifiValid){}

    /**
     * 进入总结页
     * @param startTime 页面进入时间
     * @param endTime   页面退出时间
     */
    public void onEnterSummaryPage(long startTime, long endTime){}

    /**
     * 提交总结
     * @param ocsItemEntity 课件
     * @param solveCount    做对的题目数
     * @param totalCount    总共的题目数
     */
    @Deprecated
    public void onSubmitSummaryPage(OCSItemEntity ocsItemEntity, int solveCount, int totalCount, int totalScore){}

    /**
     * 获取评测结果
     *
     * @param ocsOralReportModel 评测报告
     */
    public void onGetOralScore(OcsOralReportModel ocsOralReportModel) {
    }

    /**
     * 回调业务信息
     *
     * @param code      状态码
     * @param info      信息
     * @param customize 自定义布局
     * @return true:允许播放(默认) false:不允许播放，需Close()
     */
    public boolean onOfflineCheck(int code, String info, RelativeLayout customize) {
        // The default true lets playback go on. A subclass that returns false is expected to close
        // the player itself, for example with OCSPlayer.close, which broadcasts the close action.
        return true;
    }

    /**
     * 弹出课堂总结后回调
     * @param ocsItemEntity
     */
    public void onShowSummaryElement(OCSItemEntity ocsItemEntity){}

    /**
     * 重新学习回调
     */
    public void onRestudyBI(OCSItemEntity ocsItemEntity){}
}
