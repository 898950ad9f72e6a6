/*
 * Gson-mapped, serializable paper details: question count, id, web and mobile answer addresses,
 * and estimated time; missing numbers stay zero and missing addresses null.
 */
package com.quavivik.ralnotor.api.promote.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PaperWorkExtend : Serializable {
    // 题目的数量
    @SerializedName("questionNum")
    var questionNum: Int = 0
    // 试卷ID
    @SerializedName("paperId")
    var paperId: Long = 0
    // web 的作答地址
    @SerializedName("answerUrlForWeb")
    var answerUrlForWeb: String? = null
    // app 的作答地址
    @SerializedName("answerUrlForMobile")
    var answerUrlForMobile: String? = null
    // 预估时间
    @SerializedName("estimatedTime")
    var estimatedTime: Int = 0
}
