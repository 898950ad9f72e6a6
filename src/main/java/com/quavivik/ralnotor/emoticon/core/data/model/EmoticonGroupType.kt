package com.quavivik.ralnotor.emoticon.core.data.model

/**
 * The kind of an emoticon group: small emoticons written into text (EMOTICON), the system's emoji
 * as text (EMOTICON_TEXT), or stickers sent as pictures (STICKER).
 */
enum class EmoticonGroupType {
    EMOTICON,
    EMOTICON_TEXT,
    STICKER
}
