package com.quavivik.ocs.playv5.listener;

import com.quavivik.ocs.playv5.ui.ele.EleBaseView;

public interface OCSTriggerListener {

	/**
	 * Callback about the trigger view's visibility.
	 */
	void onVisibilityChanged(EleBaseView.ITriggerView view, boolean visible);
}
