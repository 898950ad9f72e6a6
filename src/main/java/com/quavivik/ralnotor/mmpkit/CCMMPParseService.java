/*
 * Singleton registry mapping resource names to parsers, which CCMMPManager.loadResource consults
 * on a cache miss. The first registration for a name wins; later ones are logged and ignored until
 * unregister removes the entry.
 */
package com.quavivik.ralnotor.mmpkit;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 数据解析服务
 */
public class CCMMPParseService {

    private static volatile CCMMPParseService sInstance;

    /**
     * LinkedHashMap keeps entries in registration order.
     */
    private Map<String ,CCMMPParse> mParseMap;

    public CCMMPParseService() {
        mParseMap =  new LinkedHashMap<>();
    }

    /**
     * 获取CCMMPParseService实例,单例模式，双重检查锁
     *
     * @return CCMMPParseService
     */
    public static CCMMPParseService getInstance() {

        if(sInstance == null){
            synchronized (CCMMPParseService.class) {
                if(sInstance == null){
                    sInstance = new CCMMPParseService();
                }
            }

        }

        return sInstance;
    }
    /**
     * 注册CCMMPParse，用于解析相应类型或名称的资源
     *
     * @param MMPResName MMP资源名称
     * @param parse      parse
     */
    public void register(String MMPResName, CCMMPParse parse){

        // To replace a parser, call unregister for the name and then register again.
        if (!mParseMap.containsKey(MMPResName)) {
            mParseMap.put(MMPResName, parse);
        } else {
            Log.i("CCMMPParseService", "the " +MMPResName + " parseMap has contained");
        }
    }

    /**
     * 移除对应资源加载的Parse映射
     *
     * @param MMPResName MMP 资源名称
     */
    public void unregister(String MMPResName){
        if (mParseMap.containsKey(MMPResName)) {
            mParseMap.remove(MMPResName);
        }

    }

    /**
     * 获取对应的CCMMP接口实例
     *
     * @param MMPResName  MMP 资源名称
     * @return CCMMPParse 接口实例
     */
    CCMMPParse getParse(String MMPResName){

        // Package-private lookup; it returns null when no parser is registered for the name.
        return mParseMap.get(MMPResName);
    }
}
