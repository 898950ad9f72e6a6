/*
 * Wraps the list of share request entries sent under the ShareList key.
 */
package com.quavivik.ralnotor.module.share;

import java.util.List;

import o.SerializedName;

public class ShareReqData
{
	@SerializedName(value = "ShareList")
	public List<ShareReqVO> shareList;
}
