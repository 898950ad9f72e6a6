/*
 * Notification for the home view: a NotifyType choosing Reload, CacheChanged or Recall, plus a
 * RecallInfo slot that nothing here ties to the type; both stay null until set.
 */
package com.quavivik.ralnotor.business.logic.object;

import com.quavivik.ralnotor.model.business.RecallInfo;

public class HomeNotifyInfo {
    public enum NotifyType {
        Reload,
        CacheChanged,
        // 消息撤回通知
        Recall
    }

    private NotifyType notifyType;

    private RecallInfo recallInfo;

    public NotifyType getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(NotifyType notifyType) {
        this.notifyType = notifyType;
    }

    public RecallInfo getRecallInfo() {
        return recallInfo;
    }

    public void setRecallInfo(RecallInfo recallInfo) {
        this.recallInfo = recallInfo;
    }
}
