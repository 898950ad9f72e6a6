/*
 * Carries an image loading failure as an Exception with its message.
 */
package com.quavivik.hsinterface.common.imageloader

class HJImageLoaderError(exceptionMessage: String) : Exception(exceptionMessage)
