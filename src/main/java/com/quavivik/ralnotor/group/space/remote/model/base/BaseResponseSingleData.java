package com.quavivik.ralnotor.group.space.remote.model.base;

/**
 * An answer of the zone web APIs whose data node is one object: the app's
 * {@link com.quavivik.ralnotor.http.model.BaseResponseSingleData}, under the name that the zone's
 * results extend, so that the comment service's callbacks take them.
 */
public class BaseResponseSingleData<T> extends com.quavivik.ralnotor.http.model.BaseResponseSingleData<T> {

    private static final long serialVersionUID = 1L;
}
