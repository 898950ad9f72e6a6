/*
 * Listens for data changes, singles out the "discover_header" uuid, and takes no action for it or
 * for any other uuid.
 */
package com.quavivik.ralnotor.discover

import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel

class DiscoverHeaderChangeListener : CCDataChangeListener {

    override fun onDataChange(changeModel: DataChangeModel) {
        when (changeModel.uuid) {
            "discover_header" -> {
                // header changes need no handling here
            }
            else -> {

            }
        }
    }
}
