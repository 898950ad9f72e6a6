/*
 * Open, Serializable wrapper around a single isSuccess flag.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

open class BooleanResult(val isSuccess: Boolean) : Serializable
