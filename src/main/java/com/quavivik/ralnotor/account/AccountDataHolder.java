/*
 * Keeps one process-wide in-memory copy of the account's tokens, ids and profile strings. Integer
 * fields start at the sentinel -1 so callers can tell "never loaded" from a real value, and string
 * getters turn null into "". No field is persisted here; the manager fills and reads this cache.
 */
package com.quavivik.ralnotor.account;

class AccountDataHolder {

    /**
     * Sentinel meaning "not loaded yet". isInitValue compares against it, so a stored -1 would
     * also read as unloaded.
     */
    private static final int INIT_INT_VALUE = -1;

    private String accessToken;
    private String refreshToken;
    private String userName;
    private String nickName;
    private String avatar;

    private int registerId = INIT_INT_VALUE;
    private int anonymousId = INIT_INT_VALUE;
    /**
     * Uses the literal -1 rather than INIT_INT_VALUE, but it is the same sentinel that isInitValue
     * tests for token type.
     */
    private int mTokenType = -1;

    private AccountDataHolder() {
    }

    /**
     * Lazy holder: the JVM creates the instance on the first getInstance call, with class
     * initialization guarding that one-time creation.
     */
    private static class Holder {
        public final static AccountDataHolder instance = new AccountDataHolder();
    }

    public static AccountDataHolder getInstance() {
        return AccountDataHolder.Holder.instance;
    }

    public int getRegisterId() {
        return registerId;
    }

    public void setRegisterId(int registerId) {
        this.registerId = registerId;
    }

    public int getAnonymousId() {
        return anonymousId;
    }

    public void setAnonymousId(int anonymousId) {
        this.anonymousId = anonymousId;
    }

    public int getTokenType() {
        return mTokenType;
    }

    public void setTokenType(int mTokenType) {
        this.mTokenType = mTokenType;
    }

    public String getAvatar() {
        // Null becomes "", so callers test isEmpty instead of null. An unset field and a field set
        // to "" look the same.
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccessToken() {
        return accessToken == null ? "" : accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken == null ? "" : refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Only integer fields use this check; string fields rely on emptiness.
     */
    public boolean isInitValue(int value) {
        return value == INIT_INT_VALUE;
    }
}
