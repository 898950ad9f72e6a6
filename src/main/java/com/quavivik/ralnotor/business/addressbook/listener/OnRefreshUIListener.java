/*
 * Refresh callback: onRefresh gets an int flag, REFRESH_FROM_DB (0) or REFRESH_FROM_CACHE (1).
 */
package com.quavivik.ralnotor.business.addressbook.listener;

public interface OnRefreshUIListener {

    public final static int REFRESH_FROM_DB = 0;

    public final static int REFRESH_FROM_CACHE = 1;

    void onRefresh(int flag);
}
