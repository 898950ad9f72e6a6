package com.quavivik.ralnotor.emoticon.core.listener;

/**
 * What a tap on the emoticon panel's grid means: an emoticon written into the text (EMOTICON), an
 * emoji written as text (EMOTICON_TEXT), a sticker sent as a picture (STICKER), the delete key
 * (DELETE) or the settings item (SETTING).
 */
public enum EmoticonClickActionType {
    EMOTICON,
    EMOTICON_TEXT,
    STICKER,
    DELETE,
    SETTING
}
