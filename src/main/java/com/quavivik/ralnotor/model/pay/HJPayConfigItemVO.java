package com.quavivik.ralnotor.model.pay;

import java.io.Serializable;

import o.fc;

/**
 * 云朵支付配置类
 * 
 */
public class HJPayConfigItemVO implements Serializable {

    /**
     * Fixed serial version, so stored configs still read back while it stays unchanged.
     */
    private static final long serialVersionUID = -137597891431699201L;

    @fc(ˊ = "Partner")
    private String Partner;
    /**
     * The annotation says RsaPrivateKey, while the field and its accessors use the name
     * Partnerkey.
     */
    @fc(ˊ = "RsaPrivateKey")
    private String Partnerkey;
    @fc(ˊ = "PayMethodName")
    private String PayMethodName;
    @fc(ˊ = "SellerEmail")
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
     * Returns the value stored under the RsaPrivateKey tag. It is null until set.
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
