package com.quavivik.ralnotor.remote.http;

/**
 * The HTTP method of a web API call that RemoteUtils sends.
 */
public enum HttpRequestType {
    Get,
    Post
}
