/*
 * Identifiers for the now-playing notification channel and notification, shared by
 * NotificationBuilder.
 */
@file:JvmName("NotificationBuilderKt")

package com.quavivik.ralnotor.content.mediasession.notify

const val NOW_PLAYING_CHANNEL = "RalnoTor Channel Id"
const val DEFAULT_CHANNEL_ID = "RalnoTor Channel Id"
const val NOW_PLAYING_NOTIFICATION = 0xb339
const val DEFAULT_CHANNEL_NAME = "RalnoTor"
