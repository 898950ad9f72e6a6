/*
 * Offers a lazily created shared entry point for deleting a discussion's stored users by
 * forwarding to the discuss-user DAO.
 */
package com.quavivik.ralnotor.logic.impl;

import com.quavivik.ralnotor.logic.DiscussUserProxy;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;

/**
 * 群聊用户业务接口
 */
public class DiscussUserProxyImpl implements DiscussUserProxy {
	
	private static byte[] lock = new byte[0];	
	private static DiscussUserProxy instance = null;
	
	private DiscussUserProxyImpl() {}
	
	/**
	 * 获取群聊用户业务对象
	 */
	public static DiscussUserProxy getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new DiscussUserProxyImpl();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 删除群聊用户信息
	 * 
	 * @param discussId
	 * 				群聊Id
	 */
	@Override
	public boolean deleteDiscussUser(long discussId) {
		// The boolean is whatever the DAO returns; this layer adds no checks.
		return DaoFactoryUtils.getDiscussUserDao().deleteDiscussUser(discussId);
	}
}
