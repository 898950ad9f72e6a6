/*
 * Contract through which an internal player controller is handed its control-event listener.
 */
package com.quavivik.ocs.playv5.widget;

import com.quavivik.ocs.playv5.listener.SimpleOCSControlListener;

/**
 * Internal player controller.
 */
public interface OCSInternalController {
    public void bindListener(SimpleOCSControlListener onControlEventListener);
}
