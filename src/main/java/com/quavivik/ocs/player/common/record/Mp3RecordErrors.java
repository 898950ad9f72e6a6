package com.quavivik.ocs.player.common.record;

/**
 * Why a recording failed.
 */
public enum Mp3RecordErrors {
    ERROR_GET_MIN_BUFFERSIZE,
    ERROR_CREATE_FILE,
    ERROR_REC_START,
    ERROR_AUDIO_RECORD,
    ERROR_AUDIO_ENCODE,
    ERROR_WRITE_FILE,
    ERROR_CLOSE_FILE
}
