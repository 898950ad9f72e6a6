/*
 * Callback contract for adding or removing a user name and cancelling a search.
 */
package com.quavivik.ralnotor.personal;

public interface OnSyncListener {

    public void addSync(String personUserName);

    public void removeSync( String personUserName);

    public void searchCancel();
}
