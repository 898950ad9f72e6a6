package com.quavivik.hsinterface.storage

import java.io.Serializable

/**
 * des: 数据存储业务
 */
interface IStorage {
    /**
     * 存储 字符串
     */
    fun putString(key: String?, value: String?, isFinalKey: Boolean = true)

    /**
     * 获取 字符串
     */
    fun getString(key: String?, value: String? = null, isFinalKey: Boolean = true): String?

    /**
     * 存储 int 类型数据
     */
    fun putInt(key: String?, value: Int, isFinalKey: Boolean = true)

    /**
     * 获取 int 类型数据
     */
    fun getInt(key: String?, defValue: Int = -1, isFinalKey: Boolean = true): Int

    /**
     * 存储 boolean 类型数据
     */
    fun putBoolean(key: String?, value: Boolean, isFinalKey: Boolean = true)

    /**
     * 获取 boolean 类型数据
     */
    fun getBoolean(key: String?, defValue: Boolean = false, isFinalKey: Boolean = true): Boolean

    /**
     * 存储 float 类型数据
     */
    fun putFloat(key: String?, value: Float, isFinalKey: Boolean = true)

    /**
     * 获取 float 类型数据
     */
    fun getFloat(key: String?, defValue: Float = -1f, isFinalKey: Boolean = true): Float

    /**
     * 存储 long 类型数据
     */
    fun putLong(key: String?, value: Long, isFinalKey: Boolean = true)

    /**
     * 获取 long 类型数据
     */
    fun getLong(key: String?, defValue: Long = -1L, isFinalKey: Boolean = true): Long

    /**
     * 存储可序列化的对象
     */
    fun <T : Serializable> putSerializableObject(key: String, value: T, isFinalKey: Boolean = true)

    /**
     * 获取可序列化的对象
     */
    fun <T : Serializable> getSerializableObject(
        key: String?,
        className: Class<T>,
        isFinalKey: Boolean = true
    ): T?

    /**
     * 存储一个对象数组的方法
     */
    fun <T> putObjectArray(key: String, value: Array<T>, isFinalKey: Boolean = true)

    /**
     * 获取一个对象数组的方法
     */
    fun <T> getObjectArray(key: String, className: Class<T>, isFinalKey: Boolean = true): Array<T>?

    /**
     * 存储 字符串 set 类型
     */
    fun putStringSet(key: String, value: Set<String>, isFinalKey: Boolean = true)

    /**
     * 获取字符串 set 类型
     */
    fun getStringSet(key: String, isFinalKey: Boolean = true): Set<String>?

    /**
     * 根据键值 删除
     */
    fun remove(key: String?, isFinalKey: Boolean = true)
}
