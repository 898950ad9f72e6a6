/*
 * Supplies the URI converter to use, substituting the default converter when given null.
 */
package com.quavivik.hsinterface.imageloader

/**
 * 图片魔法转换帮助类
 */
class HSImageConvertHelper{

    companion object {

        fun getReallyConvert(convert: IHSImageUriConvert?): IHSImageUriConvert{
            return convert ?: HSImageUriConvertDefaultImpl()
        }
    }
}
