/*
 * Holds the attribute values found in lesson XML (booleans, element kinds, question kinds, page,
 * media and class kinds), each keeping its raw string for comparison through toString. fromString
 * maps a raw string back to a constant, with DUMMY_VALUE as the fallback for null or unknown
 * input.
 */
package com.quavivik.ocs.player.entity;

public enum HJXmlValues {

    // boolean values
    BOOLEAN_TRUE("true"), 
    BOOLEAN_FALSE("false"),

    ELEMENT_TYPE_VALUE_TEXT("txt"), 
    ELEMENT_TYPE_VALUE_TEXTAREA("textarea"), 
    ELEMENT_TYPE_VALUE_PIC("pic"), 
    ELEMENT_TYPE_VALUE_AUDIO("audio"),
    ELEMENT_TYPE_VALUE_VIDEO("video"),

    ELEMENT_TYPE_VALUE_WORKART("wordart"),
    ELEMENT_TYPE_VALUE_SWF("swf"),
    ELEMENT_TYPE_VALUE_VIDEO_MARK("videomark"),

    ELEMENT_TYPE_VALUE_SUMMARY_PAGE("summaryPage"),
    ELEMENT_TYPE_VALUE_SUMMARY_QUESTION("summaryQestion"),
    ELEMENT_TYPE_VALUE_INTRO_PAGE("introPage"),
    ELEMENT_TYPE_VALUE_TIMER("timer"),

    ELEMENT_TYPE_VALUE_QUESTION_TXT_OPTION("questionTxtOption"),
    ELEMENT_TYPE_VALUE_QUESTION_PIC_OPTION("questionPicOption"),
    ELEMENT_TYPE_VALUE_QUESTION_AUDIO_OPTION("questionAudioOption"),
    ELEMENT_TYPE_VALUE_QUESTION_TXT("questionTxt"),
    ELEMENT_TYPE_VALUE_QUESTION_AUDIO("questionAudio"),
    ELEMENT_TYPE_VALUE_QUESTION_PIC("questionPic"),
    ELEMENT_TYPE_VALUE_QUESTION_TEXTAREA("questionTxtArea"),
    ELEMENT_TYPE_VALUE_QUESTION_TITLE("QuestionTxtTitle"),
    ELEMENT_TYPE_VALUE_QUESTION_SOLUTION("questionSolution"),
    
    /**
     * Numeric codes repeat across groups: "1" is also EFFECT_FLASH_ANIMATION, FLIPTYPE_1,
     * CLASS_TYPE_VALUE_NORMAL and SUMMARY_WITH_QUESTION, and "2", "3" and "5" recur further down
     * as well. fromString therefore resolves such a code to the first constant declared with it.
     */
    ELEMENT_TYPE_VALUE_QUESTION_TYPE_CHOICE("1"),
    ELEMENT_TYPE_VALUE_QUESTION_TYPE_FILL("2"),
    ELEMENT_TYPE_VALUE_QUESTION_TYPE_BOOLEAN("3"),
    ELEMENT_TYPE_VALUE_QUESTION_TYPE_TRANSLATE("4"),
    ELEMENT_TYPE_VALUE_QUESTION_TYPE_COMPOSITION("5"),
    ELEMENT_TYPE_VALUE_QUESTION_TYPE_SPEAK("6"),
    ELEMENT_TYPE_VALUE_QUESTION_TYPE_PAIR("7"),
    ELEMENT_TYPE_VALUE_QUESTION_TYPE_SPOKEN_PRACTICE("9"),
    
    EFFECT_FLASH_ANIMATION("1"),
    EFFECT_ALPHA_ANIMATION("0"),

    // video
    VIDEO_SHOW_TYPE_VALUE_FULLSCREEN("fullscreen"),
    VIDEO_SHOW_TYPE_VALUE_NORMALSCREEN("normalscreen"), 

    // flip type
    FLIPTYPE_1("1"), 
    FLIPTYPE_0("0"), 

    AUDIO_MODE_VALUE_TYPE_LONG("TYPE_LONG"), 
    AUDIO_MODE_VALUE_TYPE_SHORT("TYPE_SHORT"),

    // page type
    PAGE_TYPE_VALUE_NORMAL("0"),
    PAGE_TYPE_VALUE_QUESTION("100"),
    PAGE_TYPE_VALUE_SUMMARY("101"),
    PAGE_TYPE_VALUE_QUESTION_SUMMARY("102"),
    PAGE_TYPE_VALUE_INTROPAGE("103"),
    
    //media type
    MEDIA_TYPE_VALUE_VIDEO("5"),
    MEDIA_TYPE_VALUE_AUIDO("3"),
    MEDIA_TYPE_VALUE_PPT("8"),
    
    //class type
    CLASS_TYPE_VALUE_NORMAL("1"),
    CLASS_TYPE_VALUE_CLEARANCE("2"),
    
    //summary
    SUMMARY_WITH_QUESTION("1"),
    SUMMARY_WITHOUT_QUESTION("2"),
    
    /**
     * This is also the result of fromString for null or unmatched input, and it matches the string
     * "dummy" itself.
     */
    DUMMY_VALUE("dummy");

    // internal value
    String mValue;

    HJXmlValues(String value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return mValue;
    }

    /**
     * Compares ignoring case, walks values() in declaration order and returns the first hit. For
     * example, fromString("0") gives EFFECT_ALPHA_ANIMATION rather than FLIPTYPE_0 or
     * PAGE_TYPE_VALUE_NORMAL, and fromString("questiontxttitle") gives
     * ELEMENT_TYPE_VALUE_QUESTION_TITLE.
     */
    public static HJXmlValues fromString(String value) {
        if (value == null) {
            // unlikely to be happen
            return DUMMY_VALUE;

        } else {
            // linear search to iterate all possible entries
            for (HJXmlValues item : HJXmlValues.values()) {
                if (value.equalsIgnoreCase(item.toString())) {
                    return item;
                }
            }
        }

        return DUMMY_VALUE;

    }

}
