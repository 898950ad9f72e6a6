/*
 * Program states keyed by integer codes, with fromState turning a raw code into a constant.
 */
package com.quavivik.ralnotor.content.ui.content.remote.model

/**
 * 节目状态
 */

enum class ProgramState(val state: Int, val desc: String) {
    FORECAST_STATE(0, "announce"),
    LIVE_START_STATE(10, "live"),
    /**
     * LIVE_END and both review states share the desc "review", so desc cannot tell them apart.
     */
    LIVE_END_STATE(11, "review"),
    REVIEW_FAILED_STATE(20, "review"),
    REVIEW_SUCCESS_STATE(21, "review"),
    UNKNOWN(-1, "")

    ;

    companion object {

        /**
         * Checks the five known codes in turn. Any other code, for example 5, maps to UNKNOWN, and
         * fromState(-1) also gives UNKNOWN.
         */
        fun fromState(state: Int): ProgramState {
            if (state == FORECAST_STATE.state) {
                return FORECAST_STATE
            } else if (state == LIVE_START_STATE.state) {
                return LIVE_START_STATE
            } else if (state == LIVE_END_STATE.state) {
                return LIVE_END_STATE
            } else if (state == REVIEW_FAILED_STATE.state) {
                return REVIEW_FAILED_STATE
            } else if (state == REVIEW_SUCCESS_STATE.state) {
                return REVIEW_SUCCESS_STATE
            } else {
                return ProgramState.UNKNOWN
            }
        }

    }

}
