/*
 * Stand-in for the andex Kotlin extensions (com.kotlinthree.andex.component): no registry serves
 * them. Only the extensions the app calls, each doing what its name says over the Android API.
 */
@file:JvmName("ComponentKt")

package com.kotlinthree.andex.component

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun <T : View> Activity.findView(id: Int): T = findViewById(id)

fun Context.getResColor(id: Int): Int = ContextCompat.getColor(this, id)

fun Fragment.getResColor(id: Int): Int = ContextCompat.getColor(requireContext(), id)

fun Context.getResDrawable(id: Int): Drawable? = ContextCompat.getDrawable(this, id)

fun Fragment.getResDrawable(id: Int): Drawable? = ContextCompat.getDrawable(requireContext(), id)

fun Context.toast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
