package com.quavivik.account.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A country of the list: its Chinese name and its dialling code.
 */
public class Country {

    @SerializedName("cName")
    private String cName;

    @SerializedName("code")
    private String code;

    public String getcName() {
        return cName;
    }

    public String getCode() {
        return code;
    }
}
