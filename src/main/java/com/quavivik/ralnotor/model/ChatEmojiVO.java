package com.quavivik.ralnotor.model;

import java.io.Serializable;

/**
 * A chat emoji: the code written in a message and the name of its drawable.
 */
public class ChatEmojiVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String res_code;

    public String getCode() {
        return code;
    }

    public String getRes_code() {
        return res_code;
    }

    public ChatEmojiVO(String code, String res_code) {
        this.code = code;
        this.res_code = res_code;
    }
}
