/*
 * Holds one recommended user as a Serializable multi-type list item; follow defaults to 0 when it
 * is not passed.
 */
package com.quavivik.ralnotor.square.remote.model

import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem
import java.io.Serializable

data class RecommandFollower (
	   val avatar : String,
	   val nickName : String,
	   val userId : String,
	   val userName : String,
	   val fansCount : Int,
	   val summary : String,
	   val follow : Int = 0
) : Serializable ,MutiTypeItem
{
	// Every instance reports the same item type constant.
	override fun getItemType(): Int =TYPE_RALNOTOR_RECOMMAND_FOLLOW
}
