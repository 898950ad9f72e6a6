/*
 * Base for view-model events; each subclass exposes its payload as value.
 */
package com.quavivik.ralnotor.content.ui.content.viewmodel.data

abstract class ProgramObserverData<T> {
    abstract val value: T
}
