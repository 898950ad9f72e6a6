package com.quavivik.account.api.model.resp;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One bound third-party account: its platform and nickname.
 */
public class ThirdPartUserInfoResponseData implements Serializable {

    @SerializedName("third_party")
    private int thirdParty;

    @SerializedName("nick_name")
    private String nickName;

    public int getThirdParty() {
        return thirdParty;
    }

    public String getNickName() {
        return nickName;
    }

}
