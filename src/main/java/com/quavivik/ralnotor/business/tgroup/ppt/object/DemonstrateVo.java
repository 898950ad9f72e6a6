/*
 * Plain bean pairing an integer ppt type with a PptVo, with no checks in its setters.
 */
package com.quavivik.ralnotor.business.tgroup.ppt.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class DemonstrateVo{
	private int pptType;
	private PptVo pptVo;
	
	public int getPptType() {
		return pptType;
	}
	public void setPptType(int pptType) {
		this.pptType = pptType;
	}
	public PptVo getPptVo() {
		return pptVo;
	}
	public void setPptVo(PptVo pptVo) {
		this.pptVo = pptVo;
	}
	
}
