/*
 * Turns any RxJava error into one onFail(code, message) callback for subclasses. A
 * BusinessException keeps its own code and message; every other throwable is printed and reported
 * as code -1 with the generic server error string from the app resources.
 */
package com.quavivik.ralnotor.course.common.remote.rxjava.consumer;

import com.quavivik.ralnotor.course.common.R;
import com.quavivik.ralnotor.course.common.remote.rxjava.exception.BusinessException;
import com.quavivik.framework.app.RunTimeManager;

import io.reactivex.functions.Consumer;

public abstract class BusinessConsumer implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) throws Exception {
        if (throwable instanceof BusinessException) {
            onFail(((BusinessException) throwable).getErrorCode(), throwable.getMessage());
        } else {
            // Errors that are not BusinessException, including RxJava failures, reach this branch
            // and lose their original message.
            throwable.printStackTrace();
            onFail(-1, RunTimeManager.instance().getApplicationContext().getResources().getString(R.string.common_error_server));
        }
    }

    public abstract void onFail(int errorCode, String message);
}
