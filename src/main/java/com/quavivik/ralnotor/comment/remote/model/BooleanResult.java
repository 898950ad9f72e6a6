package com.quavivik.ralnotor.comment.remote.model;

import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.http.model.BooleanResponseData;

/**
 * The answer of a request that only succeeds or not: its data node is {"success": true|false}.
 */
public class BooleanResult extends BaseResponseSingleData<BooleanResponseData> {
}
