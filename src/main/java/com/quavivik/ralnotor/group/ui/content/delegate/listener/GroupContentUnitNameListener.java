/*
 * Lookup that returns a String name for a given unit id.
 */
package com.quavivik.ralnotor.group.ui.content.delegate.listener;

public interface GroupContentUnitNameListener {
    String getUnitName(long unitId);
}
