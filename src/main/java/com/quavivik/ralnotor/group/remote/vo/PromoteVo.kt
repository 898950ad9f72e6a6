package com.quavivik.ralnotor.group.remote.vo

import java.io.Serializable

/**
 * The promotion of a group, as its edit info carries it ("promote").
 */
class PromoteVo : Serializable
