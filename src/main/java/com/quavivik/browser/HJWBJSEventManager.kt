/*
 * Process-wide registry mapping business names to JS event handlers; null names are ignored, and
 * registering an existing name replaces its handler.
 */
package com.quavivik.browser

object HJWBJSEventManager : IWebBrowserJSEvent {

    private val mJSEvent = mutableMapOf<String?, BaseWebBrowserJSEvent?>()

    override fun registerBusinessJSEvent(name: String?, event: BaseWebBrowserJSEvent?) {
        if (null == name) {
            return
        }
        mJSEvent[name] = event
    }

    override fun unregisterBusinessJSEvent(name: String?) {
        if (null == name) {
            return
        }
        mJSEvent.remove(name)
    }

    override fun getRegisteredBusinessList(): MutableSet<String?> {
        // Returns the map's live key set, so later changes show through.
        return mJSEvent.keys
    }
}
