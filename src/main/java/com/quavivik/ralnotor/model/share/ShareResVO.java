package com.quavivik.ralnotor.model.share;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.ShareCourseDetailVo;

/**
 * 分享配置数据结构
 */
@DoNotStrip
public class ShareResVO extends ShareCourseDetailVo {

	/**
	 * ShareType
	 */
	@SerializedName("ShareType")
	public int shareType;
}
