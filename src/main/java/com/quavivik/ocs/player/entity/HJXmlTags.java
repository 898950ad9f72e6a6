/*
 * Maps each XML element name used in lesson documents to a constant, so parsers can name roots and
 * child sets by a typed tag. toString gives the raw name, and fromString maps a name back, falling
 * back to DUMMY_TAG.
 */
package com.quavivik.ocs.player.entity;

public enum HJXmlTags {

    // root
    TAG_PAGESET("pageSet"),

    // content structure
    TAG_PAGE("page"), 
    TAG_ELEMENT("ele"),

    TAG_LESSONINFO("lessonInfo"),

    TAG_CLASSID("classID"), 
    TAG_LESSONNAME("lessonName"), 
    TAG_LESSONID("lessonID"),
    TAG_MEDIAAUDIO("mediaAudio"), 
    TAG_TOTALTIME("totalTime"), 
    TAG_TEMPLATEID("templateID"),
    TAG_ISSTUDY("isStudy"), 
    TAG_ISCOMMENT("isComment"),
    TAG_ISLASTLESSON("isLastLesson"),
    TAG_MEDIATYPE("mediaType"),
    TAG_CLASSTYPE("classType"),
    TAG_LESSONBG("lessonBG"),
    TAG_BACKGROUNDURL("backgroundUrl"),
    TAG_URL("url"),
    TAG_CONTENT("content"),
    TAG_RELEASEURL("releaseUrl"),
    TAG_QLIST("qlist"),
    
    TAG_Q("q"),
    
    TAG_T("t"),
    TAG_IOP("iop"),
    
    TAG_OP("op"),
    
    TAG_SOL("sol"),
    TAG_ALLPAGES("allPages"),
    TAG_CLASSINFO("classinfo"),
    TAG_CLASSNAME("className"),
    
    TAG_CLASSAUDIO("classAudio"),
    
    DUMMY_TAG("dummy")    ;

    // internal value
    String mValue;

    HJXmlTags(String value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return mValue;
    }

    /**
     * Case-insensitive linear scan in declaration order, so "PAGESET" and "pageset" both give
     * TAG_PAGESET. Null and unmatched names give DUMMY_TAG, and so does the literal "dummy", so
     * callers can't tell these cases apart.
     */
    public static HJXmlTags fromString(String value) {
        if (value == null) {
            // unlikely to be happen
            return DUMMY_TAG;

        } else {
            // linear search to iterate all possible entries
            for (HJXmlTags item : HJXmlTags.values()) {
                if (value.equalsIgnoreCase(item.toString())) {
                    return item;
                }
            }
        }

        return DUMMY_TAG;

    }

}
