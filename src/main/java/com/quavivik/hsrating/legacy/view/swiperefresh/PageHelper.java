/*
 * Tracks offset-based paging through a page size (10 by default), an optional total count and the
 * current offset. Callers advance the offset by whole pages or by the number of items they
 * received, and isPageOver reports the end once a positive total is reached. The static split
 * divides a list into consecutive chunks.
 */
package com.quavivik.hsrating.legacy.view.swiperefresh;

import java.util.ArrayList;
import java.util.List;

public class PageHelper {
    /**
     * 默认每页的数量
     */
    private static final int PAGE_SIZE_DEFAULT = 10;
    private int mPageSize;
    /**
     * 总数
     */
    private int mTotalCount;
    /**
     * 当前偏移量
     */
    private int mCurrentOffset;

    public PageHelper() {
        mPageSize = PAGE_SIZE_DEFAULT;
        mTotalCount = 0;
        mCurrentOffset = 0;
    }

    public PageHelper(int pageSize, int total, int offset) {
        mPageSize = pageSize;
        mTotalCount = total;
        mCurrentOffset = offset;
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    public void setTotalCount(int totalCount) {
        this.mTotalCount = totalCount;
    }

    public void setCurrentOffset(int offset) {
        this.mCurrentOffset = offset;
    }

    public int getCurrentOffset() {
        return mCurrentOffset;
    }

    /**
     * Advances by one full page and returns the new offset; with the default size, 0 becomes 10.
     */
    public int moveToNextPageOffset() {
        mCurrentOffset += mPageSize;
        return mCurrentOffset;
    }

    public void increaseOffset(int size) {
        mCurrentOffset += size;
    }

    public void decreaseOffset(int size) {
        mCurrentOffset -= size;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public boolean isPageOver() {
        // A total of 0 or less means unknown, so paging is never over. With a total of 25 and a
        // page size of 10, offsets 10 and 20 continue and 30 ends it.
        return (mTotalCount > 0 && mCurrentOffset >= mTotalCount);
    }

    /**
     * 列表平分切一个大列表为多个子列表
     * @param listOriginal    原始列表
     */
    public static <D> List<List<D>> split(int pageSize, List<D> listOriginal) {
        // Returns null, not an empty list, for a non-positive size or for a null or empty input.
        if (pageSize <= 0
                || listOriginal == null
                || listOriginal.isEmpty()) {
            return null;
        }

        int count = listOriginal.size();
        List<List<D>> listRtn = new ArrayList<List<D>>();
        List<D> listSub = null;

        for (int i = 0; i < count; i++) {
            // Each index divisible by pageSize closes the previous chunk and opens a new one, so 7
            // items with size 3 give chunks of 3, 3 and 1.
            if (i % pageSize == 0) {
                if (listSub != null) {
                    listRtn.add(listSub);
                }
                listSub = new ArrayList<D>();
            }

            if (listSub != null) {
                listSub.add(listOriginal.get(i));
            }
        }

        // The last chunk, which may be shorter, is added after the loop.
        if (listSub != null) {
            listRtn.add(listSub);
        }

        return listRtn;
    }
}
