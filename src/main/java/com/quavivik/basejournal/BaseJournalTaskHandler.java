/*
 * Base for journal task handlers that keeps the TaskCounter passed to its constructor and exposes
 * it to subclasses, so they can count their pending work.
 */
package com.quavivik.basejournal;

import com.quavivik.basejournal.task.TaskCounter;

public abstract class BaseJournalTaskHandler
{
	private static final String TAG = "BaseJournalTaskHandler";

	public BaseJournalTaskHandler(TaskCounter taskCounter)
	{
		mTaskCounter = taskCounter;
	}

	private TaskCounter mTaskCounter;

	protected TaskCounter getTaskCounter()
	{
		return mTaskCounter;
	}
}
