/*
 * Unwraps a paged list response as an RxJava map step, so failures become stream errors instead of
 * values. A null response throws BusinessException code -1, an unsuccessful one keeps the server's
 * code and message, and null data throws code -2.
 */
package com.quavivik.ralnotor.course.common.remote.rxjava.function;

import com.quavivik.ralnotor.course.common.remote.rxjava.exception.BusinessException;
import com.quavivik.ralnotor.http.model.BaseResponseItemListData;

import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.List;

public class RemoteItemListResultFilter<R extends Serializable> implements Function<BaseResponseItemListData<R>, List<R>> {
    @Override
    public List<R> apply(BaseResponseItemListData<R> baseResponseItemListData) throws Exception {
        if (baseResponseItemListData == null) {
            throw new BusinessException(-1, "result is null");
        }

        if (!baseResponseItemListData.isSuccess()) {
            throw new BusinessException(baseResponseItemListData.getCode(), baseResponseItemListData.getMessage());
        }

        if (baseResponseItemListData.getData() == null) {
            throw new BusinessException(-2, "data is empty");
        }

        // Only the data wrapper is checked, so the items list returned here may still be null or
        // empty.
        return baseResponseItemListData.getData().getItems();
    }
}
