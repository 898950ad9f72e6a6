package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

/**
 * 小组数据model
 */
data class SmallGroupInfo (val smallGroupId:String, val title: String,val avatar: String,val memberCount: Int,val isJoin:Boolean):
    Serializable
