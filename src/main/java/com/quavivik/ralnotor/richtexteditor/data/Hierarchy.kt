/*
 * Two folding levels: first stage and second stage.
 */
package com.quavivik.ralnotor.richtexteditor.data

enum class Hierarchy {
    FIRST_STAGE,//一级折叠
    SECOND_STAGE//二级折叠
}
