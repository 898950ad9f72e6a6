/*
 * Wraps one DynamicCommonItem in a var, so holders can swap the item after construction.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class PraiseNewEvent(var itemBean: DynamicCommonItem) : Serializable
