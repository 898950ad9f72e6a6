/*
 * Holds one serializable medal's id, name, icon, validity dates and type.
 */
package com.quavivik.ralnotor.model

import java.io.Serializable

class Medal : Serializable {
    var medalId: Int = 0
    var medalName: String = ""
    var medalIcon: String = ""
    var effectiveBeginDate: String = ""
    var effectiveEndDate: String = ""
    var medalType : Int = 0
    var isAlwaysEffective : Int = 0

    /**
     * For example, 1 or 2 gives true, while 0 or 3 gives false.
     */
    fun isAlwaysEffect(): Boolean{
        return isAlwaysEffective == 1 || isAlwaysEffective == 2  //1,2都是效期内
    }
}
