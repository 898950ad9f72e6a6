/*
 * Gson maps a JSON notice with keys "operate_type", "speak_type" and "userid" to three ints.
 * Operate turns the raw operate type into an enum.
 */
package com.quavivik.ralnotor.logic.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpeakChangeNotify {

    /**
     * 操作类型
     */
    @Expose
    @SerializedName("operate_type")
    private int operateType;

    /**
     * 语音模式
     */
    @Expose
    @SerializedName("speak_type")
    private int speakType;
    @Expose
    @SerializedName("userid")
    private int userId;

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


    public enum Operate {
        unknown,
        open,  // 打开
        close; // 关闭

        /**
         * Overloads the enum's built-in valueOf(String). 1 gives open, 2 gives close, and any
         * other value, such as 0 or 3, gives unknown. The explicit switch keeps this mapping fixed
         * even if the constants are reordered.
         */
        public static Operate valueOf(int type) {
            switch (type) {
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
