package com.quavivik.ralnotor.business.newwidget

import java.io.Serializable

/**
 * The user's own answer of an answer sheet was committed.
 */
class NewWidgetQuizCommitVo : Serializable {
    var group_id = 0L
    var selected_option = 0
}
