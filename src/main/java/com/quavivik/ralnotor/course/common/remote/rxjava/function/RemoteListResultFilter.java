/*
 * Unwraps a response whose data is the list itself, as an RxJava map step. A null response throws
 * BusinessException code -1, an unsuccessful one carries the server's code and message, and null
 * data throws code -2.
 */
package com.quavivik.ralnotor.course.common.remote.rxjava.function;

import com.quavivik.ralnotor.course.common.remote.rxjava.exception.BusinessException;
import com.quavivik.ralnotor.http.model.BaseResponseListData;

import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.List;

public class RemoteListResultFilter<R extends Serializable> implements Function<BaseResponseListData<R>, List<R>> {
    @Override
    public List<R> apply(BaseResponseListData<R> baseResponseListData) throws Exception {
        if (baseResponseListData == null) {
            throw new BusinessException(-1, "result is null");
        }

        if (!baseResponseListData.isSuccess()) {
            throw new BusinessException(baseResponseListData.getCode(), baseResponseListData.getMessage());
        }

        if (baseResponseListData.getData() == null) {
            throw new BusinessException(-2, "data is empty");
        }

        // An empty list is non-null and passes through unchanged, so subscribers must handle the
        // empty case themselves.
        return baseResponseListData.getData();
    }
}
