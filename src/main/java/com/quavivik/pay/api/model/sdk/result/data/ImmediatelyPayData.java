/*
 * Holds the form fields, target URL and redirect URL for an immediate payment, each bound to its
 * JSON key by Gson annotations.
 */
package com.quavivik.pay.api.model.sdk.result.data;

import com.google.gson.annotations.SerializedName;
import com.quavivik.pay.api.PayAPI;
import com.quavivik.pay.api.constant.RequestSchema;

import java.io.Serializable;
import java.util.TreeMap;

public class ImmediatelyPayData implements Serializable {

    /**
     * TreeMap keeps form keys in sorted order, so iterating over them gives a stable sequence.
     */
    @SerializedName("formData")
    private TreeMap<String, Object> formData;

    @SerializedName("url")
    private String url;

    /**
     * Default is PayAPI's main URL plus /app/redirect.html, computed whenever the constructor
     * runs, so PayAPI must be usable then; a redirectUrl in the JSON or a setter call replaces it.
     */
    @SerializedName("redirectUrl")
    private String redirectUrl = PayAPI.getInstance().getMainUrl() + RequestSchema.PATH_APP_REDIRECT;

    public TreeMap<String, Object> getFormData() {
        return formData;
    }

    public void setFormData(TreeMap<String, Object> formData) {
        this.formData = formData;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    @Override
    public String toString() {
        return "ImmediatelyPayData{" +
                "formData=" + formData +
                ", url='" + url + '\'' +
                ", redirectUrl='" + redirectUrl + '\'' +
                '}';
    }
}
