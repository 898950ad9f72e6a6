/*
 * Unwraps a single-object response as an RxJava map step. It throws BusinessException code -1 for
 * a null response, or with the server's code and message when the response is not successful.
 */
package com.quavivik.ralnotor.course.common.remote.rxjava.function;

import com.quavivik.ralnotor.course.common.remote.rxjava.exception.BusinessException;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

import io.reactivex.functions.Function;

import java.io.Serializable;

public class RemoteResultFilter<R extends Serializable> implements Function<BaseResponseSingleData<R>, R> {
    @Override
    public R apply(BaseResponseSingleData<R> baseMiddleUserResponse) throws Exception {
        if (baseMiddleUserResponse == null) {
            throw new BusinessException(-1, "result is null");
        }

        if (!baseMiddleUserResponse.isSuccess()) {
            throw new BusinessException(baseMiddleUserResponse.getCode(), baseMiddleUserResponse.getMessage());
        }

        // Data is returned without a null check. If it is null, RxJava 2's map signals a
        // NullPointerException, which BusinessConsumer then reports as code -1.
        return baseMiddleUserResponse.getData();
    }
}
