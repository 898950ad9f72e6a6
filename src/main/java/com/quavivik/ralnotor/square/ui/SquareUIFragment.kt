package com.quavivik.ralnotor.square.ui

/**
 * Number of items asked for per page by the discover list request.
 */
const val PAGE_SIZE = 20
