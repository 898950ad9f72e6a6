/*
 * Pairs a prop count with a logo string.
 */
package com.quavivik.ralnotor.business.tgroup.reward.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class PropsStatisticsVo {
	private int propCnt;
	private String propLogo;
	
	public int getPropCnt() {
		return propCnt;
	}
	public void setPropCnt(int propCnt) {
		this.propCnt = propCnt;
	}
	public String getPropLogo() {
		return propLogo;
	}
	public void setPropLogo(String propLogo) {
		this.propLogo = propLogo;
	}
	
}
