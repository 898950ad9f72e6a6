/*
 * Gson-mapped model of a recommendation response: an AbTest block with the experiment state and a
 * list of ContentRecommendItem entries, each holding a ContentCreatorInfo. Every field carries
 * @SerializedName, so the JSON key stays fixed even if the Java field is renamed. The nested
 * classes are static, so Gson can build them without an outer instance. Beyond accessors, the only
 * logic is AbTest.isAbtestEnable.
 */
package com.quavivik.ralnotor.business.content.vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentRecommendItemListVo {
    /**
     * If abtest is absent from the JSON, Gson leaves this null, so callers must check it before
     * calling isAbtestEnable.
     */
    @SerializedName("abtest")
    private AbTest abtest;
    /**
     * itemList is likewise null, not empty, when the key is missing.
     */
    @SerializedName("itemList")
    private List<ContentRecommendItem> itemList;

    public AbTest getAbtest() {
        return abtest;
    }

    public void setAbtest(AbTest abtest) {
        this.abtest = abtest;
    }

    public List<ContentRecommendItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<ContentRecommendItem> itemList) {
        this.itemList = itemList;
    }

    /**
     * The CONTENT_RECOMMEND_ITEM_TYPE_ constants are String codes; comparing itemType with them
     * needs equals, since a string parsed from JSON is a different object from the literal.
     */
    public static class ContentRecommendItem {

        /**
         * 推荐项类型
         */
        public static final String CONTENT_RECOMMEND_ITEM_TYPE_CONTENT = "IT01";
        public static final String CONTENT_RECOMMEND_ITEM_TYPE_PROGRAMME = "IT02";
        public static final String CONTENT_RECOMMEND_ITEM_TYPE_WEIKE = "IT06";


        /**
         * algoTrack and category are opaque strings kept as received.
         */
        @SerializedName("algoTrack")
        private String algoTrack;
        @SerializedName("category")
        private String category;
        /**
         * Counts default to 0 when their keys are missing, so a 0 cannot be told apart from an
         * absent value.
         */
        @SerializedName("contentCount")
        private int contentCount;
        @SerializedName("coverUrl")
        private String coverUrl;
        @SerializedName("creatorInfo")
        private ContentCreatorInfo creatorInfo;
        @SerializedName("intro")
        private String intro;
        /**
         * itemId is a long, so ids beyond int range parse without loss; when absent it stays 0.
         */
        @SerializedName("itemId")
        private long itemId;
        @SerializedName("itemType")
        private String itemType;
        @SerializedName("playCount")
        private int playCount;
        @SerializedName("subscribeCount")
        private int subscribeCount;
        @SerializedName("title")
        private String title;
        @SerializedName("uvCount")
        private int uvCount;

        public String getAlgoTrack() {
            return algoTrack;
        }

        public void setAlgoTrack(String algoTrack) {
            this.algoTrack = algoTrack;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public int getContentCount() {
            return contentCount;
        }

        public void setContentCount(int contentCount) {
            this.contentCount = contentCount;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public long getItemId() {
            return itemId;
        }

        public void setItemId(long itemId) {
            this.itemId = itemId;
        }

        public String getItemType() {
            return itemType;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public int getPlayCount() {
            return playCount;
        }

        public void setPlayCount(int playCount) {
            this.playCount = playCount;
        }

        public int getSubscribeCount() {
            return subscribeCount;
        }

        public void setSubscribeCount(int subscribeCount) {
            this.subscribeCount = subscribeCount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getUvCount() {
            return uvCount;
        }

        public void setUvCount(int uvCount) {
            this.uvCount = uvCount;
        }

        public ContentCreatorInfo getCreatorInfo() {
            return creatorInfo;
        }

        public void setCreatorInfo(ContentCreatorInfo creatorInfo) {
            this.creatorInfo = creatorInfo;
        }


        /**
         * Creator of a recommended item; Gson fills it from the creatorInfo object, and the field
         * holding it is null when that key is absent.
         */
        public static class ContentCreatorInfo {
            @SerializedName("avatar")
            private String avatar;
            @SerializedName("nickName")
            private String nickName;
            /**
             * userId is a long, matching itemId, while avatar, nickName and userName are kept as
             * raw strings.
             */
            @SerializedName("userId")
            private long userId;
            @SerializedName("userName")
            private String userName;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public long getUserId() {
                return userId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }
    }

    /**
     * Experiment state sent with the list: an abStatus switch plus expAlias and variationAlias
     * strings passed through as received.
     */
    public static class AbTest {

        /**
         * Private, so callers read the on state only through isAbtestEnable.
         */
        private static final int AB_STATUS_YES = 1;
        @SerializedName("abStatus")
        private int abStatus;
        @SerializedName("expAlias")
        private String expAlias;
        @SerializedName("variationAlias")
        private String variationAlias;

        public int getAbStatus() {
            return abStatus;
        }

        public void setAbStatus(int abStatus) {
            this.abStatus = abStatus;
        }

        public String getExpAlias() {
            return expAlias;
        }

        public void setExpAlias(String expAlias) {
            this.expAlias = expAlias;
        }

        public String getVariationAlias() {
            return variationAlias;
        }

        public void setVariationAlias(String variationAlias) {
            this.variationAlias = variationAlias;
        }

        /**
         * True only for abStatus 1: a JSON abStatus of 1 gives true, while 0, a missing key
         * (default 0) or any other code such as 2 gives false.
         */
        public boolean isAbtestEnable() {
            return abStatus == AB_STATUS_YES ;
        }

    }
}
