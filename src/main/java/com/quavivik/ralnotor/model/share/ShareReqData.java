package com.quavivik.ralnotor.model.share;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.List;

/**
 * 客户端提交分享参数结构
 */
@DoNotStrip
public class ShareReqData {

	/**
	 * 分享列表
	 */
	@SerializedName("ShareList")
	public List<ShareReqVO> shareList;
}
