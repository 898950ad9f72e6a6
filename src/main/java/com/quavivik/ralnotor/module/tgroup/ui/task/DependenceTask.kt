package com.quavivik.ralnotor.module.tgroup.ui.task

abstract class DependenceTask {

    // Runs the task only once filtering leaves no pending dependence
    fun ready(data: Any?) {
        // Each call can run the task again whenever filtering leaves no dependence.
        filter(data)
        if (!hasDependence()) {
            run()
        }
    }

    abstract fun hasDependence(): Boolean
    abstract fun run()
    abstract fun filter(data: Any?)
}
