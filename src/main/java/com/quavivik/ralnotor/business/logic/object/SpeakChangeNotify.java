/*
 * Gson-mapped notice that a user's speaking state changed, carrying the affected user id, a speak
 * type and an operate type. Operate.valueOf turns the raw operate code into an enum, so callers
 * can switch on names instead of numbers.
 */
package com.quavivik.ralnotor.business.logic.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class SpeakChangeNotify {
    @Expose
    @SerializedName("operate_type")
    private int operateType;      //操作类型（0为非法操作，1为发言，2为闭麦）
    @Expose
    @SerializedName("speak_type")
    private int speakType;      //说话类型
    @Expose
    @SerializedName("userid")
    private int userId;         //被操作用户ID

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getSpeakType() {
        return speakType;
    }

    public void setSpeakType(int speakType) {
        this.speakType = speakType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Constant order does not set the mapping; valueOf(int) alone decides which code gives which
     * constant.
     */
    public enum Operate {
        unknown,
        open,
        close;

        /**
         * Overloads the built-in valueOf(String); every code other than 1 or 2, including 0 and
         * negatives, yields unknown, so it never throws. For example 2 gives close and 7 gives
         * unknown.
         */
        public static Operate valueOf(int intValue) {
            switch (intValue) {
                case 1:
                    return open;
                case 2:
                    return close;
                default:
                    return unknown;
            }
        }
    }
}
