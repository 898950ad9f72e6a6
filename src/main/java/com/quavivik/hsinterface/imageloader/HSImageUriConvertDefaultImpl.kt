/*
 * Identity converter: returns the given URI unchanged, null included, and tags it as HTTP.
 */
package com.quavivik.hsinterface.imageloader

/**
 * convert实现类默认
 */
class HSImageUriConvertDefaultImpl : IHSImageUriConvert {
    override fun convertUri(imageUri: String?): IHSImageUriConvert.HSURI {
        return IHSImageUriConvert.HSURI(imageUri, IHSImageUriConvert.URIType.HTTP)
    }
}
