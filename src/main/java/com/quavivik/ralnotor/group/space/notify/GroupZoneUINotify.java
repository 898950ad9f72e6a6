/*
 * Publishes group-zone UI refresh events through one shared publisher built on
 * ConcurrentPublisher. Each register method subscribes an observer with a filter from typeFilter
 * that accepts only a ZoneNotifyVO whose type equals one fixed code. So the type carried by the
 * published object, not the notify method called, decides which observers it matches. Most notify
 * methods only wrap the object in PublishData, so the caller must set the type first;
 * notifyCommentAdd, notifyAssignmentHandleSuccessNotify and notifyTopMakeSuccessNotify set it
 * themselves. Every unregister method makes the same unsubscribe call and passes no type.
 */
package com.quavivik.ralnotor.group.space.notify;

import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO;

public class GroupZoneUINotify extends ConcurrentPublisher<ConcurrentPublisher.PublishData> {
    /**
     * Volatile so that a thread that reads a non-null instance outside the lock also sees the
     * fully built object; the double-checked lookup in getInstance depends on this.
     */
    private static volatile GroupZoneUINotify instance;
    /**
     * Zero-length array used only as the monitor while the singleton is created.
     */
    private static byte[] lock = new byte[0];
    private final String TAG = "GroupZoneUINotify";

    private GroupZoneUINotify() {
    }

    /**
     * Double-checked locking. The outer null check skips the lock once the instance exists. The
     * inner check stops two threads that both saw null from each creating one. Every call after
     * the first returns the same object, so all subscribe and publish calls in this file go to the
     * same publisher.
     */
    public static GroupZoneUINotify getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new GroupZoneUINotify();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a filter keyed by one type code: typeFilter(4L) accepts a payload whose getType() is
     * 4 and rejects one of type 5. A payload that is not a ZoneNotifyVO is logged and rejected
     * rather than cast; this includes null, since instanceof is false for null.
     */
    private Filter<PublishData> typeFilter(final long type) {
        return new Filter<PublishData>() {
            @Override
            protected boolean accept(PublishData data) {
                if (data.getData() instanceof ZoneNotifyVO) {
                    return type == ((ZoneNotifyVO) data.getData()).getType();
                } else {
                    LogUtils.d(TAG, "data.getData() is not instance of ZoneNotifyVO");
                }
                return false;
            }
        };
    }

    /**
     * 注册文章编辑刷新通知
     *
     * @param subscriber 订阅者
     */
    public void registerTopicEditNotify(Observer<ZoneNotifyVO> subscriber) {
        // Topic-edit observers match only payloads of type 1. notifyTopicEdit does not set the
        // type, so an object the caller left at another code goes to the observers registered for
        // that code instead.
        subscribe(subscriber, typeFilter(1L));
    }

    /**
     * 取消文章编辑刷新通知的订阅
     *
     * @param subscriber 订阅者
     */
    public void unregisterTopicEditNotify(Observer<ZoneNotifyVO> subscriber) {
        // Same call as every other unregister method; the type code used at registration plays no
        // part here.
        unsubscribe(subscriber);
    }

    /**
     * 发布文章编辑刷新通知
     */
    public void notifyTopicEdit(ZoneNotifyVO vo) {
        // Publishes the object with whatever type the caller gave it; vo is not checked for null
        // here.
        publish(new PublishData(vo));
    }

    /**
     * 注册文章删除刷新通知
     *
     * @param subscriber 订阅者
     */
    public void registerTopicDeleteNotify(Observer<ZoneNotifyVO> subscriber) {
        subscribe(subscriber, typeFilter(2L));
    }

    /**
     * 取消文章删除刷新通知的订阅
     *
     * @param subscriber 订阅者
     */
    public void unregisterTopicDeleteNotify(Observer<ZoneNotifyVO> subscriber) {
        unsubscribe(subscriber);
    }

    /**
     * 发布文章删除刷新通知
     */
    public void notifyTopicDelete(ZoneNotifyVO vo) {
        publish(new PublishData(vo));
    }

    /**
     * 注册评论编辑刷新通知
     *
     * @param subscriber 订阅者
     */
    public void registerCommentEditNotify(Observer<ZoneNotifyVO> subscriber) {
        subscribe(subscriber, typeFilter(3L));
    }

    /**
     * 取消评论编辑刷新通知的订阅
     *
     * @param subscriber 订阅者
     */
    public void unregisterCommentEditNotify(Observer<ZoneNotifyVO> subscriber) {
        unsubscribe(subscriber);
    }

    /**
     * 发布评论编辑刷新通知
     */
    public void notifyCommentEdit(ZoneNotifyVO vo) {
        publish(new PublishData(vo));
    }

    /**
     * 注册评论添加通知
     *
     * @param subscriber 订阅者
     */
    public void registerCommentAddNotify(Observer<ZoneNotifyVO> subscriber) {
        subscribe(subscriber, typeFilter(10L));
    }

    /**
     * 取消评论添加刷新通知的订阅
     *
     * @param subscriber 订阅者
     */
    public void unregisterCommentAddNotify(Observer<ZoneNotifyVO> subscriber) {
        unsubscribe(subscriber);
    }

    /**
     * 发布添加评论推送通知
     */
    public void notifyCommentAdd(ZoneNotifyVO vo) {
        // Overwrites the type on the caller's own object before publishing, so vo.getType()
        // afterwards reads 10 for the caller too. A null vo throws NullPointerException here,
        // before anything is published.
        vo.setType(10);
        publish(new PublishData(vo));
    }

    /**
     * 注册评论删除刷新通知
     *
     * @param subscriber 订阅者
     */
    public void registerCommentDeleteNotify(Observer<ZoneNotifyVO> subscriber) {
        // Code 4. notifyCommentDelete leaves the type to the caller, so the object must already
        // carry 4 to reach these observers.
        subscribe(subscriber, typeFilter(4L));

    }

    /**
     * 取消评论删除刷新通知的订阅
     *
     * @param subscriber 订阅者
     */
    public void unregisterCommentDeleteNotify(Observer<ZoneNotifyVO> subscriber) {
        unsubscribe(subscriber);
    }

    /**
     * 发布评论删除刷新通知
     */
    public void notifyCommentDelete(ZoneNotifyVO vo) {
        publish(new PublishData(vo));
    }

    /**
     * 注册添加回复刷新通知
     *
     * @param subscriber 订阅者
     */
    public void registerAddReplyNotify(Observer<ZoneNotifyVO> subscriber) {
        subscribe(subscriber, typeFilter(5L));
    }

    /**
     * 取消回复刷新通知的订阅
     *
     * @param subscriber 订阅者
     */
    public void unregisterAddReplyNotify(Observer<ZoneNotifyVO> subscriber) {
        unsubscribe(subscriber);
    }

    /**
     * 发布回复刷新通知
     */
    public void notifyAddReplyNotify(ZoneNotifyVO vo) {
        publish(new PublishData(vo));
    }

    /**
     * 注册删除回复刷新通知
     *
     * @param subscriber 订阅者
     */
    public void registerReplyDeleteNotify(Observer<ZoneNotifyVO> subscriber) {
        subscribe(subscriber, typeFilter(6L));
    }

    /**
     * 取消删除回复刷新通知的订阅
     *
     * @param subscriber 订阅者
     */
    public void unregisterReplyDeleteNotify(Observer<ZoneNotifyVO> subscriber) {
        unsubscribe(subscriber);
    }

    /**
     * 发布回复刷新删除通知
     */
    public void notifyReplyDelete(ZoneNotifyVO vo) {
        publish(new PublishData(vo));
    }

    /**
     * 注册文章刷新通知
     *
     * @param subscriber 订阅者
     */
    public void registerTopicRefreshNotify(Observer<ZoneNotifyVO> subscriber) {
        subscribe(subscriber, typeFilter(7L));
    }

    /**
     * 取消文章刷新通知的订阅
     *
     * @param subscriber 订阅者
     */
    public void unregisterTopicRefreshNotify(Observer<ZoneNotifyVO> subscriber) {
        unsubscribe(subscriber);
    }

    /**
     * 发布文章刷新通知
     */
    public void notifyTopicRefresh(ZoneNotifyVO vo) {
        publish(new PublishData(vo));
    }


    /**
     * 作业批改成功通知
     *
     * @param subscriber 订阅者
     */
    public void registerAssignmentHandleSuccessNotify(Observer<ZoneNotifyVO> subscriber) {
        // Code 8 is the one notifyAssignmentHandleSuccessNotify writes, so these observers get
        // every object published through that method.
        subscribe(subscriber, typeFilter(8L));
    }

    /**
     * 取消作业批改通知的订阅
     *
     * @param subscriber 订阅者
     */
    public void unregisterAssignmentHandleSuccessNotify(Observer<ZoneNotifyVO> subscriber) {
        unsubscribe(subscriber);
    }

    /**
     * 发布作业批改通知
     */
    public void notifyAssignmentHandleSuccessNotify(ZoneNotifyVO vo) {
        // Stamps 8 in place, in the same way as notifyCommentAdd.
        vo.setType(8);
        publish(new PublishData(vo));
    }

    /**
     * 作业置顶成功通知
     *
     * @param subscriber 订阅者
     */
    public void registerTopMakeSuccessNotify(Observer<ZoneNotifyVO> subscriber) {
        subscribe(subscriber, typeFilter(9L));
    }

    /**
     * 取消置顶通知的订阅
     *
     * @param subscriber 订阅者
     */
    public void unregisterTopMakeSuccessNotify(Observer<ZoneNotifyVO> subscriber) {
        unsubscribe(subscriber);
    }

    /**
     * 发布作业置顶成功通知
     */
    public void notifyTopMakeSuccessNotify(ZoneNotifyVO vo) {
        // Stamps 9 so that the object matches observers from registerTopMakeSuccessNotify; like
        // the other stamping methods, it throws on a null vo.
        vo.setType(9);
        publish(new PublishData(vo));
    }

    /**
     * 回复点赞结果通知
     *
     * @param subscriber 订阅者
     */
    public void registerReplyLikeNotify(Observer<ZoneNotifyVO> subscriber) {
        subscribe(subscriber, typeFilter(11L));
    }

    /**
     * 取消回复点赞通知的订阅
     *
     * @param subscriber 订阅者
     */
    public void unregisterReplyLikeNotify(Observer<ZoneNotifyVO> subscriber) {
        unsubscribe(subscriber);
    }

    /**
     * 回复点赞结果通知
     *
     * @param vo 通知数据
     */
    public void notifyReplyLikeNotify(ZoneNotifyVO vo) {
        publish(new PublishData(vo));
    }

    /**
     * 注册关闭按钮通知
     */
    public void registerCloseBtnNotify(Observer<ZoneNotifyVO> subscriber) {
        // Code 12 for close-button observers; notifyCloseBtnNotify relies on the type the caller
        // set.
        subscribe(subscriber, typeFilter(12L));
    }

    /**
     * 取消关闭按钮通知的订阅
     *
     * @param subscriber 订阅者
     */
    public void unregisterCloseBtnNotify(Observer<ZoneNotifyVO> subscriber) {
        unsubscribe(subscriber);
    }

    /**
     * 发布关闭按钮通知
     *
     * @param vo 通知数据
     */
    public void notifyCloseBtnNotify(ZoneNotifyVO vo) {
        publish(new PublishData(vo));
    }

    /**
     * 公告刷新
     */
    public void registerNoticeRefreshNotify(Observer<ZoneNotifyVO> subscriber) {
        subscribe(subscriber, typeFilter(13L));
    }

    /**
     * 取消公告刷新通知的订阅
     *
     * @param subscriber 订阅者
     */
    public void unregisterNoticeRefreshNotify(Observer<ZoneNotifyVO> subscriber) {
        unsubscribe(subscriber);
    }

    /**
     * 公告刷新
     *
     * @param vo 通知数据
     */
    public void notifyNoticeRefresh(ZoneNotifyVO vo) {
        publish(new PublishData(vo));
    }

    /**
     * 公告修改
     */
    public void registerNoticeEditNotify(Observer<ZoneNotifyVO> subscriber) {
        // Notice codes are 13 for refresh, 14 for edit and 15 for delete. A notice-edit object
        // published with type 13 goes to refresh observers instead.
        subscribe(subscriber, typeFilter(14L));
    }

    /**
     * 取消公告修改通知的订阅
     *
     * @param subscriber 订阅者
     */
    public void unregisterNoticeEditNotify(Observer<ZoneNotifyVO> subscriber) {
        unsubscribe(subscriber);
    }

    /**
     * 公告修改
     *
     * @param vo 通知数据
     */
    public void notifyNoticeEdit(ZoneNotifyVO vo) {
        publish(new PublishData(vo));
    }

    /**
     * 公告删除
     */
    public void registerNoticeDeleteNotify(Observer<ZoneNotifyVO> subscriber) {
        subscribe(subscriber, typeFilter(15L));
    }

    /**
     * 取消公告删除通知的订阅
     *
     * @param subscriber 订阅者
     */
    public void unregisterNoticeDeleteNotify(Observer<ZoneNotifyVO> subscriber) {
        unsubscribe(subscriber);
    }

    /**
     * 公告删除
     *
     * @param vo 通知数据
     */
    public void notifyNoticeDelete(ZoneNotifyVO vo) {
        // Last of the publishers that do not set a type: the object reaches notice-delete
        // observers only if its type is already 15.
        publish(new PublishData(vo));
    }

}
