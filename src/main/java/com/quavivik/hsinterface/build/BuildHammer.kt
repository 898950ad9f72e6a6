/*
 * Answers build settings from an injected IBuildConfig, using fixed release defaults before inject
 * is called or when the delegate returns null for a string; a later inject replaces the delegate.
 */
package com.quavivik.hsinterface.build

class BuildHammer : IBuildConfig {

    private var mBuildConfig: IBuildConfig? = null

    fun inject(buildConfig: IBuildConfig) {
        mBuildConfig = buildConfig
    }

    override val isDebug: Boolean get() = mBuildConfig?.isDebug ?: false
    override val applicationID: String get() = mBuildConfig?.applicationID ?: "com.quavivik.hsinterface"
    override val buildType: String get() = mBuildConfig?.buildType ?: "release"
    override val versionCode: Int get() = mBuildConfig?.versionCode ?: 1
    override val versionName: String get() = mBuildConfig?.versionName ?: "1.0"
}
