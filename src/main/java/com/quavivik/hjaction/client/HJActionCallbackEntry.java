/*
 * Pairs a pending callback with the sequence number, command and sub-command that identify its
 * request, plus a timestamp.
 */
package com.quavivik.hjaction.client;


public class HJActionCallbackEntry
{
    private final int sn;
    private final int cmd;
    private final int subCmd;
    /**
     * The only field that can change after construction, through setTs; the others are final.
     */
    private long ts;
    private final HJActionCallback callback;
    
    public HJActionCallbackEntry(long ts, int sn, int cmd, int subCmd, HJActionCallback callback)
    {
        this.ts = ts;
        this.sn = sn;
        this.cmd = cmd;
        this.subCmd = subCmd;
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
    
    public HJActionCallback getCallback()
    {
        return callback;
    }
    
    public void setTs(long ts)
    {
        this.ts = ts;
    }
    
}
