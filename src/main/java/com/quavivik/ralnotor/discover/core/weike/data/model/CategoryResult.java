package com.quavivik.ralnotor.discover.core.weike.data.model;

import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

import java.util.List;

/** The answer of the short-lesson categories request: the category tree. */
public class CategoryResult extends BaseResponseSingleData<List<CategoryVo>> {
}
