package com.quavivik.ralnotor.business.newwidget

import java.io.Serializable

/**
 * How many users answered an answer sheet and how many were right.
 */
class NewWidgetQuizCommitStatVo : Serializable {
    var group_id = 0L
    var total_num = 0
    var right_num = 0
}
