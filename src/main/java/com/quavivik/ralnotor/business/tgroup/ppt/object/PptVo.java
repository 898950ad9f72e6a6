/*
 * Describes a slide deck by page count, title, modify time, optional H5PPTVo and a list of image
 * URL templates. getImageUrl turns a template into a page URL by replacing "{page}" with the
 * 1-based page number. validUrlPositionMap remembers, per page, which template index is in use,
 * and changeCdn moves a page to the next template. Setting the page count or the URL list resets
 * every page back to template 0.
 */
package com.quavivik.ralnotor.business.tgroup.ppt.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.common.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ppt 实体类Vo
 */
@DoNotStrip
public class PptVo {
    private int pageCount;// 页数
    private List<String> imageUrlList;// 图片url list
    private String title;// 标题
    private String modifyTime;// 上传时间
    private H5PPTVo mH5PPTVo; //h5ppt信息
    /**
     * Keys are page indexes 0 to pageCount-1 and values are indexes into imageUrlList.
     */
    private Map<Integer, Integer> validUrlPositionMap = new HashMap<Integer, Integer>();  //存储指定页数指向的存在可以的url list位置，初始为在url list的0位置

    /**
     * Unboxing the map value throws NullPointerException for a page index with no entry. After the
     * increment the log prints pos-1, so moving from template 0 to 1 logs 0.
     */
    public void changeCdn(int index){
    	int pos = validUrlPositionMap.get(index);
    	pos++;
        validUrlPositionMap.put(index, pos);

        LogUtils.e("切换cdn次数：" + (pos - 1));

    }

    /**
     * Returns null for a null list or a negative index. With templates ["a/{page}.jpg"] and
     * pageIndex 2 it returns "a/3.jpg".
     */
    public String getImageUrl(int pageIndex){
        if (imageUrlList == null || pageIndex < 0){
            return null;
        }
        Integer pos = validUrlPositionMap.get(pageIndex);
        // A page with no entry, or whose position has passed the last template, is reset to 0 and
        // gets null this time. The next call then starts again from template 0.
        if (pos == null || pos >= getCdnImageUrlCount()){
            validUrlPositionMap.put(pageIndex, 0);
            return null;
        }

        // A null template or one without "{page}" is skipped by advancing the position and
        // retrying. The recursion ends once the position reaches the template count and the check
        // above returns null.
        if (imageUrlList.get(pos) == null || !imageUrlList.get(pos).contains("{page}")){
            changeCdn(pageIndex);
            return getImageUrl(pageIndex);
        } else {
            return imageUrlList.get(pos).replace("{page}", String.valueOf(pageIndex + 1));
        }
    }

    /**
     * @return the modifyTime
     */
    public String getModifyTime() {
        return modifyTime;
    }

    /**
     * @param modifyTime the modifyTime to set
     */
    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the pageCount
     */
    public int getPageCount() {
        return pageCount;
    }

    /**
     * @param pageCount the pageCount to set
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        // Rebuilds the position map for the new page count, discarding any template switches made
        // so far.
        initValidUrlPositionMap();
    }

    /**
     * @return the imgs
     */
    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    /**
     * @param imgs the imgs to set
     */
    public void setImageUrlList(List<String> imgs) {
        this.imageUrlList = imgs;
        // Rebuilds the position map too, since old positions may not fit the new list.
        initValidUrlPositionMap();
    }

    public H5PPTVo getH5PPTVo() {
        return mH5PPTVo;
    }

    public void setH5PPTVo(H5PPTVo pptItem) {
        mH5PPTVo = pptItem;
    }

    /**
     * With pageCount 0 the map is left empty.
     */
    private void initValidUrlPositionMap(){
        validUrlPositionMap.clear();
        for (int index = 0; index < pageCount; index++){
            validUrlPositionMap.put(index, 0);
        }
    }

    /**
     * Gives the list size, or 0 when the list is null.
     */
    private int getCdnImageUrlCount(){
        return imageUrlList != null && imageUrlList.size() > 0 ? imageUrlList.size() : 0;
    }
}
