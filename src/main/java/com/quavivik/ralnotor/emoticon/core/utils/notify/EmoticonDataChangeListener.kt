/*
 * Callbacks through which registered parties learn that emoticon groups were added or that one
 * group's data changed.
 */
package com.quavivik.ralnotor.emoticon.core.utils.notify

import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonGroup

interface EmoticonDataChangeListener {
    fun onAddGroup(vararg emoticonGroup: EmoticonGroup)

    fun onChangeByGroupId(
        groupId: String,
        emoticonDataChangeUpdateStrategy: EmoticonDataChangeUpdateStrategy = EmoticonDataChangeUpdateStrategy.FORCE_UPDATE
    )
}
