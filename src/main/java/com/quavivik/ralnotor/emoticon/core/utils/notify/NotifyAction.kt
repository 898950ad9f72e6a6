package com.quavivik.ralnotor.emoticon.core.utils.notify

/**
 * What EmoticonDataChangeManager tells its listeners: a group changed (its id and an
 * EmoticonDataChangeUpdateStrategy) or groups were added (the groups).
 */
enum class NotifyAction {
    GROUP_UPDATE,
    GROUP_ADD
}
