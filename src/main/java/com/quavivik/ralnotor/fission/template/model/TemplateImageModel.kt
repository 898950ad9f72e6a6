/*
 * Describes one image element of a poster template: its position, size, corner radius and source
 * URL, with elementType defaulting to 2 (image). Data-class equals and hashCode use only
 * elementType.
 */
package com.quavivik.ralnotor.fission.template.model

/**
 *
 * 图片元素
 *
 */
data class TemplateImageModel(
    /**
     * 1-text
     * 2-image
     */
    var elementType: Int = 2,
) {
    var bindId: Int? = null
    var cornerRadius: Int = 0
    var dynamic: Int = 0
    var height: Int = 0
    var width: Int = 0
    var x: Int = 0
    var y: Int = 0
    var url: String = ""

    /**
     * Each value is truncated after multiplying, so x=15 at scale 0.5 becomes 7; repeated calls
     * compound the factor.
     */
    fun scale(scale: Float) {
        x = (x * scale).toInt()
        y = (y * scale).toInt()
        width = (width * scale).toInt()
        height = (height * scale).toInt()
        cornerRadius = (cornerRadius * scale).toInt()
    }
}
