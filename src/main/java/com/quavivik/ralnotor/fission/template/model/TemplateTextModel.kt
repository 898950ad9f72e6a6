/*
 * Describes one text element of a poster template: its position, size, content, placeholder and
 * styling, with elementType defaulting to 1 (text). scale() resizes its box and font in place.
 */
package com.quavivik.ralnotor.fission.template.model

/**
 *
 *
 * 文字元素
 *
 */
data class TemplateTextModel(
    /**
     * 1-text
     * 2-image
     */
    var elementType: Int = 1
) {

    var bindId: Int? = null
    var description: String? = null
    var dynamic: Int = 0
    var height: Int = 0
    var placeHolder: String? = null
    var text: String? = null
    var textStyle: Set<String>? = null
    var width: Int = 0
    var x: Int = 0
    var y: Int = 0

    //frame style
    var textAlign: String = ""
    var maxLines: Int = 1
    var maxLength: Int = Int.MAX_VALUE
    var textColor: String = "#fff"
    var textSize: Float = 12.0f
    var editable: String = ""

    /**
     * Coordinates and box size truncate to Int, but textSize stays a Float, so 12.0 at 1.5 gives
     * 18.0 while x=5 becomes 7 from 7.5. maxLines and maxLength are left unchanged.
     */
    fun scale(scale: Float) {
        x = (x * scale).toInt()
        y = (y * scale).toInt()
        width = (width * scale).toInt()
        height = (height * scale).toInt()
        textSize *= scale
    }
}
