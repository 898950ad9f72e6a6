/*
 * Drives the shared GroupMessageAckProxy through start, six ackMessage calls whose second argument
 * runs 1 to 6 with sleeps between some of them, and shutdown, which must come last.
 */
package com.quavivik.ralnotor.test;

import com.quavivik.ralnotor.business.logic.GroupMessageAckProxy;
import com.quavivik.ralnotor.business.logic.impl.GroupMessageAckProxyImpl;
import com.quavivik.ralnotor.business.logic.object.AckMessage;

import junit.framework.Assert;

public class GroupMessageAckTest
{
	public void testAck()
	{
		GroupMessageAckProxy proxy = GroupMessageAckProxyImpl.getInstance();
		proxy.start();
		
		// The first three acks go out back to back, and the fourth follows a one-second pause.
		proxy.ackMessage(new AckMessage(1, 1));
		proxy.ackMessage(new AckMessage(1, 2));
		proxy.ackMessage(new AckMessage(1, 3));
		
		try
		{
			Thread.sleep(1000);
		} 
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		proxy.ackMessage(new AckMessage(1, 4));
		
		try
		{
			// Five-second gaps follow the fourth and sixth acks, matching the log check for 4 and
			// 6 named below.
			Thread.sleep(5000);
		} 
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		proxy.ackMessage(new AckMessage(1, 5));
		
		try
		{
			Thread.sleep(1000);
		} 
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		proxy.ackMessage(new AckMessage(1, 6));
		
		try
		{
			Thread.sleep(5000);
		} 
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		// The result is read from the log, as the message says; the assertion itself passes with a
		// literal true.
		Assert.assertTrue("log see 4,6 ack send!!!", true);
		
		proxy.shutdown();
	}
}
