/*
 * Callback interface that hands a clicked coupon's CouponVo to whoever handles the click.
 */
package com.quavivik.ralnotor.module.discover

import com.quavivik.ralnotor.module.main.vo.CouponVo

interface CouponActionListener {
    fun onItemCLick(vo: CouponVo)
}
