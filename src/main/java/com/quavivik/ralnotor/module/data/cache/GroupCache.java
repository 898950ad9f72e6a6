/*
 * Fills the group cache from the group DAO, keyed by group id. The map accessor is overridden so
 * every read of the map also logs how many groups are cached.
 */
package com.quavivik.ralnotor.module.data.cache;

import com.quavivik.ralnotor.logic.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.vo.GroupVo;

import java.util.List;
import java.util.Map;

/**
 * 群组缓存
 */
public class GroupCache extends Cache<GroupVo> {

    /**
     * 加载缓存
     */
    @Override
    public void loadCache() {
    	List<GroupVo> groupList = DaoFactoryUtils.getGroupDao().listGroup();
    	// A null list adds nothing, and a repeated group id keeps the later entry.
    	if(groupList != null){
			for (GroupVo groupVo : groupList) {
				put(groupVo.getGroupId(), groupVo);
			}
		}
    	LogUtils.i("启动加载群组缓存 size = " + getCacheMap().size());
    }
    /**
     * 获取群组缓存
     */
    
	@Override
	public Map<Long, GroupVo> getCacheMap() {
		Map<Long, GroupVo> map = super.getCacheMap();
		LogUtils.i("群组缓存个数 = " + map.size());
		return map;
	}
    
}
