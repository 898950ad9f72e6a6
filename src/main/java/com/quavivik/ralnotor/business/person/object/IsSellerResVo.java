/*
 * Seller info type with an extra copying constructor.
 */
package com.quavivik.ralnotor.business.person.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.personal.SellerSignInfoDataVo;

@DoNotStrip
public class IsSellerResVo extends SellerSignInfoDataVo {
    public IsSellerResVo() {
    }

    /**
     * Copies business type, seller status, auth and sign from data, which must not be null.
     */
    public IsSellerResVo(SellerSignInfoDataVo data) {
        setBusinessType(data.getBusinessType());
        setSellerStatus(data.getSellerStatus());
        setAuth(data.isAuth());
        setSign(data.isSign());
    }
}
