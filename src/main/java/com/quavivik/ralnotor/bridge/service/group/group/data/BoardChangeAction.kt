package com.quavivik.ralnotor.bridge.service.group.group.data

/** What a change of the group's board does with a content: adds it or takes it off. */
enum class BoardChangeAction {
    ADD,
    REMOVE
}
