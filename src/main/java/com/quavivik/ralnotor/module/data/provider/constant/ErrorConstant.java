/*
 * Numeric error codes for the cache, database and server stages, consecutive from 10000.
 */
package com.quavivik.ralnotor.module.data.provider.constant;

public class ErrorConstant {
     public static final int CACHE_FAILED = 10000;
     public static final int DB_NOT_FOUNT = 10001;
     public static final int SERVER_FAILED = 10002;
}
