/*
 * Gives BaseOCSTask empty onSuccess and onFailure, so subclasses need only supply doInBackground.
 */
package com.quavivik.ocs.playv5.core.task;

public abstract class OCSTask extends BaseOCSTask {

    @Override
    public abstract Object doInBackground() throws Exception;

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onFailure(int code, String message) {

    }
}
