package com.quavivik.ralnotor.content.ui.content.viewmodel

/**
 * Compile-time constant, so its value is inlined wherever it is used.
 */
const val PROGRAM_VIEW_MODEL_TAG = "ProgramViewModel"
