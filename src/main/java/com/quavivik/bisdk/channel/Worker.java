/*
 * A thread that repeatedly takes a feature from its SdkChannel and runs it. It passes the feature
 * to the registered observers, then marks it complete or rolls it back. The channel is held
 * through a SoftReference, so the loop ends once that reference is cleared. destoryed interrupts
 * the thread, drops the observers and sets the flag that the loop checks before each take.
 */
package com.quavivik.bisdk.channel;

import android.util.Log;

import com.quavivik.bisdk.channel.constant.FeatureType;
import com.quavivik.bisdk.channel.constant.NotifyCode;

import java.lang.ref.SoftReference;
import java.util.Observable;
import java.util.Observer;

/**
 * 工作线程，获取检查工作队列，同时处理工作
 */
public class Worker extends Thread
{
	/**
	 * Soft so that this thread does not by itself keep the channel alive; the loop checks for a
	 * cleared reference before each take.
	 */
	private SoftReference<SdkChannel> channel;

	// using for update UI, notify result that current work.
	private Observable observable;

	// flag for whether of the thread stoped.
	private boolean terminated;

	// current featureType.
	private FeatureType featureType;

	public Worker(String name, SdkChannel channel)
	{
		super(name);
		this.channel = new SoftReference<SdkChannel>(channel);
		// Builds the observable here, before SdkChannel.startAll calls addObserver on it.
		init();
	}

	private void init()
	{
		// notifyObservers delivers only after setChanged, which Observable keeps protected.
		this.observable = new Observable()
		{
			@Override
			public void notifyObservers(Object arg)
			{
				setChanged();
				super.notifyObservers(arg);
			}
		};
		this.terminated = false;
	}

	public void run()
	{
		try
		{
			this.execute();
		}
		catch (InterruptedException e)
		{
			// An interrupt while blocked in takeFeature's wait, such as the one from destoryed,
			// ends the thread here.
			e.printStackTrace();
		}
	}

	protected void execute() throws InterruptedException
	{
		while (true)
		{
			// 判断是否停止执行
			if (terminated)
			{
				break;
			}

			if (channel.get() == null)
			{
				break;
			}

			// Cleared before each take, so getFeatureType reports null while the worker is idle or
			// waiting.
			if (this.featureType != null)
			{
				this.featureType = null;
			}

			// 从当前工作队列中获取一个任务
			Feature feature = this.channel.get().<Feature>takeFeature();
			// Null means a CRASH_LOG or LOGS feature is running; the loop asks again at once.
			if (feature == null)
			{
				continue;
			}

			this.featureType = feature.getType();
			
			// 执行当前的工作
			if (feature.execute())
			{
				Log.i("Worker",
						"execute successful by worker:"
								+ getName()
								+ "-"
								+ feature.getType().name()
								+ "-"
								+ channel.get().getCount()
								+ "-{" + feature.toString() + "}");

				// Observers are told before completeFeature, while the feature is still in the
				// running list.
				this.notified(NotifyCode.SUCCESS, "success", feature);
				this.channel.get().completeFeature(feature);
			}
			else
			{
				// notified passes only the feature to observers; the code and message are not
				// delivered.
				this.notified(NotifyCode.ERROR_, "saved failed", feature);
				this.channel.get().rollbackFeature(feature);
			}
		}
	}

	protected void notified(NotifyCode code, Throwable e, Feature f)
	{
		// Takes e.getMessage(), so a null throwable throws NullPointerException here.
		notified(code, e.getMessage(), f);
	}

	protected void notified(NotifyCode code, String message, Feature f)
	{
		// destoryed clears the observable, so a feature that ends after stopAll tells no one.
		Observable observable = this.observable;
		// Reads the field into a local first, so a destoryed call that nulls it between the check
		// and the call cannot cause a NullPointerException.
		if (observable != null)
		{
			observable.notifyObservers(f);
		}
	}

	public void addObserver(Observer observer)
	{
		// Ignores a null observer and any call after destoryed has cleared the observable.
		if (this.observable != null && observer != null)
		{
			this.observable.addObserver(observer);
		}
	}

	public Observable getObservable()
	{
		return observable;
	}

	public void destoryed()
	{
		// Interrupts first, so a worker blocked in takeFeature's wait wakes up instead of waiting
		// for a new feature.
		interrupt();

		if (this.observable != null)
		{
			this.observable.deleteObservers();
			this.observable = null;
		}

		this.terminated = true;
	}

	public FeatureType getFeatureType()
	{
		return featureType;
	}
}
