/*
 * Throttles group-message acknowledgements: ackMessage pushes each message into a debounced
 * subject, and a message is acknowledged through the group proxy only once 1000 ms pass with no
 * newer message. start must run first, because ackMessage drops messages while publisher is null.
 * shutdown completes the subject and then sends the last received message directly through the
 * observer.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.util.Log;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.GroupMessageAckProxy;
import com.quavivik.ralnotor.business.logic.object.AckMessage;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.TimeUnit;

public class GroupMessageAckProxyImpl implements GroupMessageAckProxy {
    private static final String TAG = "GroupMessageAck";
    private static GroupMessageAckProxyImpl instance;

    /**
     * Volatile, so a thread calling ackMessage sees the null written by shutdown or the subject
     * created by start.
     */
    private volatile Subject<AckMessage> publisher;

    /**
     * Most recent message passed to ackMessage, kept whether or not the debounce has already
     * emitted it.
     */
    private AckMessage lastMessage;

    /**
     * Only onNext does work: it acknowledges the message's subject id and server message id and
     * logs the time it was sent.
     */
    private Observer<AckMessage> observer = new Observer<AckMessage>() {
        @Override
        public void onSubscribe(Disposable disposable) {

        }

        @Override
        public void onNext(AckMessage ackMessage) {
            if (ackMessage != null) {
                ProxyFactory.getInstance().getGroupProxy().ackGroupMessage(ackMessage.getSubjectId(), ackMessage.getServerMsgId());
                Log.d(TAG, String.format("send ack group[%1$d] msg[%2$d] time[%3$d]",
                        ackMessage.getSubjectId(),
                        ackMessage.getServerMsgId(),
                        System.currentTimeMillis()));
            }
        }

        @Override
        public void onError(Throwable throwable) {

        }

        @Override
        public void onComplete() {

        }
    };


    public synchronized static GroupMessageAckProxy getInstance() {
        if (instance == null) {
            instance = new GroupMessageAckProxyImpl();
        }
        return instance;
    }

    private GroupMessageAckProxyImpl() {
    }

    @Override
    public void start() {
        // A new subject is built only when none exists or the old one has completed; toSerialized
        // lets several threads call onNext safely.
        if (publisher == null || publisher.hasComplete()) {
            publisher = PublishSubject.<AckMessage>create().toSerialized();
            // Example: acks at 0, 300 and 600 ms send a single acknowledgement, for the 600 ms
            // message, at about 1600 ms.
            publisher.debounce(1000, TimeUnit.MILLISECONDS).subscribe(observer);
        }
    }

    @Override
    public void shutdown() {
        publisher.onComplete();
        publisher = null;

        if (lastMessage != null) {
            observer.onNext(lastMessage);
            lastMessage = null;
        }
    }

    @Override
    public void ackMessage(AckMessage message) {
        lastMessage = message;
        // A local copy, so that a concurrent shutdown setting publisher to null cannot cause a
        // null dereference between the check and the call.
        Subject<AckMessage> current = publisher;
        if (current != null) {
            current.onNext(message);
        }
    }
}
