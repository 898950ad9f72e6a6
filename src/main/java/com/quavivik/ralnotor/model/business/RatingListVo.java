package com.quavivik.ralnotor.model.business;

import java.io.Serializable;
import java.util.List;

public class RatingListVo implements Serializable {

    private int status;
    private String message;
    private RatingListData data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public RatingListData getData() {
        return data;
    }

    public void setData(RatingListData data) {
        this.data = data;
    }

    /** One page of ratings: its items and the total count. */
    public static class RatingListData implements Serializable {

        private List<RatingItemInfo> items;
        private int total;

        public List<RatingItemInfo> getItems() {
            return items;
        }

        public void setItems(List<RatingItemInfo> items) {
            this.items = items;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
