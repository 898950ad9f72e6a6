/*
 * Gson-mapped response model holding a status code, a message and a list of items. Each item
 * carries a type, a label and a nested detail record, all under short JSON keys. The class fits
 * the RestVolley model contract: successCode() returns 0 and getCode() returns the parsed status.
 * Items compare by their detail's r field, so sorting a list of them orders it by that field,
 * smallest first.
 */
package com.quavivik.dsp.api.entity;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.RestVolleyModel;

import java.io.Serializable;
import java.util.List;

@Keep
public class DSPSplashEntity extends RestVolleyModel implements Serializable {

    /**
     * The value successCode() returns. getCode() returns the status field, which a caller can
     * check against it.
     */
    private static final int STATUS_OK = 0;

    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<Item> data;

    @Override
    public int successCode() {
        return STATUS_OK;
    }

    @Override
    public int getCode() {
        return status;
    }

    /**
     * Does nothing, so getCode keeps returning the status parsed from JSON. setStatus is the way
     * to change that value.
     */
    @Override
    public void setCode(int code) {

    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }



    public List<Item> getData() {
        return data;
    }

    public void setData(List<Item> data) {
        this.data = data;
    }

    public static class Item implements Comparable {
        @SerializedName("d7")
        private Detail detail;
        @SerializedName("b2")
        private int type;
        @SerializedName("b3")
        private String label;
        public Detail getDetail() {
            return detail;
        }

        public void setDetail(Detail detail) {
            this.detail = detail;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        /**
         * Holds the two-letter-keyed values. If a key is absent from the JSON, its int field stays
         * 0 and its String field stays null.
         */
        public static class Detail {
            @SerializedName("dh")
            private String hashText;
            @SerializedName("d0")
            private int zeroValue;
            @SerializedName("dn")
            private int thirdValue;
            @SerializedName("dg")
            private int gValue;
            @SerializedName("dp")
            private int pageValue;
            @SerializedName("dr")
            private int rValue;
            @SerializedName("ds")
            private int sValue;
            @SerializedName("do")
            private int doValue;
            @SerializedName("d9")
            private String nineText;
            @SerializedName("d2")
            private int secondValue;
            @SerializedName("d1")
            private int firstValue;

            public int getSecondValue() {
                return secondValue;
            }

            public void setSecondValue(int secondValue) {
                this.secondValue = secondValue;
            }

            public int getThirdValue() {
                return thirdValue;
            }

            public void setThirdValue(int thirdValue) {
                this.thirdValue = thirdValue;
            }

            public int getZeroValue() {
                return zeroValue;
            }

            public void setZeroValue(int zeroValue) {
                this.zeroValue = zeroValue;
            }

            public int getGValue() {
                return gValue;
            }

            public void setGValue(int gValue) {
                this.gValue = gValue;
            }

            public int getPageValue() {
                return pageValue;
            }

            public void setPageValue(int pageValue) {
                this.pageValue = pageValue;
            }

            public int getRValue() {
                return rValue;
            }

            public void setRValue(int rValue) {
                this.rValue = rValue;
            }

            public int getSValue() {
                return sValue;
            }

            public void setSValue(int sValue) {
                this.sValue = sValue;
            }

            public int getFirstValue() {
                return firstValue;
            }

            public void setFirstValue(int firstValue) {
                this.firstValue = firstValue;
            }

            public String getHashText() {
                return hashText;
            }

            public void setHashText(String hashText) {
                this.hashText = hashText;
            }

            public int getDoValue() {
                return doValue;
            }

            public void setDoValue(int doValue) {
                this.doValue = doValue;
            }

            public String getNineText() {
                return nineText;
            }

            public void setNineText(String nineText) {
                this.nineText = nineText;
            }
        }

        @Override
        public int compareTo(@NonNull Object another) {
            // Uses the raw Comparable type, so the argument is cast to Item. Comparing with any
            // other type throws ClassCastException.
            return compareRank((Item) another);
        }

        /**
         * Orders by the detail's r value, smallest first. For example, an item with r = 3 against
         * one with r = 5 gives -2, so the first sorts earlier. A null detail on either item throws
         * NullPointerException.
         */
        public int compareRank(@NonNull Item another) {
            return getDetail().getRValue() - another.getDetail().getRValue();
        }
    }
}
