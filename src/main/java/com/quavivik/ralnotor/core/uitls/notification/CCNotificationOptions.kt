/*
 * Bundles resource ids NotificationDelegate reads to style notification title, color and icons.
 */
package com.quavivik.ralnotor.core.uitls.notification

data class CCNotificationOptions(
    var appName: Int,
    var themeColor: Int,
    var smallIcon: Int,
    var whiteSmallIcon: Int
)
