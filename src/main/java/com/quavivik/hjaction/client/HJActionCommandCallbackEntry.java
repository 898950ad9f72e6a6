/*
 * Holds one pending command callback together with the cmd, subCmd, sn and ts values it was
 * registered under.
 */
package com.quavivik.hjaction.client;

public class HJActionCommandCallbackEntry {
	
	/**
	 * This is the only field that can change after construction, through setTs; all the others are
	 * fixed when the entry is created.
	 */
	private long ts;
	private final int sn;
	private final int cmd;
	private final int subCmd;
	private final HJActionCommandCallback callback;
	
	public HJActionCommandCallbackEntry(long ts, int sn, int cmd, int subCmd, HJActionCommandCallback callback) {
		super();
		this.ts = ts;
		this.sn = sn;
		this.cmd = cmd;
		this.subCmd = subCmd;
		this.callback = callback;
	}
	
	public long getTs() {
		return ts;
	}
	
	public int getSn() {
		return sn;
	}
	
	public int getCmd() {
		return cmd;
	}
	
	public int getSubCmd() {
		return subCmd;
	}
	
	public HJActionCommandCallback getCallback() {
		return callback;
	}
	
	public void setTs(long ts) {
		this.ts = ts;
	}
}
