/*
 * Reports that a named variable now holds a new string value.
 */
package com.quavivik.ocs.playv5.listener;

public interface VariableChangedListener {
	void onVariableChanged(String variable, String value);
}
