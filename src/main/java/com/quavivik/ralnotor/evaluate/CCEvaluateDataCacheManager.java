/*
 * Holds rating tag lists in memory, keyed by business type, through one lazily created shared
 * instance. The module bridge fills it after a tag request succeeds and empties it on destroy.
 * Readers get the list stored last for a type, or null if none was stored.
 */
package com.quavivik.ralnotor.evaluate;

import com.quavivik.ralnotor.evaluate.model.CCRatingTagVo;

import java.util.HashMap;
import java.util.List;

public class CCEvaluateDataCacheManager {

    private static CCEvaluateDataCacheManager instance;
    /**
     * Zero-length array used only as the monitor that guards creating the instance.
     */
    private static byte[] lock = new byte[0];

    private HashMap<Integer , List<CCRatingTagVo>> mRatingTagsCache = new HashMap<>();

    private CCEvaluateDataCacheManager(){

    }

    public static CCEvaluateDataCacheManager getInstance(){
        if(instance == null){
            synchronized (lock){
                if(instance == null){
                    instance = new CCEvaluateDataCacheManager();
                }
            }
        }

        return instance;
    }


    /**
     * 添加新的标签集合
     * @param businessType
     * @param ratingTags
     */
    public synchronized void addRatingAllTags(int businessType , List<CCRatingTagVo> ratingTags){
        mRatingTagsCache.put(businessType , ratingTags);
    }

    /**
     * 获取本地缓存的标签
     * @param businessType
     * @return
     */
    public synchronized List<CCRatingTagVo> getRatingAllTags(int businessType){

        return mRatingTagsCache.get(businessType);
    }

    public synchronized void clear(){
        mRatingTagsCache.clear();
    }
}
