/*
 * Callbacks fired by DoubleClick once its interval has passed.
 */
package com.quavivik.ocs.playv5.listener;

import android.view.View;

public interface DoubleClickListener {
	void onSingleClick(View view);
	void onDoubleClick(View view);
}
