package com.quavivik.ralnotor.comment.remote.model;

import com.quavivik.ralnotor.http.model.BaseResponseData;

/**
 * The answer to a reply's edit: its callers read only the status and the message.
 */
public class ReplyEditResult extends BaseResponseData {
}
