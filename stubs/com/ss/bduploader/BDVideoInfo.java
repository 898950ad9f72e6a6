// Stand-in for the ByteDance video uploader's result (com.ss.bduploader, served by no registry),
// written from its callers in square/utils: what a finished upload hands its listener.
package com.ss.bduploader;

public class BDVideoInfo {
    /** The uploaded video's id: the one the upload server answers, else the stored object's key. */
    public String mVideoId;
    /** On a failure: the server's HTTP status, or -1 when no answer came. */
    public long mErrorCode;
    public String mErrorMsg;
}
