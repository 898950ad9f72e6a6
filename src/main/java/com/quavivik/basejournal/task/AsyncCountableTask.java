/*
 * A deprecated CountableTask whose run raises the count but never lowers it. The subclass must
 * call endWork once its asynchronous work finishes.
 */
package com.quavivik.basejournal.task;

/**
 * 需要手动维护计数的异步任务
 * 
 * @deprecated
 */
@Deprecated
public abstract class AsyncCountableTask
	extends CountableTask
{

	public AsyncCountableTask(TaskCounter taskCounter)
	{
		super(taskCounter);
	}

	@Override
	public void run()
	{
		getTaskCounter().beginTask();
		onWork();
	}
	
	protected void endWork()
	{
		getTaskCounter().endTask();
	}
}
