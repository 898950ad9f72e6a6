/*
 * Declares one delete of discussion users by discussion id, which returns whether it succeeded.
 */
package com.quavivik.ralnotor.logic;

/**
 * 讨论组用户相关协议接口
 */
public interface DiscussUserProxy {
    boolean deleteDiscussUser(long discussId);
}
