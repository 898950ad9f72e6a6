/*
 * Carries the Gson-mapped name and page of a WeChat mini program used for sharing.
 */
package com.quavivik.ralnotor.api.promote.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class WXMiniProgramInfo : Serializable {

    @SerializedName(value = "miniProgramInfoName")
    var miniProgramInfoName: String? = null

    @SerializedName(value = "miniProgramInfoPage")
    var miniProgramInfoPage: String? = null


    /**
     * 是否有小程序分享信息
     */
    fun supportWXMiniProgramShare(): Boolean {
        // Both fields must be non-null and non-empty; a name paired with a null page gives false.
        if (miniProgramInfoName.isNullOrEmpty() || miniProgramInfoPage.isNullOrEmpty()) {
            return false
        }
        return true
    }
}
