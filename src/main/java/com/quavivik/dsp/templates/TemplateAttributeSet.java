package com.quavivik.dsp.templates;

import android.text.TextUtils;

import com.quavivik.common.util.NumberUtils;

import java.util.TreeMap;

/**
 * 标签内的原生属性字典集合
 */
public class TemplateAttributeSet {

    /**
     * 使用树状结构可以让属性遍历比较有序
     */
    private TreeMap<String, String> mAttributes = new TreeMap<String, String>();

    /**
     * 添加一个属性
     * 
     * @param key
     * @param value
     */
    public void putAttribute(String key, String value) {
        // Null and empty keys are rejected here. TreeMap would throw on a null key, and every
        // overload below goes through this check.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // A null value is stored as given, and getAttribute returns null for it just as for a
        // missing key.
        mAttributes.put(key, value);
    }

    /**
     * 添加一个属性
     * 
     * @param key
     * @param value
     */
    public void putAttribute(String key, long value) {
        // Numbers and booleans are stored as their string form and converted back by the typed
        // getters.
        putAttribute(key, NumberUtils.toString(value));
    }

    /**
     * 添加一个属性
     * 
     * @param key
     * @param value
     */
    public void putAttribute(String key, int value) {
        putAttribute(key, NumberUtils.toString(value));
    }

    /**
     * 添加一个属性
     * 
     * @param key
     * @param value
     */
    public void putAttribute(String key, boolean value) {
        putAttribute(key, NumberUtils.toString(value));
    }

    /**
     * 添加一个属性
     * 
     * @param key
     * @param value
     */
    public void putAttribute(String key, float value) {
        putAttribute(key, NumberUtils.toString(value));
    }

    /**
     * 获取一个特定属性
     * 
     * @param key
     * @return
     */
    public String getAttribute(String key) {
        // Empty or null keys read as absent instead of reaching the TreeMap.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return mAttributes.get(key);
    }

    /**
     * 获取一个int型式的属性
     * 
     * @param key
     * @return
     */
    public int getIntAttribute(String key) {
        return NumberUtils.toInt(getAttribute(key));
    }

    /**
     * 获取一个long型式的属性
     * 
     * @param key
     * @return
     */
    public long getLongAttribute(String key) {
        return NumberUtils.toLong(getAttribute(key));
    }

    /**
     * 获取一个float型式的属性
     * 
     * @param key
     * @return
     */
    public float getFloatAttribute(String key) {
        return NumberUtils.toFloat(getAttribute(key));
    }

    /**
     * 获取一个boolean型式的属性
     * 
     * @param key
     * @return
     */
    public boolean getBooleanAttribute(String key) {
        return NumberUtils.toBoolean(getAttribute(key));
    }
}
