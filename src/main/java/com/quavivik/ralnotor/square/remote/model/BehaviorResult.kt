/*
 * Open, Serializable pair of a traceId string and an Int id.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

open class BehaviorResult(val traceId: String, val id: Int): Serializable
