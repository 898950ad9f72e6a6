package com.quavivik.ralnotor.common.rxjava;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * For retryWhen: subscribes again after the delay when the source fails, up to maxRetries times;
 * the failure after the last retry goes on to the subscriber.
 */
public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {

    private final int maxRetries;
    private final long delay;
    private final TimeUnit unit;
    private int retryCount;

    public RetryWithDelay(int maxRetries, long delay, TimeUnit unit) {
        this.maxRetries = maxRetries;
        this.delay = delay;
        this.unit = unit;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                if (++retryCount <= maxRetries) {
                    return Observable.timer(delay, unit);
                }
                return Observable.error(throwable);
            }
        });
    }
}
