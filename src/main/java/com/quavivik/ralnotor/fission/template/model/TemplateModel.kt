/*
 * Describes a whole poster template: its name, preview images, background URL, canvas size and
 * optional text and image element lists. scale() resizes the canvas and passes the same factor to
 * every element, so one call rescales the full layout.
 */
package com.quavivik.ralnotor.fission.template.model

/**
 * 海报模板
 */
data class TemplateModel(var templateId: Int) {

    /**
     * 模板名
     */
    var templateName: String? = null

    /**
     * 模板封面
     */
    var iconImage: String? = null

    /**
     * 模版预览
     */
    var exampleImage: String? = null

    /**
     * 背景图片URL
     */
    var backgroundImage: String = ""

    /**
     * 宽度
     */
    var width: Int = 0

    /**
     * 高度
     */
    var height: Int = 0

    /**
     * 文字
     * 可空
     */
    var textModelList: List<TemplateTextModel>? = null

    /**
     * 图片
     * 可空
     */
    var imageModelList: List<TemplateImageModel>? = null

    /**
     * Null element lists are skipped. Each dimension is truncated separately, so a 375x667 canvas
     * at 0.5 becomes 187x333.
     */
    fun scale(scale: Float) {
        width = (width * scale).toInt()
        height = (height * scale).toInt()
        textModelList?.forEach { it.scale(scale) }
        imageModelList?.forEach { it.scale(scale) }
    }
}
