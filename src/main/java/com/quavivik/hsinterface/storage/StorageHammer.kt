/*
 * Forwards every IStorage call unchanged to an implementation supplied through inject, giving
 * callers one process-wide storage entry point. Each operation appears twice: a short overload
 * that fixes isFinalKey to true, and an override that passes the caller's flag through. inject
 * must run before any other method, because reading the unset lateinit field throws
 * UninitializedPropertyAccessException; a later inject redirects all following calls.
 */
package com.quavivik.hsinterface.storage

import java.io.Serializable

/**
 * des: 数据存储 业务
 */
object StorageHammer : IStorage {
    private lateinit var mStorageImpl: IStorage

    /**
     * Only assigns the reference, with no validation or locking around it.
     */
    fun inject(storageImpl: IStorage) {
        mStorageImpl = storageImpl
    }

    /**
     * Same as calling the override with isFinalKey true; a null key or value is passed on as is.
     */
    fun putString(key: String?, value: String?) {
        putString(key, value, true)
    }

    override fun putString(key: String?, value: String?, isFinalKey: Boolean) {
        mStorageImpl.putString(key, value, isFinalKey)
    }

    fun getString(key: String?, value: String? = null): String? {
        return getString(key, value, true)
    }

    override fun getString(key: String?, value: String?, isFinalKey: Boolean): String? {
        return mStorageImpl.getString(key, value, isFinalKey)
    }

    fun putInt(key: String?, value: Int) {
        putInt(key, value, true)
    }

    override fun putInt(key: String?, value: Int, isFinalKey: Boolean) {
        mStorageImpl.putInt(key, value, isFinalKey)
    }

    /**
     * defValue is required here, yet getInt(key) alone still compiles: it resolves to the
     * override, which inherits defValue -1 and isFinalKey true from IStorage.
     */
    fun getInt(key: String?, defValue: Int): Int {
        return getInt(key, defValue, true)
    }

    override fun getInt(key: String?, defValue: Int, isFinalKey: Boolean): Int {
        return mStorageImpl.getInt(key, defValue, isFinalKey)
    }

    fun putBoolean(key: String?, value: Boolean) {
        putBoolean(key, value, true)
    }

    override fun putBoolean(key: String?, value: Boolean, isFinalKey: Boolean) {
        mStorageImpl.putBoolean(key, value, isFinalKey)
    }

    /**
     * Likewise getBoolean(key) reaches the override with false and true.
     */
    fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return getBoolean(key, defValue, true)
    }

    override fun getBoolean(key: String?, defValue: Boolean, isFinalKey: Boolean): Boolean {
        return mStorageImpl.getBoolean(key, defValue, isFinalKey)
    }

    fun putFloat(key: String?, value: Float) {
        putFloat(key, value, true)
    }

    override fun putFloat(key: String?, value: Float, isFinalKey: Boolean) {
        mStorageImpl.putFloat(key, value, isFinalKey)
    }

    /**
     * getFloat(key) and getLong(key) fall back the same way, with -1f and -1L.
     */
    fun getFloat(key: String?, defValue: Float): Float {
        return getFloat(key, defValue, true)
    }

    override fun getFloat(key: String?, defValue: Float, isFinalKey: Boolean): Float {
        return mStorageImpl.getFloat(key, defValue, isFinalKey)
    }

    fun putLong(key: String?, value: Long) {
        putLong(key, value, true)
    }

    override fun putLong(key: String?, value: Long, isFinalKey: Boolean) {
        mStorageImpl.putLong(key, value, isFinalKey)
    }

    fun getLong(key: String?, defValue: Long): Long {
        return getLong(key, defValue, true)
    }

    override fun getLong(key: String?, defValue: Long, isFinalKey: Boolean): Long {
        return mStorageImpl.getLong(key, defValue, isFinalKey)
    }

    fun <T : Serializable> putSerializableObject(key: String, value: T) {
        putSerializableObject(key, value, true)
    }

    /**
     * The Serializable bound on T is checked at compile time only; the value object is handed over
     * unchanged.
     */
    override fun <T : Serializable> putSerializableObject(key: String, value: T, isFinalKey: Boolean) {
        mStorageImpl.putSerializableObject(key, value, isFinalKey)
    }

    fun <T : Serializable> getSerializableObject(key: String?, className: Class<T>): T? {
        return getSerializableObject(key, className, true)
    }

    override fun <T : Serializable> getSerializableObject(key: String?, className: Class<T>, isFinalKey: Boolean): T? {
        return mStorageImpl.getSerializableObject(key, className, isFinalKey)
    }

    /**
     * T has no bound here, so any element type compiles; the array reference is passed on as
     * given.
     */
    fun <T> putObjectArray(key: String, value: Array<T>) {
        putObjectArray(key, value, true)
    }

    override fun <T> putObjectArray(key: String, value: Array<T>, isFinalKey: Boolean) {
        mStorageImpl.putObjectArray(key, value, isFinalKey)
    }

    /**
     * className gives the implementation a runtime class for the erased T; the nullable result is
     * returned straight from it.
     */
    fun <T> getObjectArray(key: String, className: Class<T>): Array<T>? {
        return getObjectArray(key, className, true)
    }

    override fun <T> getObjectArray(key: String, className: Class<T>, isFinalKey: Boolean): Array<T>? {
        return mStorageImpl.getObjectArray(key, className, isFinalKey)
    }

    fun putStringSet(key: String, value: Set<String>) {
        putStringSet(key, value, true)
    }

    override fun putStringSet(key: String, value: Set<String>, isFinalKey: Boolean) {
        mStorageImpl.putStringSet(key, value, isFinalKey)
    }

    /**
     * Returns the implementation's set itself; no copy is made here.
     */
    fun getStringSet(key: String): Set<String>? {
        return getStringSet(key, true)
    }

    override fun getStringSet(key: String, isFinalKey: Boolean): Set<String>? {
        return mStorageImpl.getStringSet(key, isFinalKey)
    }

    fun remove(key: String?) {
        remove(key, true)
    }

    /**
     * A null key is accepted by the signature and left for the implementation to handle.
     */
    override fun remove(key: String?, isFinalKey: Boolean) {
        mStorageImpl.remove(key, isFinalKey)
    }
}
