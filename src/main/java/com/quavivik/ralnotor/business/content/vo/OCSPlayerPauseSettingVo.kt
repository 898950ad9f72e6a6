/*
 * Immutable setting with one flag, isResetByNewPage, which defaults to false.
 */
package com.quavivik.ralnotor.business.content.vo

data class OCSPlayerPauseSettingVo(val isResetByNewPage: Boolean = false)
