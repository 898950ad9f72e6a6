/*
 * Payment settings item that Gson fills from JSON keys Partner, RsaPrivateKey, PayMethodName and
 * SellerEmail. All four fields are strings and stay null when their key is absent.
 */
package com.quavivik.ralnotor.model.pay;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * 云朵支付配置类
 * 
 */
public class HJPayConfigItemVO implements Serializable {

    private static final long serialVersionUID = -137597891431699201L;

    @SerializedName(value = "Partner")
    private String Partner;
    /**
     * The JSON key "RsaPrivateKey" lands in this field, so getPartnerkey and setPartnerkey read
     * and write that value.
     */
    @SerializedName(value = "RsaPrivateKey")
    private String Partnerkey;
    @SerializedName(value = "PayMethodName")
    private String PayMethodName;
    @SerializedName(value = "SellerEmail")
    private String SellerEmail;

    public String getSellerEmail() {
        return SellerEmail;
    }

    public void setSellerEmail(String sellerEmail) {
        SellerEmail = sellerEmail;
    }

    public String getPayMethodName() {
        return PayMethodName;
    }

    public void setPayMethodName(String payMethodName) {
        PayMethodName = payMethodName;
    }

    /**
     * Returns the value read from the "RsaPrivateKey" key.
     */
    public String getPartnerkey() {
        return Partnerkey;
    }

    public void setPartnerkey(String partnerkey) {
        Partnerkey = partnerkey;
    }

    public String getPartner() {
        return Partner;
    }

    public void setPartner(String partner) {
        Partner = partner;
    }

}
