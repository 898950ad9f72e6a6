/*
 * Extends the HJActionErrorCode codes with one more code for requests attempted without a network
 * connection.
 */
package com.quavivik.ralnotor.remote;

import com.quavivik.hjaction.client.HJActionErrorCode;

public class RemoteErrorCode extends HJActionErrorCode {

    /**
     * 没有网络异常
     */
    public static final int NOT_NETWORK = -20001;

}
