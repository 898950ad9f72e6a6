/*
 * Declares one gold-fetch operation that returns nothing to its caller.
 */
package com.quavivik.hsibusiness.gold

interface IHSGold{

    //获取用户金币数量
    fun fetchUserGold()
}
