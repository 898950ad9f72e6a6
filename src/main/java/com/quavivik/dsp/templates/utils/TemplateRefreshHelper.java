/*
 * Keeps one process-wide instance that groups refresh observers and a finished flag under a string
 * data key. Callers register or unregister observers per key, mark a key finished, and query that
 * flag or the number of observers. clearTemplate drops both the observer list and the flag for a
 * key together.
 */
package com.quavivik.dsp.templates.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TemplateRefreshHelper {

	/**
	 * Volatile so that the double-checked locking in getInstance hands other threads a fully built
	 * instance.
	 */
	private static volatile TemplateRefreshHelper sInstance;

	public static TemplateRefreshHelper getInstance() {
		if (sInstance == null) {
			synchronized (TemplateRefreshHelper.class) {
				if (sInstance == null) {
					sInstance = new TemplateRefreshHelper();
				}
			}
		}
		return sInstance;
	}

	private HashMap<String, List<OnTemplateRefreshObserver>> mHashMap;
	private HashMap<String, Boolean> mFinishStatusMap;

	private TemplateRefreshHelper() {
		mHashMap = new HashMap<String, List<TemplateRefreshHelper.OnTemplateRefreshObserver>>();
		mFinishStatusMap = new HashMap<String, Boolean>();
	}

	public void registerObserver(String datakey, OnTemplateRefreshObserver observer) {
		if (mHashMap == null) {
			mHashMap = new HashMap<String, List<TemplateRefreshHelper.OnTemplateRefreshObserver>>();
		}
		// A list is created on the first registration of a key, and the same observer added twice
		// is stored twice.
		List<OnTemplateRefreshObserver> observerlist = mHashMap.get(datakey);
		if (observerlist == null) {
			observerlist = new ArrayList<TemplateRefreshHelper.OnTemplateRefreshObserver>();
			observerlist.add(observer);
			mHashMap.put(datakey, observerlist);
		} else {
			observerlist.add(observer);
		}
	}

	public void unRegisterObserver(String datakey, OnTemplateRefreshObserver observer) {
		if (mHashMap == null) {
			mHashMap = new HashMap<String, List<TemplateRefreshHelper.OnTemplateRefreshObserver>>();
		}
		List<OnTemplateRefreshObserver> observerlist = mHashMap.get(datakey);
		if (observerlist != null) {
			// List.remove drops only the first matching entry, so an observer registered twice
			// needs two calls.
			observerlist.remove(observer);
		}
	}

	public void onRefresh(String datakey) {
	}

	/**
	 * 设置模板刷新状态
	 */
	public void setTemplateFinished(String dataKey) {
		mFinishStatusMap.put(dataKey, true);
	}

	/**
	 * 查询模板刷新状态
	 */
	public boolean isTemplateFinished(String dataKey) {
		// A key that was never marked finished, or that has been cleared, yields false.
		if (mFinishStatusMap.get(dataKey) != null) {
			return mFinishStatusMap.get(dataKey);
		}
		return false;
	}

	/**
	 * 清除模板刷新状态
	 */
	public boolean clearTemplate(String dataKey) {
		mFinishStatusMap.remove(dataKey);
		mHashMap.remove(dataKey);
		return false;
	}

	/**
	 * 查询当前观察者List大小
	 */
	public int getObserverList(String dataKey) {
		if (mHashMap.get(dataKey) != null) {
			return mHashMap.get(dataKey).size();
		}
		return 0;
	}

	public interface OnTemplateRefreshObserver {
		public void onRefresh();

	}
}
