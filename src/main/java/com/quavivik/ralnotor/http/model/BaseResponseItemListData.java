package com.quavivik.ralnotor.http.model;

/**
 * An answer whose data node is a page of items ({@link BaseItems}).
 */
public class BaseResponseItemListData<T> extends BaseResponseSingleData<BaseItems<T>> {

    private static final long serialVersionUID = 1L;
}
