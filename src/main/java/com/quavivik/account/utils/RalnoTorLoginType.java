package com.quavivik.account.utils;

/**
 * How a user logged in, as the login-complete listener hears it: the same numbers as the
 * class-room engine's token types (NativeEnumType.LoginTokenFromType), to which the app hands them.
 */
public enum RalnoTorLoginType {

    ACCOUNT(2),
    THIRD_PARTY(4);

    private final int value;

    RalnoTorLoginType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
