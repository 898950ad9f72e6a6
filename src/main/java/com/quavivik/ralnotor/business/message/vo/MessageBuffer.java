/*
 * Batches incoming MessageVo objects by subject id before passing them to a listener. addItem
 * pushes messages into a serialized PublishSubject. The constructor subscribes to it once, splits
 * the stream by getSubjectId, and for each subject emits a list every 500 ms or as soon as 100
 * messages of that subject have gathered. Non-empty lists go to BufferListener.buffer on the
 * executor scheduler. shutDown completes the subject, so each group's buffer flushes what is
 * pending.
 */
package com.quavivik.ralnotor.business.message.vo;

import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.business.MessageVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.flowables.GroupedFlowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MessageBuffer {

    /**
     * Serialized so that addItem may be called from several threads; a plain PublishSubject
     * requires its onNext calls not to overlap.
     */
    private Subject<MessageVo> publisher = PublishSubject.<MessageVo>create().toSerialized();

    /**
     * Example: 250 messages for one subject arriving at once give lists of 100 and 100, and the
     * last 50 arrive when the time span ends.
     */
    private final long TIME_SPAN = 500;
    private final int MAX_COUNT = 100;

    private BufferListener listener;

    public MessageBuffer(final BufferListener listener) {
        this.listener = listener;
        // Groups messages by subject and hands each group over in batches, by time span or count
        publisher.toFlowable(BackpressureStrategy.BUFFER).groupBy(new Function<MessageVo, Long>() {
            @Override
            public Long apply(MessageVo messageVo) throws Exception {
                // The group key is the subject id, so messages from different subjects never share
                // a list.
                return messageVo.getSubjectId();
            }
        }).subscribeOn(HJExecutorManager.executeScheduler()).observeOn(HJExecutorManager.executeScheduler()).subscribe(new Consumer<GroupedFlowable<Long, MessageVo>>() {
            @Override
            public void accept(final GroupedFlowable<Long, MessageVo> groupedFlowable) throws Exception {
                // One timed buffer runs per subject group, and its timer fires even when no
                // message came in.
                groupedFlowable.buffer(TIME_SPAN, TimeUnit.MILLISECONDS, MAX_COUNT).subscribe(new Consumer<List<MessageVo>>() {
                    @Override
                    public void accept(List<MessageVo> messageVos) throws Exception {

                        // A window that closed with no messages yields an empty list; it is
                        // skipped so the listener sees only real batches.
                        if (messageVos.size() == 0) {
                            return;
                        }

                        listener.buffer(groupedFlowable.getKey(), messageVos);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors, including ones thrown from listener.buffer, are only logged, and
                        // they end this group's subscription.
                        LogUtils.e("MessageBuffer", "MessageBuffer exception:: " + throwable.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Pushes the messages one by one in list order; a null list throws before anything is sent.
     */
    public void addItem(List<MessageVo> messageVos) {
        for (MessageVo msg : messageVos) {
            addItem(msg);
        }
    }

    public void addItem(MessageVo message) {
        publisher.onNext(message);
    }

    /**
     * Messages added after this call are ignored by the completed subject.
     */
    public void shutDown() {
        publisher.onComplete();
    }

    /**
     * Called once per non-empty batch, with the subject id and that subject's messages in arrival
     * order.
     */
    public interface BufferListener {
        void buffer(long key, List<MessageVo> messages);
    }
}
