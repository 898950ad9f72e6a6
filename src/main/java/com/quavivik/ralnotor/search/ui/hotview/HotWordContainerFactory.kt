/*
 * Builds the container that matches a TYPE. FLOW gives a wrapping chip layout and GRID a
 * two-column grid; both attach to config.rootView when constructed.
 */
package com.quavivik.ralnotor.search.ui.hotview

class HotWordContainerFactory {

    fun create(type: TYPE, config: HotWordContainerConfig): HotWordContainerView {
        return when (type) {
            TYPE.FLOW -> FLowHotWordView(config)
            TYPE.GRID -> GridHotWordView(config)
        }
    }

    enum class TYPE {
        FLOW,
        GRID
    }
}
