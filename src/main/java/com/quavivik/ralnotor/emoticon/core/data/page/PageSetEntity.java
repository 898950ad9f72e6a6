package com.quavivik.ralnotor.emoticon.core.data.page;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * A run of pages of the emoticon pager that its tool bar shows as one tab: an emoticon group
 * (uuid is the group's id) or a single view. A set without pages still takes one place in the
 * pager, where its empty view (the empty text) shows.
 */
public class PageSetEntity<T extends PageEntity> {

    protected final String uuid;
    protected final String mIconUri;
    protected final boolean isShowIndicator;
    protected final LinkedList<T> mPageEntityList = new LinkedList<>();
    protected final String mEmptyText;
    protected boolean mEmptyDarkMode;

    protected PageSetEntity(String uuid, String iconUri, boolean showIndicator, String emptyText, List<T> pages) {
        this.uuid = uuid == null ? UUID.randomUUID().toString() : uuid;
        this.mIconUri = iconUri;
        this.isShowIndicator = showIndicator;
        this.mEmptyText = emptyText;
        if (pages != null) {
            mPageEntityList.addAll(pages);
        }
    }

    public String getUuid() {
        return uuid;
    }

    public String getIconUri() {
        return mIconUri;
    }

    public boolean isShowIndicator() {
        return isShowIndicator;
    }

    public String getEmptyText() {
        return mEmptyText;
    }

    public LinkedList<T> getPageEntityList() {
        return mPageEntityList;
    }

    /** The places the set takes in the pager: its pages, or one for the empty view. */
    public int getPageCount() {
        return getPageCount(false);
    }

    /**
     * @param pagesOnly true for the pages alone (0 when there are none), false for the places in
     *                  the pager
     */
    public int getPageCount(boolean pagesOnly) {
        int count = mPageEntityList.size();
        return pagesOnly ? count : Math.max(1, count);
    }

    public void setEmptyDarkMode(boolean darkMode) {
        mEmptyDarkMode = darkMode;
    }

    /** The view shown in the place of a set without pages: its empty text in the middle. */
    public View getEmptyView(Context context, boolean darkMode) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(mEmptyText);
        textView.setTextColor(darkMode || mEmptyDarkMode ? Color.LTGRAY : Color.GRAY);
        return textView;
    }

    public static class Builder<T extends PageEntity> {
        protected String uuid;
        protected String iconUri;
        protected boolean showIndicator = true;
        protected String emptyText;
        protected final LinkedList<T> pageEntityList = new LinkedList<>();

        public Builder<T> setPageSetId(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder<T> setIconUri(String iconUri) {
            this.iconUri = iconUri;
            return this;
        }

        public Builder<T> setShowIndicator(boolean showIndicator) {
            this.showIndicator = showIndicator;
            return this;
        }

        public Builder<T> setEmptyText(String emptyText) {
            this.emptyText = emptyText;
            return this;
        }

        public Builder<T> addPageEntity(T pageEntity) {
            pageEntityList.add(pageEntity);
            return this;
        }

        public PageSetEntity<T> build() {
            return new PageSetEntity<>(uuid, iconUri, showIndicator, emptyText, pageEntityList);
        }
    }
}
