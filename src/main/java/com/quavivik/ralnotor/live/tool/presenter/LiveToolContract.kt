/*
 * Presenter contract that requests a group's widgets and submits a quiz answer, both by group id.
 */
package com.quavivik.ralnotor.live.tool.presenter

interface LiveToolContract {

    interface Presenter {

        fun requestNewWidget(groupId: Long)

        fun submitQuizAnswer(groupId: Long, answer: Int)
    }
}
