/*
 * Serializable value holder for one attachment: identifier, display name, remote URL, local path,
 * size and expiry time.
 */
package com.quavivik.ralnotor.widget.homework

import java.io.Serializable

class AttachmentInfo(
    var fileId:String = "",
    var fileName:String = "",
    var fileUrl:String = "",
    var filePath:String = "",  // 本地地址
    var fileSize:Long = 0L,
    var expiredTime:Long = EXPIRED
) : Serializable  {

    companion object{
        /**
         * Default for expiredTime.
         */
        const val EXPIRED:Long = -1L
    }

    /**
     * Leaves out fileId and passes an empty string for it to the primary constructor.
     */
    constructor(fileName: String = "",fileUrl: String = "", filePath: String = "",fileSize: Long = 0L, expiredTime: Long = EXPIRED) :
            this("",fileName,fileUrl,filePath,fileSize,expiredTime)

    override fun toString(): String {
        return "AttachmentInfo(fileId='$fileId', fileName='$fileName', fileUrl='$fileUrl', filePath='$filePath', fileSize=$fileSize, expiredTime=$expiredTime)"
    }


}
