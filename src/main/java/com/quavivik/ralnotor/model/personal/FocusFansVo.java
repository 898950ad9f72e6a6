/*
 * Response wrapper extending BaseVo whose single data field holds a FocusFansDataVo, exposed
 * through a getter and setter.
 */
package com.quavivik.ralnotor.model.personal;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.base.BaseVo;

@DoNotStrip
public class FocusFansVo extends BaseVo {
	/**
	 * 我的关注或者我的粉丝的数据
	 */
	private FocusFansDataVo data;

	public FocusFansDataVo getData() {
		return data;
	}

	public void setData(FocusFansDataVo data) {
		this.data = data;
	}
}
