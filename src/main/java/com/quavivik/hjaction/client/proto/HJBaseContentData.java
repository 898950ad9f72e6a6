/*
 * Defines each payload's framing inputs: command, subcommand and body bytes, possibly null.
 */
package com.quavivik.hjaction.client.proto;

public abstract class HJBaseContentData {
	
	public abstract short getCmd();
	
	public abstract short getSCmd();
	
	public abstract byte[] array();
	
}
