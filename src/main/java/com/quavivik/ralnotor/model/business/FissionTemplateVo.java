/*
 * Gson-mapped description of one template: id, name, three image links and a template body string.
 * Gson fills fields by the names in @SerializedName, not by the Java names, so backGroundPic lands
 * in backgroundImgUrl, title in templateName and structContent in template.
 */
package com.quavivik.ralnotor.model.business;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class FissionTemplateVo {
    /**
     * Stays 0 when the JSON lacks templateId, since Gson leaves absent fields at their defaults.
     */
    @SerializedName("templateId")
    private int templateId;
    @SerializedName("backGroundPic")
    private String backgroundImgUrl;//背景图片
    @SerializedName("exampleImgUrl")
    private String exampleImgUrl;//效果图片
    @SerializedName("iconImgUrl")
    private String iconImgUrl;//icon图片
    /**
     * Renaming the Java field does not affect parsing, but changing the annotation string breaks
     * the match with incoming JSON.
     */
    @SerializedName("title")
    private String templateName;
    @SerializedName("structContent")
    private String template;

    public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    public void setBackgroundImgUrl(String backgroundImgUrl) {
        this.backgroundImgUrl = backgroundImgUrl;
    }

    public String getExampleImgUrl() {
        return exampleImgUrl;
    }

    public void setExampleImgUrl(String exampleImgUrl) {
        this.exampleImgUrl = exampleImgUrl;
    }

    public String getIconImgUrl() {
        return iconImgUrl;
    }

    public void setIconImgUrl(String iconImgUrl) {
        this.iconImgUrl = iconImgUrl;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
}
