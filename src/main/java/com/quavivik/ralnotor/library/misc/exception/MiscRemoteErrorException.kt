/*
 * Unchecked exception that carries a remote status code; its second value also becomes the
 * exception message.
 */
package com.quavivik.ralnotor.library.misc.exception

class MiscRemoteErrorException(val errorCode: Int, val redirectUrl: String?) : RuntimeException(redirectUrl) {
}
