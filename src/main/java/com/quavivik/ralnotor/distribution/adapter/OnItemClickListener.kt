/*
 * Callbacks for a promoter item row: open details, optionally in edit mode, or share.
 */
package com.quavivik.ralnotor.distribution.adapter

import com.quavivik.ralnotor.model.business.PromotersItemVo

interface OnItemClickListener {
    fun onDetailClick(itemVo: PromotersItemVo,isEdit:Boolean)
    fun onShareClick(itemVo: PromotersItemVo)
}
