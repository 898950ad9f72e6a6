package com.quavivik.ralnotor.comment.remote.model.vo

import java.io.Serializable

/**
 * The structured content of a reply made of text alone: the reply API sends it as JSON when the
 * caller gives none.
 */
class StructureContentVO(val content: String) : Serializable
