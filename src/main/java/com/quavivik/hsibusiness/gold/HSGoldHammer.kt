/*
 * Forwards gold-count fetching to the injected implementation; inject must run before
 * fetchUserGold.
 */
package com.quavivik.hsibusiness.gold

object HSGoldHammer : IHSGold {

    private lateinit var goldImpl: IHSGold


    fun inject(ihsGold: IHSGold){
        goldImpl = ihsGold
    }

    override fun fetchUserGold() {
        goldImpl.fetchUserGold()
    }
}
