/*
 * Wraps the list of PropsVo entries.
 */
package com.quavivik.ralnotor.business.tgroup.reward.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.List;

@DoNotStrip
public class PropsDataVo {
	
	/**
	 * This field has package-private access, so classes in this package can read it without the
	 * getter.
	 */
	List<PropsVo> propsList;

	public List<PropsVo> getPropsList() {
		return propsList;
	}

	public void setPropsList(List<PropsVo> propsList) {
		this.propsList = propsList;
	}

}
