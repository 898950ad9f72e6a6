/*
 * Small RxJava helpers that run a callback on a chosen scheduler, on the Android main thread, or
 * after a delay. Each helper returns a Disposable that cancels the run if it has not happened yet.
 */
package com.ralnotor.support.tool

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.internal.functions.Functions
import java.util.concurrent.TimeUnit

class Tool {

    companion object {
        fun runOnScheduler(job: () -> Unit, scheduler: Scheduler): Disposable {
            // An empty Observable emits only completion, so the job runs in the onComplete Action
            // on the target scheduler.
            return Observable.empty<Any>()
                    .observeOn(scheduler)
                    .subscribe(Functions.emptyConsumer(),
                            Functions.ON_ERROR_MISSING,
                            Action { job() })
        }

        fun runOnMain(job: () -> Unit): Disposable = runOnScheduler(job, AndroidSchedulers.mainThread())

        /**
         * The default transformer moves completion to the main thread; passing a different
         * transformer replaces that step. For example, runDelay(500, job) runs job on the main
         * thread about 500 ms later.
         */
        @JvmOverloads
        fun runDelay(delay: Long, job: () -> Unit, transformer: ObservableTransformer<Any, Any> = io.reactivex.ObservableTransformer {
            it.observeOn(AndroidSchedulers.mainThread())
        }): Disposable {
            return Observable.empty<Any>()
                    .delay(delay, TimeUnit.MILLISECONDS)
                    .compose(transformer)
                    .subscribe(Functions.emptyConsumer(),
                            Functions.ON_ERROR_MISSING,
                            Action { job() })
        }

        @Deprecated("this inner method is deprecated, use Any.nullWork() instead",
                replaceWith = ReplaceWith("Any.nullWork(noNull, isNull)"))
        /**
         * When data is null, the result of isNull() is returned and noNull is never called.
         */
        fun <T, R> nullWork(data: T?, noNull: (T) -> R, isNull: () -> R): R = if (data != null) noNull(data) else isNull()
    }
}
