/*
 * Extension that picks a branch based on whether the receiver is null and returns that branch's
 * result.
 */
@file:JvmName("ToolKt")

package com.ralnotor.support.tool

fun <T, R> T?.nullWork(noNull: (T) -> R, isNull: () -> R): R = if (this != null) noNull(this) else isNull()
