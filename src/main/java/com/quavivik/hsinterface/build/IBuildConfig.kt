/*
 * Declares build settings; only the three string properties may be null.
 */
package com.quavivik.hsinterface.build

interface IBuildConfig {

    val isDebug: Boolean

    val applicationID: String?

    val buildType: String?

    val versionCode: Int

    val versionName: String?
}
