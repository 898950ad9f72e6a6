package com.quavivik.ralnotor.discover.core.trend.data.apimodel.model;

import java.io.Serializable;

/** One ranked course: its id, title and cover, and the counts, price and author of extend. */
public class RankItemVO implements Serializable {

    private long contentId;
    private String title;
    private String coverUrl;
    private Extend extend = new Extend();

    public long getContentId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public Extend getExtend() {
        return extend;
    }

    /** The item's counts (plays, purchases), price, author and star rating. */
    public static class Extend implements Serializable {
        private long playCount;
        private long buyCount;
        private double price;
        private String author;
        private double starNum;

        public long getPlayCount() {
            return playCount;
        }

        public long getBuyCount() {
            return buyCount;
        }

        public double getPrice() {
            return price;
        }

        public String getAuthor() {
            return author;
        }

        public double getStarNum() {
            return starNum;
        }
    }
}
