/*
 * Response wrapper extending BaseVo that carries one SellerInfoDataVo in data, read and written
 * through a getter and setter.
 */
package com.quavivik.ralnotor.model.personal;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.base.BaseVo;

@DoNotStrip
public class SellerInfoVo extends BaseVo {
    /**
     * data
     */
    private SellerInfoDataVo data;

	public SellerInfoDataVo getData() {
		return data;
	}

	public void setData(SellerInfoDataVo data) {
		this.data = data;
	}

}
