/*
 * Declares the start hook shared by the presenter contracts in this package.
 */
package com.quavivik.ralnotor.live

interface BasePresenter{
    fun start()
}
