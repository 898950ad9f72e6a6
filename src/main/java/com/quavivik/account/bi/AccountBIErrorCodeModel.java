package com.quavivik.account.bi;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * One step of a login that the error report tells of: its node name (cookieFromFrontend,
 * responseFromJSSDK, userInfoFromServer), what went over the network, its address and, for a
 * failed step, what went wrong (errorInfoMap, to which the network probe is added).
 */
public class AccountBIErrorCodeModel {

    @SerializedName("node_name")
    private String nodeName;

    @SerializedName("network_transfer_data")
    private String networkTransferData;

    @SerializedName("url")
    private String url;

    @SerializedName("error_info")
    private HashMap<String, Object> errorInfoMap;

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setNetworkTransferData(String networkTransferData) {
        this.networkTransferData = networkTransferData;
    }

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public HashMap<String, Object> getErrorInfoMap() {
        return errorInfoMap;
    }

    public void setErrorInfoMap(HashMap<String, Object> errorInfoMap) {
        this.errorInfoMap = errorInfoMap;
    }
}
