/*
 * Singleton that keeps per-group view objects in the shared group cache up to date, one facet at a
 * time. Most setters share a read-modify-write path: fetch the cached GroupVo or create an empty
 * one, force its id, set one field and put it back, so facets stored earlier survive.
 * setGroupBaseInfo instead merges new base data into whatever it finds, and setIsShowActive goes
 * through it. getGroupIdList reads the cache to list groups whose supportLite() is true.
 */
package com.quavivik.ralnotor.module.data.cache.logic.impl;

import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.data.cache.logic.TGroupCacheProxy;
import com.quavivik.ralnotor.module.tgroup.object.TGroupActiveInfoVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupBaseActiveInfoVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMyselfInfoVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupPowerMapVo;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.vo.GroupVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 群组缓存实现类
 * 
 * 
 */
public class TGroupCacheProxyImpl implements TGroupCacheProxy {

	private static final String TAG = TGroupCacheProxyImpl.class.getSimpleName();

	private static byte[] lock = new byte[0];

	private static TGroupCacheProxy instance = null;

	private TGroupCacheProxyImpl() {

	}

	/**
	 * 获取实例.
	 * 
	 * @return 返回当前实例.
	 */
	public static TGroupCacheProxy getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (null == instance) {
					instance = new TGroupCacheProxyImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public void removeCache(long groupId) {
		LogUtils.d(String.format("清除群组%d缓存", groupId));
		ProxyFactory.getInstance().getTCacheProxy().getGroupCache().remove(groupId);
	}

	@Override
	public void clearCache() {
		ProxyFactory.getInstance().getTCacheProxy().getGroupCache().clear();
	}

	@Override
	public void setGroupBaseInfo(long groupId, GroupVo groupVo) {
		if (groupVo == null) {
			return;
		}
		// The cache is checked first, then the group proxy. Only when both yield nothing is the
		// incoming object itself stored.
		GroupVo cachedGroupVo = ProxyFactory.getInstance().getTCacheProxy().getGroupCache().get(groupId);

		if (cachedGroupVo == null) {
			cachedGroupVo = ProxyFactory.getInstance().getGroupProxy().findGroup(groupId);
		}

		if (cachedGroupVo == null) {
			cachedGroupVo = groupVo;
		} else {
			// An existing object is updated in place from the new data and stored again, rather
			// than being replaced by it.
			cachedGroupVo.updateGroup(groupVo);
		}
		// The id parameter overrides whatever id the object carried, so the entry always matches
		// its cache key.
		cachedGroupVo.setGroupId(groupId);

		ProxyFactory.getInstance().getTCacheProxy().getGroupCache().put(groupId, cachedGroupVo);
	}

	@Override
	public void setGroupActiveInfo(long groupId, TGroupActiveInfoVo activeInfoVo) {
		GroupVo groupVo = ProxyFactory.getInstance().getTCacheProxy().getGroupCache().get(groupId);
		if (groupVo == null) {
			groupVo = new GroupVo();
		}
		groupVo.setGroupId(groupId);
		// A null activeInfoVo clears the stored activity info and, further down, turns the
		// activity text off.
		groupVo.setActiveInfoVo(activeInfoVo);
		if(activeInfoVo != null){
			// The base activity record is created when missing, with the group id cast to int, and
			// its status is set to the new active value.
			TGroupBaseActiveInfoVo baseActiveInfoVo = groupVo.getBaseActiveInfo();
			if(baseActiveInfoVo == null){
				baseActiveInfoVo = new TGroupBaseActiveInfoVo();
				baseActiveInfoVo.setGroupId((int)groupId);
				groupVo.setBaseActiveInfo(baseActiveInfoVo);
			}
			baseActiveInfoVo.setStatus(activeInfoVo.getActive());
		}
		// Example: a non-null info whose isLive() is true shows the activity text, while a null
		// info or one that is not live hides it.
		if(activeInfoVo == null || !activeInfoVo.isLive() ){
			groupVo.setIsShowActiveText(false);
		}else {
			groupVo.setIsShowActiveText(true);
		}
		ProxyFactory.getInstance().getTCacheProxy().getGroupCache().put(groupId, groupVo);
	}

	@Override
	public void setGroupBaseActiveInfo(long groupId, TGroupBaseActiveInfoVo baseActiveVo) {
		GroupVo groupVo = ProxyFactory.getInstance().getTCacheProxy().getGroupCache().get(groupId);
		if (groupVo == null) {
			groupVo = new GroupVo();
		}
		groupVo.setGroupId(groupId);
		groupVo.setBaseActiveInfo(baseActiveVo);
		ProxyFactory.getInstance().getTCacheProxy().getGroupCache().put(groupId, groupVo);

	}

	@Override
	public void setGroupMyselfInfo(long groupId, TGroupMyselfInfoVo myselfInfoVo) {
		GroupVo groupVo = ProxyFactory.getInstance().getTCacheProxy().getGroupCache().get(groupId);
		if (groupVo == null) {
			groupVo = new GroupVo();
		}
		groupVo.setGroupId(groupId);
		groupVo.setMyselfInfoVo(myselfInfoVo);
		ProxyFactory.getInstance().getTCacheProxy().getGroupCache().put(groupId, groupVo);

	}

	@Override
	public void setGroupPower1d(long groupId, TGroupPowerMapVo.Power1d power1d) {
		GroupVo groupVo = ProxyFactory.getInstance().getTCacheProxy().getGroupCache().get(groupId);
		if (groupVo == null) {
			groupVo = new GroupVo();
		}
		groupVo.setGroupId(groupId);
		// The existing power map is reused, so setting the one-dimensional power keeps any
		// two-dimensional or show power set earlier.
		TGroupPowerMapVo powerMapVo = groupVo.getPowerMapVo();
		if (powerMapVo == null) {
			powerMapVo = new TGroupPowerMapVo();
		}
		powerMapVo.setPower1d(power1d);
		groupVo.setPowerMapVo(powerMapVo);

		ProxyFactory.getInstance().getTCacheProxy().getGroupCache().put(groupId, groupVo);
	}

	@Override
	public void setGroupPower2d(long groupId, TGroupPowerMapVo.Power2d power2d) {
		GroupVo groupVo = ProxyFactory.getInstance().getTCacheProxy().getGroupCache().get(groupId);
		if (groupVo == null) {
			groupVo = new GroupVo();
		}
		groupVo.setGroupId(groupId);
		// Reusing the power map keeps the one-dimensional and show powers when the two-dimensional
		// one changes.
		TGroupPowerMapVo powerMapVo = groupVo.getPowerMapVo();
		if (powerMapVo == null) {
			powerMapVo = new TGroupPowerMapVo();
		}
		powerMapVo.setPower2d(power2d);
		groupVo.setPowerMapVo(powerMapVo);

		ProxyFactory.getInstance().getTCacheProxy().getGroupCache().put(groupId, groupVo);
	}

	@Override
	public void setGroupShowPower1d(long groupId, TGroupPowerMapVo.Power1d showPower) {
		GroupVo groupVo = ProxyFactory.getInstance().getTCacheProxy().getGroupCache().get(groupId);
		if (groupVo == null) {
			groupVo = new GroupVo();
		}
		groupVo.setGroupId(groupId);
		// Only the show power is replaced; the other powers on an existing map are kept.
		TGroupPowerMapVo powerMapVo = groupVo.getPowerMapVo();
		if (powerMapVo == null) {
			powerMapVo = new TGroupPowerMapVo();
		}
		powerMapVo.setShowPower(showPower);
		groupVo.setPowerMapVo(powerMapVo);
		ProxyFactory.getInstance().getTCacheProxy().getGroupCache().put(groupId, groupVo);
	}

	@Override
	public void setIsShowActive(long groupId, boolean isShowActive) {
		// The group is fetched from the provider proxy instead of the cache. It is then passed
		// through setGroupBaseInfo, so the flag is merged into the cached entry.
		GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId);
		if (groupVo == null) {
			groupVo = new GroupVo();
		}
		groupVo.setGroupId(groupId);
		groupVo.setIsShowActiveText(isShowActive);
		setGroupBaseInfo(groupId, groupVo);
	}

	@Override
	public List<Integer> getGroupIdList() {
		Map<Long, GroupVo> groupVoMap =ProxyFactory.getInstance().getTCacheProxy().getGroupCache().getCacheMap();
		// An empty cache returns null, while a non-empty cache with no matching group returns an
		// empty list.
		if(groupVoMap.size() == 0){
			return null;
		}
		List<Integer> list = new ArrayList<Integer>();
		Iterator<Long> iterator = groupVoMap.keySet().iterator();
		while (iterator.hasNext()) {
			long groupId = iterator.next();
			// A value can be null if its entry was removed during iteration of the concurrent map.
			// Such entries, and groups whose supportLite() is false, are left out.
			GroupVo groupVo = groupVoMap.get(groupId);
			if(groupVo != null && groupVo.supportLite() ){
				list.add((int)groupVo.getGroupId());
			}
			
		}
		return list;
	}

}
