package com.ralnotor.module.discuss;

/** The answer to leaving the voice chat **/
public interface QuitVoiceCallback {
    void invoke(int errNo, long retCode);

}
