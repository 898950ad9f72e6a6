/*
 * Gson-mapped wrapper holding the optional paper-publishing details of a promotion.
 */
package com.quavivik.ralnotor.api.promote.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Extend : Serializable {
    /**
     * 试卷发布扩展信息
     */
    @SerializedName("paperWorkExtend")
    var paperWorkExtend: PaperWorkExtend? = null
}
