/*
 * Models one server response that Gson fills from a single JSON object holding several independent
 * sections about the current user, each mapped by its key to a field of a nested static type. The
 * outer class exposes only getters, so its sections are set by deserialization. A section whose
 * key is missing stays null, except the banner list, which is replaced by an empty list on first
 * read. String getters in the nested types turn null into "", and flags and counts fall back to
 * false or 0 when their keys are absent.
 */
package com.quavivik.ralnotor.module.vo;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.model.personal.SellerSignInfoDataVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Implements Serializable so the parsed result can go through Java serialization, which also needs
 * every non-null section to be serializable; each nested type here declares it.
 */
public class ComposeUserInfo implements Serializable {
    //用户信息组
    @SerializedName("userInfo")
    UserInfo mUserInfo;
    //绑定微信检测
    @SerializedName("checkUserBindWechatInfo")
    CheckUserBindWeChatInfo mCheckUserBindWeChatInfo;

    /**
     * The JSON key is followeCountInfo exactly as written, so renaming the field does not change
     * the mapping, while changing the key string breaks it.
     */
    @SerializedName("followeCountInfo")
    FollowedCountInfo mFollowedCountInfo;

    //判断是否为卖家信息
    @SerializedName("checkUserIsSellerInfo")
    SellerSignInfoDataVo mCheckUserIsSellerInfo;
    //判断活动是否弹出红点
    @SerializedName("activityNotifyRedDotInfo")
    ActivityNotifyRedInfo mActivityNotifyRedInfo;

    @SerializedName("quantitySet")
    QuantitySet mQuantitySet;

    @SerializedName("teacherAtmosphereInfo")
    ArrayList<TeacherAtmosphereInfo> mTeacherAtmosphereInfo;

    @SerializedName("dailySignInfo")
    DailySignInfo mDailySignInfo;

    @SerializedName("meGroupInfo")
    MeGroupInfo mMeGroupInfo;

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public CheckUserBindWeChatInfo getCheckUserBindWeChatInfo() {
        return mCheckUserBindWeChatInfo;
    }

    public FollowedCountInfo getFollowedCountInfo() {
        return mFollowedCountInfo;
    }

    public SellerSignInfoDataVo getCheckUserIsSellerInfo() {
        return mCheckUserIsSellerInfo;
    }

    public ActivityNotifyRedInfo getActivityNotifyRedInfo() {
        return mActivityNotifyRedInfo;
    }

    public QuantitySet getQuantitySet() {
        return mQuantitySet;
    }

    /**
     * Creates and stores an empty list when the key was missing, so callers never get null and
     * every call returns the same list instance; items a caller adds stay in this object.
     */
    public ArrayList<TeacherAtmosphereInfo> getTeacherAtmosphereInfo() {
        if (mTeacherAtmosphereInfo == null) {
            mTeacherAtmosphereInfo = new ArrayList<>();
        }
        return mTeacherAtmosphereInfo;
    }

    public DailySignInfo getDailySignInfo() {
        return mDailySignInfo;
    }

    public MeGroupInfo getMeGroupInfo() {
        return mMeGroupInfo;
    }


    public static class MeGroupInfo implements Serializable {
        @SerializedName("showRedDot")
        boolean showRedDot;

        public boolean isShowRedDot() {
            return showRedDot;
        }

        public void setShowRedDot(boolean showRedDot) {
            this.showRedDot = showRedDot;
        }
    }

    public static class DailySignInfo implements Serializable {
        int continueSignCount;
        boolean hasSignIn;

        public int getContinueSignCount() {
            return continueSignCount;
        }

        public void setContinueSignCount(int continueSignCount) {
            this.continueSignCount = continueSignCount;
        }

        public boolean isHasSignIn() {
            return hasSignIn;
        }

        public void setHasSignIn(boolean hasSignIn) {
            this.hasSignIn = hasSignIn;
        }

        @Override
        public String toString() {
            return "DailySignInfo{" +
                    "continueSignCount=" + continueSignCount +
                    ", hasSignIn=" + hasSignIn +
                    '}';
        }
    }

    /**
     * One banner entry whose fields are also bound by their own names; a missing platformType or
     * bannerType reads as 0.
     */
    public static class TeacherAtmosphereInfo implements Serializable {
        //ID
        String bannerId;
        //横幅图片
        String bannerImg;
        //类型 8：长条形
        int bannerType;
        //字体颜色
        String fontColor;
        //平台类型
        int platformType;

        /**
         * True only when platformType is exactly 3; any other value, including 0 from a missing
         * key, gives false.
         */
        public boolean isPhone() {
            return platformType == 3;
        }

        public boolean isLong() {
            return bannerType == 8;
        }

        /**
         * Returns "" in place of null so callers can pass the result on without a null check;
         * getFontColor below does the same.
         */
        public String getBannerImg() {
            return bannerImg == null ? "" : bannerImg;
        }

        public String getFontColor() {
            return fontColor == null ? "" : fontColor;
        }

        @Override
        public String toString() {
            return "TeacherAtmosphereInfo{" +
                    "bannerId='" + bannerId + '\'' +
                    ", bannerImg='" + bannerImg + '\'' +
                    ", bannerType='" + bannerType + '\'' +
                    ", fountColor='" + fontColor + '\'' +
                    ", platformType=" + platformType +
                    '}';
        }
    }

    /**
     * Counts start at 0, so a section present without these keys reports zero.
     */
    public static class QuantitySet implements Serializable {
        //优惠券数量
        int couponCount = 0;
        //证书数量
        int certificateCount = 0;

        public int getCouponCount() {
            return couponCount;
        }

        public int getCertificateCount() {
            return certificateCount;
        }
    }

    public static class ActivityNotifyRedInfo implements Serializable {
        int isShow;

        /**
         * Only the exact value 1 turns this on; 0, a missing key or any other number such as 2
         * gives false.
         */
        public boolean showActivity() {
            return isShow == 1;
        }

        @Override
        public String toString() {
            return "ActivityNotifyRedInfo{" +
                    "isShow=" + isShow +
                    '}';
        }
    }

    /**
     * Each count and userId stays 0 when its key is missing; the setters let callers change them
     * after parsing.
     */
    public static class FollowedCountInfo implements Serializable {
        //关注人数
        int meFollowedCount = 0;
        //关注Me人数
        int followedMeCount = 0;
        //用户ID
        int userId = 0;

        public int getMeFollowedCount() {
            return meFollowedCount;
        }

        public void setMeFollowedCount(int meFollowedCount) {
            this.meFollowedCount = meFollowedCount;
        }

        public int getFollowedMeCount() {
            return followedMeCount;
        }

        public void setFollowedMeCount(int followedMeCount) {
            this.followedMeCount = followedMeCount;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        @Override
        public String toString() {
            return "FollowedCountInfo{" +
                    "meFollowedCount=" + meFollowedCount +
                    ", followedMeCount=" + followedMeCount +
                    ", userId=" + userId +
                    '}';
        }
    }

    /**
     * Only isFollowed has an accessor here; each boolean field binds to a JSON key of the same
     * name, such as isBind.
     */
    public static class CheckUserBindWeChatInfo implements Serializable {
        String appName;
        //是否已绑定微信
        boolean isBind;
        //是否已关注公众号
        boolean isFollowed;
        //老师是否已关注公众号
        boolean isTeacherFollowed;

        public boolean isFollowed() {
            return isFollowed;
        }
    }

    public static class UserInfo implements Serializable {
        int userId;
        String avatar;
        String userName;
        String nickName;
        String avatarMedalIcon;

        public int getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar == null ? "" : avatar;
        }

        public String getUserName() {
            return userName == null ? "" : userName;
        }

        public String getNickName() {
            return nickName == null ? "" : nickName;
        }

        public String getAvatarMedalIcon() {
            return avatarMedalIcon == null ? "" : avatarMedalIcon;
        }

        /**
         * Compares raw fields, not getter output, so a null avatar and an empty avatar are unequal
         * even though getAvatar returns "" for both.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            UserInfo userInfo = (UserInfo) o;
            return userId == userInfo.userId &&
                    Objects.equals(avatar, userInfo.avatar) &&
                    Objects.equals(userName, userInfo.userName) &&
                    Objects.equals(nickName, userInfo.nickName) &&
                    Objects.equals(avatarMedalIcon, userInfo.avatarMedalIcon);
        }

        @Override
        public int hashCode() {
            // Hashes the same five fields that equals compares, so equal objects get equal hashes
            // as HashMap and HashSet require.
            return Objects.hash(userId, avatar, userName, nickName, avatarMedalIcon);
        }

        @Override
        public String toString() {
            return "UserInfo{" +
                    "userId=" + userId +
                    ", avatar='" + avatar + '\'' +
                    ", userName='" + userName + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", avatarMedalIcon='" + avatarMedalIcon + '\'' +
                    '}';
        }
    }
}
