/*
 * Group cache loaded from the group DAO. Each listed group is refreshed from the group provider
 * when the provider returns data. Every store, including those made during loading, passes through
 * the overridden put, which keeps only groups whose local lite version is above zero.
 */
package com.quavivik.ralnotor.business.data.cache;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.model.business.GroupVo;

import java.util.List;
import java.util.Map;

public class GroupCache extends Cache<GroupVo> {

	@Override
	public void loadCache() {
		List<GroupVo> groupList = DaoFactoryUtils.getGroupDao().listGroup();
		if (groupList != null) {
			for (GroupVo groupVo : groupList) {
				// Makes one provider call per listed group; a null result keeps the DAO copy as it
				// is.
				GroupVo vo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupVo.getGroupId());
				if (vo != null) {
					groupVo.updateGroup(vo);
				}
				// 加到内存中
				put(groupVo.getGroupId(), groupVo);
			}
		}
	}

	@Override
	public Map<Long, GroupVo> getCacheMap() {
		return super.getCacheMap();
	}

	@Override
	public void put(long id, GroupVo value) {
		// Null values and groups with local lite version 0 or below are dropped without notice;
		// for example, a group at version 0 is never stored.
		if(value!=null&&value.getLocalLiteVersion()>0){
			super.put(id, value);
		}
	}

	@Override
	public GroupVo get(long id) {
		return super.get(id);
	}

	@Override
	public void remove(long id) {
		super.remove(id);
	}

}
