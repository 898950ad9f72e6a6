package com.quavivik.ralnotor.group.ui.content.model

/**
 * Whether the group is live: NULL until the page knows.
 */
enum class GroupContentLiveStatus {
    NULL,
    LIVING,
    LIVE_END
}
