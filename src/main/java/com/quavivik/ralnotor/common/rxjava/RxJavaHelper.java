/*
 * Factory methods for ObservableTransformers that set where a stream subscribes and where it
 * delivers, for use with compose. Every helper delegates to SUB_OBE, which skips either operator
 * when its scheduler is null.
 */
package com.quavivik.ralnotor.common.rxjava;

import com.quavivik.ralnotor.common.executor.HJExecutorManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxJavaHelper {
    /**
     * Passing null for both schedulers returns the upstream unchanged, so items arrive on whatever
     * thread emits them.
     */
    public static <T> ObservableTransformer<T, T> SUB_OBE(final Scheduler subScheduler, final Scheduler observerScheduler) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource apply(Observable upstream) {
                if (subScheduler != null){
                    //（不指定的话在发射方的线程执行）
                    upstream = upstream.subscribeOn(subScheduler);
                }

                if (observerScheduler != null){
                    //（不指定的话在发射方的线程执行）
                    upstream = upstream.observeOn(observerScheduler);
                }

               return upstream;
            }
        };
    }
    public static <T> ObservableTransformer<T, T> MAIN_MAIN() {
        return SUB_MAIN(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> IO_MAIN() {
        return SUB_MAIN(Schedulers.io());
    }

    public static <T> ObservableTransformer<T, T> SUB_MAIN(final Scheduler subScheduler) {
        return SUB_OBE(subScheduler, AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same pool as the default worker scheduler in ConcurrentPublisher and delivers
     * results on the Android main thread.
     */
    public static <T> ObservableTransformer<T, T> HJ_MAIN() {
        return SUB_OBE(HJExecutorManager.executeScheduler(), AndroidSchedulers.mainThread());
    }
}
