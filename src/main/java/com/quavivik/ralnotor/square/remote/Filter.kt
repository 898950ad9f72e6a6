package com.quavivik.ralnotor.square.remote

/**
 * Takes a value of type R, or null, and returns one of the same type, or null.
 */
interface Filter<R> {
    fun apply(data: R?): R?
}
