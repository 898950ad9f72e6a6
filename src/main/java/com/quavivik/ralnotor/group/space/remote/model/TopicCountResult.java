package com.quavivik.ralnotor.group.space.remote.model;

import com.quavivik.ralnotor.group.space.remote.model.base.BaseResponseSingleData;
import com.quavivik.ralnotor.group.space.remote.model.vo.TopicCountVO;

/**
 * Carries one TopicCountVO as its data.
 */
public class TopicCountResult extends BaseResponseSingleData<TopicCountVO> {

}
