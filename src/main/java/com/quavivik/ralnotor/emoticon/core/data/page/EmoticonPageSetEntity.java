package com.quavivik.ralnotor.emoticon.core.data.page;

import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonGroupType;
import com.quavivik.ralnotor.emoticon.core.listener.PageViewInstantiateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of one emoticon group: its emoticons cut into pages of line x row cells, less the
 * delete key's cell (FOLLOW, LAST) and, on the first page, the settings item's. The set keeps the
 * group's list, so reload() cuts the pages again after the list changed (recent, favourite).
 */
public class EmoticonPageSetEntity<T> extends PageSetEntity<EmoticonPageEntity> {

    private final int mLine;
    private final int mRow;
    private final EmoticonPageEntity.DelBtnStatus mDelBtnStatus;
    private final List<T> mEmoticonList;
    private final PageViewInstantiateListener<EmoticonPageEntity> mPageViewInstantiateListener;
    private final EmoticonGroupType mEmoticonGroupType;
    private final boolean mShowSettingButtonAtFirstPage;

    public EmoticonPageSetEntity(Builder<T> builder) {
        super(builder.uuid, builder.iconUri, builder.showIndicator, builder.emptyText, null);
        mLine = builder.line;
        mRow = builder.row;
        mDelBtnStatus = builder.delBtnStatus;
        mEmoticonList = builder.emoticonList;
        mPageViewInstantiateListener = builder.pageViewInstantiateListener;
        mEmoticonGroupType = builder.emoticonGroupType;
        mShowSettingButtonAtFirstPage = builder.showSettingButtonAtFirstPage;
        reload();
    }

    /** Cuts the group's emoticons into pages again. */
    public synchronized void reload() {
        mPageEntityList.clear();
        int cells = mLine * mRow;
        if (mEmoticonList == null || cells <= 0) {
            return;
        }
        List<T> emoticons = new ArrayList<>(mEmoticonList);
        int perPage = cells - (mDelBtnStatus == EmoticonPageEntity.DelBtnStatus.GONE ? 0 : 1);
        int start = 0;
        boolean first = true;
        while (start < emoticons.size()) {
            boolean setting = first && mShowSettingButtonAtFirstPage;
            int end = Math.min(emoticons.size(), start + Math.max(1, perPage - (setting ? 1 : 0)));
            EmoticonPageEntity<T> page = new EmoticonPageEntity<>();
            page.setLine(mLine);
            page.setRow(mRow);
            page.setDelBtnStatus(mDelBtnStatus);
            page.setShowSettingButtonAtFirstPage(setting);
            page.setEmoticonList(emoticons.subList(start, end));
            page.setIPageViewInstantiateItem(mPageViewInstantiateListener);
            mPageEntityList.add(page);
            start = end;
            first = false;
        }
    }

    public List<T> getEmoticonList() {
        return mEmoticonList;
    }

    public int getLine() {
        return mLine;
    }

    public int getRow() {
        return mRow;
    }

    public EmoticonPageEntity.DelBtnStatus getDelBtnStatus() {
        return mDelBtnStatus;
    }

    public EmoticonGroupType getEmoticonGroupType() {
        return mEmoticonGroupType;
    }

    public boolean isShowSettingButtonAtFirstPage() {
        return mShowSettingButtonAtFirstPage;
    }

    public static class Builder<T> {
        private String uuid;
        private String iconUri;
        private boolean showIndicator = true;
        private String emptyText;
        private int line;
        private int row;
        private EmoticonPageEntity.DelBtnStatus delBtnStatus = EmoticonPageEntity.DelBtnStatus.GONE;
        private List<T> emoticonList;
        private PageViewInstantiateListener<EmoticonPageEntity> pageViewInstantiateListener;
        private EmoticonGroupType emoticonGroupType;
        private boolean showSettingButtonAtFirstPage;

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

        public Builder<T> setLine(int line) {
            this.line = line;
            return this;
        }

        public Builder<T> setRow(int row) {
            this.row = row;
            return this;
        }

        public Builder<T> setShowDelBtn(EmoticonPageEntity.DelBtnStatus delBtnStatus) {
            this.delBtnStatus = delBtnStatus;
            return this;
        }

        public Builder<T> setEmoticonList(List<T> emoticonList) {
            this.emoticonList = emoticonList;
            return this;
        }

        public Builder<T> setIPageViewInstantiateItem(PageViewInstantiateListener<EmoticonPageEntity> listener) {
            this.pageViewInstantiateListener = listener;
            return this;
        }

        public Builder<T> setEmoticonGroupType(EmoticonGroupType emoticonGroupType) {
            this.emoticonGroupType = emoticonGroupType;
            return this;
        }

        public Builder<T> setShowSettingButtonAtFirstPage(boolean showSettingButtonAtFirstPage) {
            this.showSettingButtonAtFirstPage = showSettingButtonAtFirstPage;
            return this;
        }

        public EmoticonPageSetEntity<T> build() {
            return new EmoticonPageSetEntity<>(this);
        }
    }
}
