package com.quavivik.ralnotor.emoticon.core.data.model;

/**
 * How an emoticon is known: by its code (the small emoticons written into text, e.g. "[smile]") or
 * by the address of its picture (stickers). {@link #value()} is what the database keeps.
 */
public enum EmoticonType {
    CODE(0),
    URL(1);

    private final int value;

    EmoticonType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * The type kept in the database as {@code value}, or null for a value that names none.
     */
    public static EmoticonType valueOf(int value) {
        for (EmoticonType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
