/*
 * Stand-in for the andex Kotlin extensions (com.kotlinthree.andex.view): no registry serves them.
 * Only the extension the app calls.
 */
@file:JvmName("ViewKt")

package com.kotlinthree.andex.view

import android.view.View

fun <T : View> View.findView(id: Int): T = findViewById(id)
