package com.quavivik.account.api.model.resp;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The web login cookie: its name, value, domains and expiry time.
 */
public class AccessTokenTransferResponseData implements Serializable {

    @SerializedName("cookie_name")
    private String cookieName;

    @SerializedName("cookie_value")
    private String cookieValue;

    @SerializedName("cookie_domains")
    private List<String> cookieDomains;

    @SerializedName("expire_at")
    private long expireAt;

    public String getCookieName() {
        return cookieName;
    }

    public String getCookieValue() {
        return cookieValue;
    }

    public List<String> getCookieDomains() {
        return cookieDomains;
    }

    public long getExpireAt() {
        return expireAt;
    }

}
