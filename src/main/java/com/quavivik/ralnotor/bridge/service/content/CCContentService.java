/*
 * Declares a content service contract in which callers register and unregister four listener kinds
 * and fire events through separate notify methods. It also declares calls for network reports,
 * study-record tips, storing the last study record and an Observable recommendation check. No
 * implementation appears here, so the implementing class decides which listeners a notify call
 * reaches and on which thread.
 */
package com.quavivik.ralnotor.bridge.service.content;

import android.content.Context;
import android.os.Bundle;

import com.quavivik.ralnotor.bridge.service.content.listener.AddStudyRecordListener;
import com.quavivik.ralnotor.bridge.service.content.listener.ContentDownloadCompleteListener;
import com.quavivik.ralnotor.bridge.service.content.listener.ContentOCSPlayerListener;
import com.quavivik.ralnotor.bridge.service.content.listener.SyncStudyRecordListener;

import io.reactivex.Observable;

public interface CCContentService {

    public void notifyContentOCSPlayerOpened();

    public void registerContentOCSPlayerListener(ContentOCSPlayerListener l);

    public void unregisterContentOCSPlayerListener(ContentOCSPlayerListener l);

    public void registerDownloadCompleteListener(ContentDownloadCompleteListener l);

    public void unregisterDownloadCompleteListener(ContentDownloadCompleteListener l);

    /**
     * Takes a SyncStudyRecordListener, whose callback is onSyncStudyRecordsFinished, even though
     * this method's name says update rather than sync.
     */
    public void registerUpdateStudyRecordListener(SyncStudyRecordListener l);

    public void unregisterUpdateStudyRecordListener(SyncStudyRecordListener l);

    public void registerAddStudyRecordListener(AddStudyRecordListener l);

    public void unregisterAddStudyRecordListener(AddStudyRecordListener l);

    /**
     * Takes no arguments, so it can report that a download finished but not which content it was.
     */
    public void notifyDownloadComplete();

    public void notifyAddStudyRecordFinished();

    public void notifyUpdateStudyRecordFinished();
    /**
     * 网络报告
     *
     * @param lesson 课程id
     * @param ctu    单元id
     * @param type
     */
    public void startNetworkReport(Context context, long lesson, long ctu, long type);

    /**
     * 判断是否需要显示学习记录提示
     */
    public boolean isShowStudyRecordTip(Context context, Bundle bundle);

    /**
     * 放入最后一个学习记录
     *
     * @param newLearn
     */
    public void putLastStudyRecord(Context context, String newLearn);

    /**
     * 内容学习完成后，需要显示相关内容列表的时候调用
     * @return 是否需要显示
     */
    public Observable<Boolean> needShowRecomend(long lessionId);
}
