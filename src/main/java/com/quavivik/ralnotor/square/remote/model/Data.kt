/*
 * Top-level integer type codes, with the positive codes kept apart from a negative block.
 */
package com.quavivik.ralnotor.square.remote.model

const val TYPE_DYNAMIC_PIC = 1
const val TYPE_DYNAMIC_VIDEO = 2
const val TYPE_RALNOTOR_VIDEO = 3
const val TYPE_DYNAMIC_ACTIVITY = 4

/**
 * Codes -100 through -108 are negative, so they cannot collide with codes 1 to 4.
 */
const val TYPE_RALNOTOR_AD = -100
const val TYPE_RALNOTOR_FOLLOW_EMPTY = -101
const val TYPE_RALNOTOR_TITLE = -102
const val TYPE_RALNOTOR_RECOMMAND_FOLLOW = -103
const val TYPE_RALNOTOR_GOOD = -104
const val TYPE_RALNOTOR_DYNAMIC_PARENT_COMMENT = -105
const val TYPE_RALNOTOR_DYNAMIC_CHILD_COMMENT = -106
const val TYPE_RALNOTOR_RECOMMEND_FEATURED = -107
const val TYPE_RALNOTOR_RECOMMEND_CARD = -108
