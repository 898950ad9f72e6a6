/*
 * Response wrapper extending BaseVo that carries one SellerSignInfoDataVo in its data field, read
 * and replaced through a getter and setter.
 */
package com.quavivik.ralnotor.model.personal;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.base.BaseVo;

@DoNotStrip
public class SellerSignInfoVo extends BaseVo {
    /**
     * data
     */
    private SellerSignInfoDataVo data;

	public SellerSignInfoDataVo getData() {
		return data;
	}

	public void setData(SellerSignInfoDataVo data) {
		this.data = data;
	}
}
