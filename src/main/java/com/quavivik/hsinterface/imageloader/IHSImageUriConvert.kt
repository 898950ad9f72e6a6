package com.quavivik.hsinterface.imageloader

/** Turns the uri that a caller gives into the uri the image loader loads, with its kind. */
interface IHSImageUriConvert {

    enum class URIType {
        HTTP
    }

    class HSURI(val imageUri: String?, val uriType: URIType)

    fun convertUri(imageUri: String?): HSURI
}
