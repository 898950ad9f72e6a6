package com.quavivik.ralnotor.http.model;

import java.util.List;

/**
 * An answer whose data node is a list.
 */
public class BaseResponseListData<T> extends BaseResponseSingleData<List<T>> {

    private static final long serialVersionUID = 1L;
}
