/*
 * Holds one pending request as an immutable record of a timestamp, a sequence number, command and
 * sub-command codes, an extra payload of type T, and the callback to notify. Every value is set
 * once in the constructor and then only read through the getters.
 */
package com.quavivik.ralnotor.logic.impl;

import com.quavivik.ralnotor.common.ProxyCallBack;

public class ProxyCallbackEntry<T, T1>
{
	private final long ts;
	
	private final int sn;
	
	private final int cmd;
	
	private final int subCmd;
	
	private final T extObject;
	
	/**
	 * Stored as a raw ProxyCallBack, so the T1 type given to the constructor is not kept by
	 * getCallback.
	 */
	private final ProxyCallBack callback;
	
	public ProxyCallbackEntry(final long ts, final int sn, final int cmd, final int subCmd, final T extObject,
			final ProxyCallBack<T1> callback)
	{
		this.ts = ts;
		this.sn = sn;
		this.cmd = cmd;
		this.subCmd = subCmd;
		this.extObject = extObject;
		this.callback = callback;
	}

	public long getTs()
	{
		return ts;
	}

	public int getSn()
	{
		return sn;
	}

	public int getCmd()
	{
		return cmd;
	}

	public int getSubCmd()
	{
		return subCmd;
	}
	
	public T getExtObject()
	{
		return extObject;
	}
	
	public ProxyCallBack getCallback()
	{
		return callback;
	}
}
