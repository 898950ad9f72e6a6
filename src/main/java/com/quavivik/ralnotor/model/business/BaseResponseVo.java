package com.quavivik.ralnotor.model.business;

/**
 * The business layer's name for the web answer (success, status, message, the data as a JSON
 * string): the same fields as {@link com.quavivik.ralnotor.model.BaseResponseVo}.
 */
public class BaseResponseVo extends com.quavivik.ralnotor.model.BaseResponseVo {
}
