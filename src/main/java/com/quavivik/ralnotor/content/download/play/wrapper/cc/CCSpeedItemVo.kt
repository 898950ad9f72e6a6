/*
 * One speed option: its icon resource, index and selection flag.
 */
package com.quavivik.ralnotor.content.download.play.wrapper.cc

data class CCSpeedItemVo(val resId: Int, val index: Int, var isSelect: Boolean) {

}
