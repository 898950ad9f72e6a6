/*
 * Lets comment screens tell each other about edits and deletions through one shared publisher. A
 * sender wraps a CommentNotifyVO in PublishData and publishes it. Each register method subscribes
 * an observer with a filter that passes only items whose getType() equals one code. Every notify
 * method therefore sends the same way, and only the type set on the VO decides which observers
 * receive it.
 */
package com.quavivik.ralnotor.comment.notify;

import com.quavivik.ralnotor.comment.constant.CommentConstant;
import com.quavivik.ralnotor.comment.model.CommentNotifyVO;
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher;
import com.quavivik.ralnotor.common.utils.LogUtils;

/**
 * 评论模块 UI之间通信类
 */
public class CommentUINotify extends ConcurrentPublisher<ConcurrentPublisher.PublishData> {

    private final String TAG = "CommentUINotify";

    private static final byte [] lock = new byte[0];
    private static volatile CommentUINotify instance = null;
    private CommentUINotify(){

    };

    /**
     * Double-checked locking: reading the volatile field outside the lock avoids synchronizing
     * once the instance exists, and the second null check inside stops two threads that both saw
     * null from creating two instances.
     */
    public static CommentUINotify getInstance(){
        if(instance == null){
            synchronized(lock){
                if(instance == null){
                    instance = new CommentUINotify();
                }
                return instance;
            }
        }
        return instance;
    }

    /**
     * Builds a filter for one subscription; any payload that is not a CommentNotifyVO is logged
     * and rejected, so such data reaches no observer registered through this class.
     */
    private Filter<PublishData> typeFilter(final long type) {

        return new Filter<PublishData>() {
            @Override
            protected boolean accept(PublishData data) {
                if (data.getData() instanceof CommentNotifyVO) {
                    return type == ((CommentNotifyVO)data.getData()).getType();
                } else {
                    LogUtils.d(TAG, "data.getData() is not instance of CommentNotifyVO");
                    return false;
                }

            }
        };
    }

    // 评论编辑通知
    public void registerCommentEditNotify(Observer<CommentNotifyVO> observer) {
        subscribe(observer, typeFilter(CommentConstant.TYPE_EDIT_COMMENT));
    }

    public void unregisterCommentEditNotify(Observer<CommentNotifyVO> observer) {
        // Unsubscribing takes only the observer and no type, so the three unregister methods do
        // the same thing.
        unsubscribe(observer);
    }

    public void notifyCommentEdit(CommentNotifyVO commentNotifyVO) {
        // Nothing here sets the type, so the caller must set TYPE_EDIT_COMMENT on the VO or edit
        // observers will not receive it; the same holds for the two delete methods below.
        publish(new PublishData(commentNotifyVO));
    }

    // 评论删除通知
    public void registerCommentDeleteNotify(Observer<CommentNotifyVO> observer) {
        subscribe(observer, typeFilter(CommentConstant.TYPE_DELETE_COMMENT));
    }

    public void unregisterCommentDeleteNotify(Observer<CommentNotifyVO> observer) {
        unsubscribe(observer);
    }

    public void notifyCommentDelete(CommentNotifyVO commentNotifyVO) {
        publish(new PublishData(commentNotifyVO));
    }

    // 回复删除通知
    public void registerReplyDeleteNotify(Observer<CommentNotifyVO> observer) {
        subscribe(observer, typeFilter(CommentConstant.TYPE_DELETE_REPLY));
    }

    public void unregisterReplyDeleteNotify(Observer<CommentNotifyVO> observer) {
        unsubscribe(observer);
    }

    public void notifyReplyDelete(CommentNotifyVO commentNotifyVO) {
        publish(new PublishData(commentNotifyVO));
    }
}
