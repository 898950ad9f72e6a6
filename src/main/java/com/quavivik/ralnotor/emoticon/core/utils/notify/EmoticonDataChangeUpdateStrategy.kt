package com.quavivik.ralnotor.emoticon.core.utils.notify

/**
 * When a view shows a changed group again: at once (FORCE_UPDATE), when the panel opens next
 * (LAZY_UPDATE_NEXT_OPEN), or when the group's page is about to show (LAZY_UPDATE_VIEW_WILL_SHOW).
 */
enum class EmoticonDataChangeUpdateStrategy {
    FORCE_UPDATE,
    LAZY_UPDATE_NEXT_OPEN,
    LAZY_UPDATE_VIEW_WILL_SHOW
}
