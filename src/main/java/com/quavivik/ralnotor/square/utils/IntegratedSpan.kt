package com.quavivik.ralnotor.square.utils

/**
 * The square's name for the edit text's whole-piece span: a topic tag that the publish box steps
 * over and deletes whole.
 */
interface IntegratedSpan : com.jalnovan.chatoyant.view.spedit.span.IntegratedSpan
