/*
 * Connects journal storage to upload. As a store listener, the handler starts an upload each time
 * a store finishes. The upload itself is left to the subclass, which gets the policy fixed at
 * construction through onHandleUploadEvent. Subclasses report each outcome through onUploadSuccess
 * or onUploadFail, and these forward to the optional listener.
 */
package com.quavivik.basejournal.upload;

import com.quavivik.basejournal.BaseJournalTaskHandler;
import com.quavivik.basejournal.store.BaseJournalStoreHandler;
import com.quavivik.basejournal.task.TaskCounter;

import java.io.Serializable;

public abstract class BaseJournalUploadHandler<DATA extends Serializable> extends BaseJournalTaskHandler implements BaseJournalStoreHandler.OnJournalStoreListener<DATA>
{
	private UploadPolicy mUploadPolicy;
	/**
	 * Held as a raw type, so the generic arguments given to onUploadSuccess and onUploadFail reach
	 * the listener unchecked.
	 */
	private OnJournalUploadListener mOnJournalUploadListener;

	public interface OnJournalUploadListener<T extends Serializable, RESULT>
	{
		/**
		 * 数据上传失败
		 * 
		 * @param messageId 消息id
		 * @param userData 用户自定义数据
		 * @param uploadResult 上传结果
		 */
		void onJournalUploadFail(int messageId, T userData, RESULT uploadResult);

		/**
		 * 数据上传成功
		 * 
		 * @param messageId 消息id
		 * @param userData 用户的自定义数据
		 * @param uploadResult 上传结果
		 */
		void onJournalUploadSuccess(int messageId, T userData, RESULT uploadResult);
	}

	/**
	 * 构造方法
	 */
	public BaseJournalUploadHandler(TaskCounter taskCounter, UploadPolicy uploadPolicy, OnJournalUploadListener onJournalUploadListener)
	{
		super(taskCounter);
		mUploadPolicy = uploadPolicy;
		mOnJournalUploadListener = onJournalUploadListener;
	}

	/**
	 * 获取上传策略
	 */
	public UploadPolicy getUploadPolicy()
	{
		return mUploadPolicy;
	}

	/**
	 * 上传数据
	 */
	public void upload()
	{
		// Runs synchronously on the caller's thread with the stored policy; any threading is up to
		// the subclass.
		onHandleUploadEvent(mUploadPolicy);
	}

	/**
	 * 上传成功
	 * 
	 * @param messageId
	 * @param userData
	 * @param uploadResult
	 */
	protected <T extends Serializable, R> void onUploadSuccess(int messageId, T userData, R uploadResult)
	{
		// With a null listener, upload outcomes are silently dropped.
		if (mOnJournalUploadListener != null)
		{
			mOnJournalUploadListener.onJournalUploadSuccess(messageId, userData, uploadResult);
		}
	}

	/**
	 * 上传失败
	 * 
	 * @param messageId
	 * @param userData
	 * @param uploadResult
	 */
	protected <T extends Serializable, R> void onUploadFail(int messageId, T userData, R uploadResult)
	{
		if (mOnJournalUploadListener != null)
		{
			mOnJournalUploadListener.onJournalUploadFail(messageId, userData, uploadResult);
		}
	}

	@Override
	public void onJournalStoreFinished(DATA userData, boolean uploadImmediately)
	{
		// Every finished store triggers an upload whether or not uploadImmediately is set;
		// userData is not passed on.
		upload();
	}

	/**
	 * 处理上传事件
	 * 
	 * @param uploadPolicy
	 */
	protected abstract void onHandleUploadEvent(UploadPolicy uploadPolicy);
}
