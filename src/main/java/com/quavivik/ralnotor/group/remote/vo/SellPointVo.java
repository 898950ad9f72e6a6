/*
 * Holds the selectable sell points from getSellPointList: the items key fills dots, and
 * selectedMaxCount comes alongside it in the same response.
 */
package com.quavivik.ralnotor.group.remote.vo;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DoNotStrip public class SellPointVo implements Serializable{

    /**
     * Starts as an empty list, so getDots returns a list when the response has no items key. Gson
     * replaces it with null if the key is present with a null value.
     */
    @SerializedName("items")
    private List<SellPoint> dots = new ArrayList<>();

    @SerializedName("selectedMaxCount")
    private int selectedMaxCount;


    public List<SellPoint> getDots() {
        return dots;
    }

    public void setDots(List<SellPoint> dots) {
        this.dots = dots;
    }

    public int getSelectedMaxCount() {
        return selectedMaxCount;
    }

    public void setSelectedMaxCount(int selectedMaxCount) {
        this.selectedMaxCount = selectedMaxCount;
    }


    public static class SellPoint {
        /**
         * Values of optionStatus; the field is a plain int, so anything other than 0 or 1 from the
         * server passes through unchecked.
         */
        public static final int SELL_POINT_UNSELECT = 0;
        public static final int SELL_POINT_SELECT = 1;


        @SerializedName("sellPointId")
        private int sellPointId;

        @SerializedName("sellPointName")
        private String sellPointName;

        @SerializedName("optionStatus")
        private int optionStatus;

        public int getSellPointId() {
            return sellPointId;
        }

        public void setSellPointId(int sellPointId) {
            this.sellPointId = sellPointId;
        }

        public String getSellPointName() {
            return sellPointName;
        }

        public void setSellPointName(String sellPointName) {
            this.sellPointName = sellPointName;
        }

        public int getOptionStatus() {
            return optionStatus;
        }

        public void setOptionStatus(int optionStatus) {
            this.optionStatus = optionStatus;
        }
    }
}
