/*
 * Groups a poster template's text and image elements into separate mutable maps keyed by an Int,
 * plus an ordered list of text bindIds, so callers fill and read these collections directly. The
 * class itself does no sorting or lookup. It only renders the contents for logging and empties all
 * seven collections through clear().
 */
package com.quavivik.ralnotor.fission.template.model

/**
 *
 * 海报模板元素，按类型缓存文字和图片元素数据
 *
 */
class TemplateElementModel {
    /**
     * 文字
     * 必填
     * order map
     */
    var requiredTextModelMap: MutableMap<Int, TemplateTextModel> = mutableMapOf()

    /**
     * 文字
     * 可选文字
     * order map
     */
    var optionalTextModelMap: MutableMap<Int, TemplateTextModel> = mutableMapOf()

    /**
     * 文字
     * order map
     */
    var noneTextModelMap: MutableMap<Int, TemplateTextModel> = mutableMapOf()

    /**
     * 文字元素的bindId
     * 顺序List
     */
    var sortTextBindIdList: MutableList<Int> = mutableListOf()

    /**
     * 图片
     * order map
     */
    var imageModelMap: MutableMap<Int, TemplateImageModel> = mutableMapOf()

    /**
     * 文字
     * map
     */
    var fixedTextModelMap: MutableMap<Int, TemplateTextModel> = mutableMapOf()

    /**
     * 图片
     * order map
     */
    var fixedImageModelMap: MutableMap<Int, TemplateImageModel> = mutableMapOf()

    /**
     * Each element prints through its own data-class toString, which covers only constructor
     * properties. So text and image entries show just their elementType here, not position, text
     * or URL.
     */
    override fun toString(): String {
        return "\nrequiredTextModelMap = $requiredTextModelMap,\n optionalTextModelMap = $optionalTextModelMap" +
                ", \n noneTextModelMap = $noneTextModelMap, \n  sortTextBindIdList = $sortTextBindIdList" +
                ", \n  imageModelMap = $imageModelMap, \n  fixedTextModelMap = $fixedTextModelMap" +
                ", \n fixedImageModelMap = $fixedImageModelMap."
    }

    /**
     * Collections are emptied in place rather than replaced, so any other holder of these same map
     * or list references also sees them empty. Because the fields are vars, whichever map is
     * currently assigned is the one cleared.
     */
    fun clear() {
        requiredTextModelMap.clear()
        optionalTextModelMap.clear()
        noneTextModelMap.clear()
        sortTextBindIdList.clear()
        imageModelMap.clear()
        fixedTextModelMap.clear()
        fixedImageModelMap.clear()
    }

}
