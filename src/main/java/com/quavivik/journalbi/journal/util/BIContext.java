/*
 * Process-wide holder for the Context that BIAccountUtils reads. The singleton is created lazily
 * with double-checked locking on a volatile field, and its context stays null until setContext is
 * called.
 */
package com.quavivik.journalbi.journal.util;

import android.content.Context;

public class BIContext
{
	private static volatile BIContext sInstance = null;
	private Context mContext;

	public static BIContext getInstance()
	{
		if (sInstance == null)
		{
			synchronized (BIContext.class)
			{
				if (sInstance == null)
				{
					sInstance = new BIContext();
				}
			}
		}
		return sInstance;
	}

	private BIContext()
	{
	}

	public void setContext(Context context)
	{
		mContext = context;
	}

	public Context getContext()
	{
		return mContext;
	}
}
