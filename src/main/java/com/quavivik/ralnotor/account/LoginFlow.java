/*
 * Enumerates three login modes, each tagged with an int code that travels in intents; fromValue
 * maps a code back by linear scan and returns null when none matches.
 */
package com.quavivik.ralnotor.account;

public enum LoginFlow {
    
    FOREGROUND(1) /*前台登录模式*/,
    BACKGROUND(2) /*后台登录模式*/,
    REGISTER(3) /*注册登录*/;

    private LoginFlow(int value) {
        this.value = value;
    }

    private int value;

    public int value() {
        return this.value;
    }

    public static LoginFlow fromValue(int value) {
        for (LoginFlow flow : LoginFlow.values()) {
            if (flow.value == value)
                return flow;
        }

        return null;
    }
    
    
}
