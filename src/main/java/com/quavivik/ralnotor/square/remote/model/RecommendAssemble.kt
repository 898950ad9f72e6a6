/*
 * Groups optional banner, talk and ad lists into one Serializable value.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class RecommendAssemble (
	val  bannerList : List<BannerInfo>?,
	val  talkList : List<TalkInfo>?,
	val advList: List<Adv>?
) : Serializable
