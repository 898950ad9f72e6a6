/*
 * Broadcasts PublishData events from one serialized subject to registered observers, and gives
 * each observer its own filtered Flowable pipeline. publish feeds the subject. subscribe builds a
 * chain that keeps only items of the subclass's type argument, applies the caller's filters,
 * unwraps the payload and switches threads before calling onNotify. The resulting Disposable is
 * stored per observer in a concurrent map, which blocks a second registration and lets unsubscribe
 * tear the chain down. complete ends the subject for every observer at once.
 */
package com.quavivik.ralnotor.common.rxjava;

import android.util.Log;

import com.quavivik.ralnotor.common.executor.HJExecutorManager;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.reactivestreams.Publisher;

public class ConcurrentPublisher<T extends ConcurrentPublisher.PublishData> {

    static public class PublishData {
        private Object data;

        public PublishData(Object data) {
            this.data = data;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

    private final String TAG = "ConcurrentPublisher";
    /**
     * Serialized so publish may be called from several threads at once, while each subscriber
     * still receives one item at a time.
     */
    private Subject<T> publisher = PublishSubject.<T>create().toSerialized();
    /**
     * Keyed by the observer's equals and hashCode; an entry lives from subscribe until
     * unsubscribe.
     */
    private Map<Observer, Disposable> disposableMap = new ConcurrentHashMap<>();
    private Class<T> clz;

    public ConcurrentPublisher() {
        // Reads the type argument from the subclass declaration: class Bus extends
        // ConcurrentPublisher<MyData> gives clz == MyData.class. Instantiating this class directly
        // yields no ParameterizedType, so the cast throws ClassCastException.
        Type superType = getClass().getGenericSuperclass();
        Type[] type = ((ParameterizedType) superType).getActualTypeArguments();
        clz = (Class<T>) type[0];
    }

    protected Filter<T> classFilter(final Class clz) {
        return new Filter<T>() {
            @Override
            protected boolean accept(T data) {
                // Compares the exact class of the payload, so a payload whose class is a subclass
                // of clz is rejected.
                return clz == data.getData().getClass();
            }
        };
    }

    @SuppressWarnings("unchecked")
    public abstract static class Filter<T> implements Predicate<T> {
        @Override
        public final boolean test(T t) throws Exception {
            return accept(t);
        }
        protected abstract boolean accept(T data);
    }

    public interface Observer<M> {
        void onNotify(M data);
    }

    @SafeVarargs
    public final <M> void subscribe(Observer<M> observer, Filter<T>... filters) {
        // Null schedulers select the defaults chosen in buildSchedulers.
        subscribe(observer, null, null, filters);
    }


    @SafeVarargs
    public final <M> void subscribe(final Observer<M> callBack, Scheduler runOnThread, Scheduler notyfyOnThread, Filter<T>... filters) {
        Disposable oldSub = disposableMap.get(callBack);
        if (oldSub != null) {
            throw new IllegalStateException("observer has already register!!!");
        }
        // BUFFER queues every item while the observer thread falls behind; ofType then drops
        // events that are not instances of clz.
        Flowable flowable = publisher
                .toFlowable(BackpressureStrategy.BUFFER)
                .ofType(clz);
        // Filters are chained in array order, and an item reaches the observer only if every one
        // accepts it; with no filters, all clz events pass.
        for (Filter filter : filters) {
            flowable = flowable.filter(filter);
        }
        Disposable disposable = flowable
                .map(new Function<T, M>() {
                    @Override
                    public M apply(T t) throws Exception {
                        // The cast is unchecked, so a payload of the wrong type surfaces as
                        // ClassCastException only where the observer uses it.
                        return (M) t.getData();
                    }
                })
                .compose(ConcurrentPublisher.<M>buildSchedulers(runOnThread, notyfyOnThread))
                .subscribe(new Consumer<M>() {
                    @Override
                    public void accept(M m) throws Exception {
                        callBack.onNotify(m);
                    }
                });
        disposableMap.put(callBack, disposable);
        Log.d(TAG, "register notify." + disposable.hashCode());
    }

    public void unsubscribe(Observer callBack) {
        if (callBack != null) {
            Disposable disposable = disposableMap.get(callBack);
            if (disposable != null) {
                Log.d(TAG, "unRegisterNotifyPublisher:" + disposable.hashCode());
                // Disposing detaches this chain from the subject; removing the entry lets the same
                // observer subscribe again.
                disposable.dispose();
                disposableMap.remove(callBack);
            }
        }
    }

    public void publish(T data) {
        publisher.onNext(data);
    }


    public void complete() {
        // After this, later publish calls deliver nothing, and the map still holds every
        // registration until unsubscribe is called.
        publisher.onComplete();
    }

    @SuppressWarnings("unchecked")
    private static <Type> FlowableTransformer<Type, Type> buildSchedulers(final Scheduler runOnThread, final Scheduler notifyOnThread) {
        return new FlowableTransformer() {
            @Override
            public Publisher apply(Flowable upstream) {
                // By default, subscription runs on the HJExecutorManager scheduler and onNotify
                // runs on the Android main thread.
                return upstream
                        .subscribeOn(runOnThread == null ? HJExecutorManager.executeScheduler() : runOnThread)
                        .observeOn(notifyOnThread == null ? AndroidSchedulers.mainThread() : notifyOnThread);
            }
        };
    }
}
