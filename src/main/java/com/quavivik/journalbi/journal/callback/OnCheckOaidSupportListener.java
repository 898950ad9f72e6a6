package com.quavivik.journalbi.journal.callback;

/**
 * Callback for OAID checks: one call reports support, the other delivers the value.
 */
public interface OnCheckOaidSupportListener {

    /**
     * 是否支持
     *
     * @param isSupport
     */
    void isSupported(boolean isSupport);

    /**
     * 获取OAID的值
     *
     * @param oaid
     */
    void getOaid(String oaid);
}
