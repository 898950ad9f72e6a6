/*
 * A zero-argument callback whose invocation has no effect.
 */
package com.quavivik.ralnotor.group.ui

object GroupPriceNoOpAction : () -> Unit {
    override fun invoke() {}
}
