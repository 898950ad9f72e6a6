package com.quavivik.ralnotor.group.space.remote.model;

import com.quavivik.ralnotor.group.space.remote.model.base.BaseResponseSingleData;
import com.quavivik.ralnotor.group.space.remote.model.vo.TopicListVO;

/**
 * Carries one page of a user's topics as its data.
 */
public class TopicListResult extends BaseResponseSingleData<TopicListVO> {

}
