/*
 * Holds a waiting list and a running list of features, shared by a pool of Worker threads that
 * startAll creates. putFeature appends to the waiting list and may wake workers. Each worker calls
 * takeFeature, which blocks on this object's monitor until the waiting list has a feature, then
 * moves its head into the running list. The worker then calls completeFeature on success or
 * rollbackFeature on failure. startAll must run before putFeature, which otherwise throws.
 */
package com.quavivik.bisdk.channel;

import android.util.Log;

import com.quavivik.bisdk.analytics.exception.AnalyticsArgumentException;
import com.quavivik.bisdk.channel.constant.FeatureType;

import java.util.ArrayList;
import java.util.Observer;

/**
 * 统计消息发送的工作通道
 */
public final class SdkChannel
{
	/**
	 * Raised by putFeature and lowered by takeFeature; volatile so getCount can read it without
	 * taking the lock.
	 */
	private volatile int count;

	public final static int MAX_THREAD_POOL_SIZE = 3;

	private ArrayList<Feature> features;

	// all running tasks.
	private ArrayList<Feature> runningFeatures;

	// work threads.
	private Worker[] threadPool;

	// th number of thread, default is MAX_THREAD_POOL_SIZE.
	private int threads;

	// notify message for dealing tasks, system send message to UI.
	private Observer observer;

	/**
	 * A thread count of zero or less falls back to MAX_THREAD_POOL_SIZE, so new SdkChannel(0, o)
	 * runs 3 workers.
	 */
	public SdkChannel(int threads, Observer observer)
	{
		this.observer = observer;
		this.threads = threads;
		if (threads <= 0)
		{
			this.threads = MAX_THREAD_POOL_SIZE;
		}

		features = new ArrayList<Feature>(8);
		runningFeatures = new ArrayList<Feature>(8);
	}

	public void startAll()
	{
		// Later calls keep the existing pool, so workers are started at most once.
		if (threadPool == null)
		{
			threadPool = new Worker[threads];
			for (int i = 0; i < threadPool.length; i++)
			{
				threadPool[i] = new Worker("worker" + i, this);
				// Every worker gets the same observer, which is told about each feature when it
				// finishes.
				threadPool[i].addObserver(observer);
				threadPool[i].start();
			}
		}
	}

	public void stopAll()
	{
		// Requires startAll to have run; with a null pool this for-each throws
		// NullPointerException.
		for (Worker worker : threadPool)
		{
			if (worker != null)
			{
				worker.destoryed();
			}
		}
	}

	public <T extends Feature> void putFeature(T feature)
			throws InterruptedException
	{
		synchronized (this)
		{
			Log.d("SdkChannel", "feature add --" + feature.getClass().getName());

			if (threadPool == null)
			{
				throw new AnalyticsArgumentException(
						"AnalyticsAgent can't init.");
			}
			else
			{
				this.features.add(feature);
				this.count += 1;
				// With 3 workers, a fourth pending feature is added without notifyAll; the list is
				// not empty, so a worker that comes back to takeFeature finds it without waiting.
				if (count > this.threadPool.length)
				{
					return;
				}
				this.notifyAll();
			}
		}
	}

	protected synchronized <T extends Feature> T takeFeature()
			throws InterruptedException
	{
		// A loop rather than an if, because notifyAll wakes every waiting worker and another may
		// have taken the feature first.
		while (this.features.isEmpty())
		{
			this.wait();
		}

		// check running feature's type is CRASH_LOG or LOGS
		for (Feature running : runningFeatures)
		{
			// While a CRASH_LOG or LOGS feature is running, every take returns null and removes
			// nothing, so no other feature starts alongside it.
			if (checkOnlyRun(running.getType()))
			{
				return null;
			}
		}

		this.count -= 1;
		// The head is taken, so features leave in the order they were put.
		Feature feature = this.features.get(0);
		this.features.remove(feature);
		runningFeatures.add(feature);
		return (T) feature;
	}

	protected synchronized <T extends Feature> boolean completeFeature(
			T feature) throws InterruptedException
	{
		// Gives false when the feature was not in the running list.
		if (this.runningFeatures.remove(feature))
		{
			return true;
		}
		else
		{
			return false;
		}

	}

	protected synchronized <T extends Feature> void rollbackFeature(
			T feature) throws InterruptedException
	{

		// 从正在运行队列中删除
		this.runningFeatures.remove(feature);
		// A feature without conditions is dropped after a failure.
		Conditions conditions = feature.getConditions();
		if (conditions == null)
		{
			return;
		}

		// 重试有三次机会
		if (conditions.isRetryable() && conditions.getRetryTimes() < 3)
		{
			// 重新加入等待队列
			this.features.add(feature);
			// A retryable feature with fewer than 3 retries goes back to the tail of the waiting
			// list, behind features already waiting.
			return;
		}

	}

	/**
	 * return the list of waiting features
	 */
	public synchronized ArrayList<Feature> getFeatures()
	{
		// Returns the live list, not a copy, so callers share it with the workers.
		return this.features;
	}

	/**
	 * the count of feature task.
	 */
	public int getCount()
	{
		return count;
	}

	/**
	 * CRASH_LOG and LOGS are the types that must run alone.
	 */
	private boolean checkOnlyRun(FeatureType type)
	{
		return type == FeatureType.CRASH_LOG || type == FeatureType.LOGS;
	}

}
