/*
 * Holds the medals grouped into lists, one per medal type.
 */
package com.quavivik.ralnotor.model

import java.io.Serializable

class MedalModel : Serializable {
    var medalTypeList : ArrayList<MedalTypeList>? = null
}
