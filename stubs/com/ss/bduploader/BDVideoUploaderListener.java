// Stand-in for the ByteDance video uploader's listener (com.ss.bduploader, served by no registry),
// written from its caller square/utils/VodUploadManagerV2. onNotify's events as this stand-in
// sends them: 0 done (info holds the video id), 1 progress (parameter: percent), 2 failed (info
// holds the code and message), 8 speed (parameter: bytes per second).
package com.ss.bduploader;

public interface BDVideoUploaderListener {
    void onNotify(int what, long parameter, BDVideoInfo info);

    void onLog(int what, int code, String info);

    /** Asked after a connection failure; 1 means try again (at most {@link BDVideoUploader#MAX_TRIES} tries). */
    int videoUploadCheckNetState(int errorCode, int tryCount);

    /** Stage 1: the file is being sent (parameter: its size); 2: it is sent (parameter: HTTP status). */
    void onUploadVideoStage(int stage, long parameter);

    String getStringFromExtern(int key);
}
