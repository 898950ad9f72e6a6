package com.ralnotor.module.discuss;

/** The answer to joining the voice chat **/
public interface JoinVoiceCallback {
    void invoke(int errNo, long retCode);

}
