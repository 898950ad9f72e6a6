/*
 * Callback contract reporting a status code and message on success or error.
 */
package com.quavivik.pay.ui;

public interface IndividualCallback {

    void onSuccessed(int status, String msg);

    void onErrored(int status, String msg);
}
