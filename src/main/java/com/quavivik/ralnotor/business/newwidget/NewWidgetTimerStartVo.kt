package com.quavivik.ralnotor.business.newwidget

import java.io.Serializable

/**
 * A timer of the live tools started: its length and the seconds still to run, counted from
 * start_time on the server's clock.
 */
class NewWidgetTimerStartVo : Serializable {
    var group_id = 0L
    var seconds = 0
    var start_time = 0
    var secondsUntilFinish = 0
}
