/*
 * Holds a Gson-mapped review status and failure message, kept Serializable.
 */
package com.quavivik.ralnotor.api.promote.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * <p/>通联的信息
 */
class AllinPayInfo : Serializable {

    @SerializedName(value = "status")
    var status: Int = 0

    @SerializedName(value = "failMsg")
    var failMsg: String? = null


    /**
     * True unless status is 1 or 2; a missing status stays 0 and returns true, as does any other
     * code such as 3.
     */
    fun showAllinInfo() =  !(status == ALLIN_PAY_STATUS_AUDITING || status == ALLIN_PAY_STATUS_AUDIT_SUCCESS)

    companion object {
        const val ALLIN_PAY_STATUS_AUDITING = 1
        const val ALLIN_PAY_STATUS_AUDIT_SUCCESS = 2
    }
}
