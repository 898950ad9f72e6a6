package com.quavivik.ralnotor.business.newwidget

import java.io.Serializable

/**
 * An answer sheet of the live tools started: its kind, the number of options, the right one,
 * the user's choice (0 none yet) and its status (2 ended).
 */
class NewWidgetAnswerSheetStartVo : Serializable {
    var group_id = 0L
    var quiz_type = 0
    var quiz_subtype = 0
    var option_num = 0
    var right_option = 0
    var mine_selected_option = 0
    var quiz_status = 0
}
