/*
 * Empty serializable class used as the advert payload type in SquareItemVo.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

class SquareAdvertItemVo : Serializable {
}
