package com.quavivik.ralnotor.group.space.remote.model;

import com.quavivik.ralnotor.group.space.remote.model.base.BaseResponseSingleData;
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneTopicVO;

/**
 * Carries one page of a zone's topics as its data.
 */
public class ZoneTopicResult extends BaseResponseSingleData<ZoneTopicVO> {

}
