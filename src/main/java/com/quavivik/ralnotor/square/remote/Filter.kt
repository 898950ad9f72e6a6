package com.quavivik.ralnotor.square.remote

/**
 * Takes a value of type R and returns one of the same type.
 */
interface Filter<R> {
    fun apply(data: R): R
}
