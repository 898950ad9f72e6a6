/*
 * Share result entry: course detail fields inherited from the parent, plus the ShareType integer.
 */
package com.quavivik.ralnotor.module.share;

import com.quavivik.ralnotor.model.ShareCourseDetailVo;

import o.SerializedName;

public class ShareResVO extends ShareCourseDetailVo {

	@SerializedName(value = "ShareType")
	public int shareType;

}
