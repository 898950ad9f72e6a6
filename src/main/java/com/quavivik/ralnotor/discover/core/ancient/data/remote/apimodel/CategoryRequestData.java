package com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel;

import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model.CategoryData;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

/** The answer of the categories request. */
public class CategoryRequestData extends BaseResponseSingleData<CategoryData> {
}
