package com.quavivik.ralnotor.fission.template.model

/**
 * What the user (or the page) puts into one element of a template: the text of a text element or
 * the picture url of an image element, found by the element's bindId.
 */
class TemplateBindModel(var bindId: Int) {
    var text: String? = null
    var url: String? = null

    override fun toString(): String = "TemplateBindModel(bindId=$bindId, text=$text, url=$url)"
}
