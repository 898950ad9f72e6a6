/*
 * Holds a single process-wide SquareComponent; the getter returns null until one has been
 * registered.
 */
package com.bytedance.volc.vod.scenekit.component

object SquareComponentFactory {
    private var component: SquareComponent? = null

    fun setSquareComponent(component: SquareComponent) {
        this.component = component
    }

    fun getSquareComponent(): SquareComponent? {
        return component
    }
}
