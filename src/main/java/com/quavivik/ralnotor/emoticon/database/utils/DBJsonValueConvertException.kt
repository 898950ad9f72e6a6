/*
 * Exception subclass whose sole constructor requires a message and hands it to Exception.
 */
package com.quavivik.ralnotor.emoticon.database.utils

/**
 * 数据库json类型值转换的异常
 */

class DBJsonValueConvertException : Exception {

    constructor(detailMessage: String) : super(detailMessage) {

    }

}
