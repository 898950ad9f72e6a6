/*
 * Batches incoming messages per conversation. Each message passed to addItem goes into one
 * serialized subject. The stream is grouped by getSubjectId, and each group is buffered by a time
 * window or a count cap. Every non-empty batch reaches the listener with its subject id, on the
 * HJExecutorManager scheduler. shutDown ends the stream, so the constructor must run before
 * addItem and shutDown must come last.
 */
package com.quavivik.ralnotor.business.message;

import com.quavivik.ralnotor.business.message.vo.MessageBuffer;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.model.business.MessageVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.flowables.GroupedFlowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class OptionalMessageBuffer {

    public interface BufferListener {

        void buffer(long id, List<MessageVo> messageVoList);

    }

    private MessageBuffer.BufferListener listener;

    private final int mMaxCount;
    private final long mTimeSpan;
    /**
     * toSerialized lets addItem be called from several threads at once. The subscription is made
     * in the constructor, so no item sent later is missed.
     */
    private Subject<MessageVo> publisher = PublishSubject.<MessageVo>create().toSerialized();

    /**
     * timeSpan is in milliseconds; maxCount caps the size of one batch.
     */
    public OptionalMessageBuffer(long timeSpan, int maxCount, MessageBuffer.BufferListener listener) {
        this.listener = listener;
        mMaxCount = maxCount;
        mTimeSpan = timeSpan;
        // 按会话分组，每组按时间窗口或数量上限批量回调
        publisher
                .toFlowable(BackpressureStrategy.BUFFER)
                .groupBy(new Function<MessageVo, Long>() {
                    @Override
                    public Long apply(MessageVo messageVo) throws Exception {
                        return messageVo.getSubjectId();
                    }
                })
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(HJExecutorManager.executeScheduler())
                .subscribe(new Consumer<GroupedFlowable<Long, MessageVo>>() {
                    @Override
                    public void accept(final GroupedFlowable<Long, MessageVo> longMessageVoGroupedFlowable) throws Exception {
                        // Example with timeSpan 500 and maxCount 20: if 25 messages for subject 7
                        // arrive within one window, a batch of 20 is emitted at once, and the
                        // other 5 follow when the timer fires.
                        longMessageVoGroupedFlowable
                                .buffer(mTimeSpan, TimeUnit.MILLISECONDS, mMaxCount)
                                .subscribe(new Consumer<List<MessageVo>>() {
                                    @Override
                                    public void accept(List<MessageVo> messageVos) throws Exception {
                                        // A window in which no message for this subject arrived
                                        // yields an empty list, which is dropped here.
                                        if (messageVos.size() == 0) {
                                            return;
                                        }
                                        listener.buffer(longMessageVoGroupedFlowable.getKey(), messageVos);
                                    }
                                }, new Consumer<Throwable>() {
                                    // Errors in a group's batches are ignored.
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {

                                    }
                                });
                    }
                });
    }


    public void addItem(List<MessageVo> messages) {
        for (MessageVo messageVo : messages) {
            addItem(messageVo);
        }
    }

    public void addItem(MessageVo messageVo) {
        publisher.onNext(messageVo);
    }

    /**
     * Completing the subject ends every group, which flushes each partly filled buffer. Items sent
     * after this are ignored.
     */
    public void shutDown() {
        publisher.onComplete();
    }
}
