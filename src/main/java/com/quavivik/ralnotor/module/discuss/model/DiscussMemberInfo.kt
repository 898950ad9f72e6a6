/*
 * Mutable record of one discussion member's nicknames, identity code, avatar, id and joined flag,
 * where joined defaults to true.
 */
package com.quavivik.ralnotor.module.discuss.model

class DiscussMemberInfo(
    var nickName : String = "",
    var identity : Int = 0,
    var avatar : String = "") {

    var id : Long = 0

    var isJoin : Boolean = true
    var gNickName : String = ""
}
