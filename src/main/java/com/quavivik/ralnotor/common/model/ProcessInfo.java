package com.quavivik.ralnotor.common.model;

/**
 * One process of a `top` listing: its pid, cpu share, state, thread count, memory in bytes, user
 * and name.
 */
public class ProcessInfo {
    public int pid;
    public String cpu;
    public String status;
    public String threadsCount;
    public long memory;
    public String uid;
    public String processName;
}
