package com.quavivik.ralnotor.emoticon.core.data.page;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of an emoticon group: its emoticons, laid out in a grid of line lines of row cells,
 * where the delete key goes (DelBtnStatus) and whether the settings item leads the page.
 */
public class EmoticonPageEntity<T> extends PageEntity<EmoticonPageEntity> {

    /** Where the page's delete key goes. */
    public enum DelBtnStatus {
        /** No delete key; the grid is padded to full. */
        GONE,
        /** Right after the last emoticon. */
        FOLLOW,
        /** In the last cell of the full grid. */
        LAST
    }

    private ArrayList<T> mEmoticonList = new ArrayList<>();
    private int mLine;
    private int mRow;
    private DelBtnStatus mDelBtnStatus = DelBtnStatus.GONE;
    private boolean mShowSettingButtonAtFirstPage;

    public List<T> getEmoticonList() {
        return mEmoticonList;
    }

    public void setEmoticonList(List<T> emoticonList) {
        mEmoticonList = emoticonList == null ? new ArrayList<T>() : new ArrayList<>(emoticonList);
    }

    public int getLine() {
        return mLine;
    }

    public void setLine(int line) {
        mLine = line;
    }

    public int getRow() {
        return mRow;
    }

    public void setRow(int row) {
        mRow = row;
    }

    public DelBtnStatus getDelBtnStatus() {
        return mDelBtnStatus;
    }

    public void setDelBtnStatus(DelBtnStatus delBtnStatus) {
        mDelBtnStatus = delBtnStatus;
    }

    public boolean isShowSettingButtonAtFirstPage() {
        return mShowSettingButtonAtFirstPage;
    }

    public void setShowSettingButtonAtFirstPage(boolean showSettingButtonAtFirstPage) {
        mShowSettingButtonAtFirstPage = showSettingButtonAtFirstPage;
    }
}
