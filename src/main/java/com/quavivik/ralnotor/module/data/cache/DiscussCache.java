/*
 * Fills the cache with every discussion the discuss DAO lists, keyed by discussion id; a null list
 * from the DAO leaves the cache unchanged.
 */
package com.quavivik.ralnotor.module.data.cache;

import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.vo.DiscussVo;

import java.util.List;

public class DiscussCache extends Cache<DiscussVo> {

	@Override
	public void loadCache() {
		List<DiscussVo> discuss = DaoFactoryUtils.getDiscussDao()
				.listDiscuss();
		if (discuss != null) {
			for (DiscussVo m : discuss) {
				put(m.getDiscussId(), m);			
			}
		}
	}
}
