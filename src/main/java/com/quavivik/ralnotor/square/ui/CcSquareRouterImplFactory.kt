/*
 * Creates a new CCSquareRouterImpl on every call, for code that expects a zero-argument router
 * factory.
 */
package com.quavivik.ralnotor.square.ui

import com.quavivik.ralnotor.square.router.CCSquareRouterImpl

class CcSquareRouterImplFactory : () -> CCSquareRouterImpl {
    override fun invoke(): CCSquareRouterImpl {
        return CCSquareRouterImpl()
    }
}
