package com.quavivik.dsp.api.entity;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.RestVolleyModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The DSP server's answer to one ad request (getAd): the ad of one space with its images, ad
 * infos and template.
 */
public class DSPEntity extends RestVolleyModel implements Serializable {

    private static final int STATUS_OK = 0;

    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private DataBean data = new DataBean();

    @Override
    public int successCode() {
        return STATUS_OK;
    }

    @Override
    public int getCode() {
        return status;
    }

    @Override
    public void setCode(int code) {
        status = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        @SerializedName("ad")
        private AD ad;
        @SerializedName("template")
        private String template;
        @SerializedName("creative")
        private Object creative;

        public AD getAd() {
            return ad;
        }

        public void setAd(AD ad) {
            this.ad = ad;
        }

        public String getTemplate() {
            return template;
        }

        public Object getCreative() {
            return creative;
        }

        public static class AD implements Serializable {
            @SerializedName("sid")
            private int sid;
            @SerializedName("req_id")
            private String reqID;
            @SerializedName("is_default")
            private boolean isDefault;
            @SerializedName("a_type")
            private int aType;
            @SerializedName("ad_type")
            private String adType;
            @SerializedName("c_type")
            private int cType;
            @SerializedName("click")
            private int click;
            @SerializedName("target_url")
            private String targetUrl;
            @SerializedName("color")
            private String color;
            @SerializedName("time")
            private int time;
            @SerializedName("img_list")
            private ArrayList<ImgListBean> imgList;
            @SerializedName("ad_info_list")
            private ArrayList<ADInfo> adInfoList;
            @SerializedName("bind_install_app_infos")
            private ArrayList<BindInstallAppInfo> bindInstallAppInfos;

            public int getSid() {
                return sid;
            }

            public String getReqID() {
                return reqID;
            }

            public boolean isIsDefault() {
                return isDefault;
            }

            public int getAType() {
                return aType;
            }

            public String getAdType() {
                return adType;
            }

            public int getCType() {
                return cType;
            }

            public int getClick() {
                return click;
            }

            public String getTargetUrl() {
                return targetUrl;
            }

            public String getColor() {
                return color;
            }

            public int getTime() {
                return time;
            }

            public ArrayList<ImgListBean> getImgList() {
                return imgList;
            }

            public ArrayList<ADInfo> getAdInfoList() {
                return adInfoList;
            }

            public ArrayList<BindInstallAppInfo> getBindInstallAppInfos() {
                return bindInstallAppInfos;
            }

            public static class ADInfo implements Serializable {
                @SerializedName("d0")
                private long activityId;
                @SerializedName("d1")
                private long strategyId;
                @SerializedName("d2")
                private long creativeId;
                @SerializedName("dq")
                private String cost;
                @SerializedName("dz")
                private int strategyType;
                @SerializedName("has_angle")
                private boolean hasAngle;
                @SerializedName("angle_location")
                private Integer angleLocation;

                public long getActivityId() {
                    return activityId;
                }

                public long getStrategyId() {
                    return strategyId;
                }

                public long getCreativeId() {
                    return creativeId;
                }

                public String getCost() {
                    return cost;
                }

                public int getStrategyType() {
                    return strategyType;
                }

                public boolean isHasAngle() {
                    return hasAngle;
                }

                public Integer getAngleLocation() {
                    return angleLocation;
                }
            }

            public static class ImgListBean implements Serializable {
                @SerializedName("url")
                private String url;
                @SerializedName("d10")
                private int resourceID;

                public String getUrl() {
                    return url;
                }

                public int getResourceID() {
                    return resourceID;
                }
            }

            public static class BindInstallAppInfo implements Serializable {
                @SerializedName("content")
                private String content;
                @SerializedName("url")
                private String url;
                @SerializedName("d10")
                private long resourceId;

                public String getContent() {
                    return content;
                }

                public String getUrl() {
                    return url;
                }

                public long getResourceId() {
                    return resourceId;
                }
            }
        }
    }
}
