package com.quavivik.ocs.player.common.http;

/**
 * The server's answer: its status (0 success, negative for a failure found on this side, else the
 * HTTP code), its message and its data.
 */
public class HttpResponse<T> {

    public int status = HttpStatus.HTTP_REQUEST_SUCCESS;

    public String message;

    public T data;

    public boolean isSuccess() {
        return status == HttpStatus.HTTP_REQUEST_SUCCESS;
    }
}
