/*
 * A Runnable that calls beginTask before onWork and endTask after it, so the count shows the task
 * only while it runs. A null counter is replaced by a private one.
 */
package com.quavivik.basejournal.task;

/**
 * 提供可计数的Task
 */
public abstract class CountableTask
	implements
		Runnable
{
	private TaskCounter mTaskCounter;

	public CountableTask(TaskCounter taskCounter)
	{
		mTaskCounter = taskCounter;
		if (mTaskCounter == null)
		{
			mTaskCounter = new TaskCounter();
		}
	}

	@Override
	public void run()
	{
		mTaskCounter.beginTask();
		onWork();
		mTaskCounter.endTask();
	}

	protected TaskCounter getTaskCounter()
	{
		return mTaskCounter;
	}

	protected abstract void onWork();
}
