/*
 * Callback type that JournalCenter's HTTP methods accept, adding nothing to RestVolleyCallback.
 */
package com.quavivik.journal.center;

import com.quavivik.restvolley.webapi.RestVolleyCallback;

public abstract class JournalCenterCallback<T> extends RestVolleyCallback<T> {
}
