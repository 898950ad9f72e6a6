/*
 * Extension that copies a stream into this file, closing both streams; a null stream writes
 * nothing and creates no file.
 */
@file:JvmName("AudioRemoteUtilsKt")

package com.quavivik.ralnotor.audiocomponent.remote

import java.io.File
import java.io.IOException
import java.io.InputStream

@Throws(IOException::class)
fun File.copyInputStreamToFile(inputStream: InputStream?) {
    inputStream?.use { input ->
        this.outputStream().use { output ->
            input.copyTo(output)
        }
    }
}
