/*
 * Callback that stores each received GroupPropertyVo on the fragment, replacing the previous
 * value, with no other side effect.
 */
package com.quavivik.ralnotor.group.ui

import com.quavivik.ralnotor.model.business.GroupPropertyVo

class GroupPriceUpdateAction internal constructor(private val fragment: GroupSettingFragment) :
    (GroupPropertyVo) -> Unit {
    override fun invoke(groupPropertyVo: GroupPropertyVo) {
        fragment.mGroupPropertyVo = groupPropertyVo
    }
}
