/*
 * Defines the codes that a courseware page or element carries: int page types, element type
 * strings, video show types, animation types and element modes. Element types mix words such as
 * "pic" with numeric strings such as "1", "2", "3" and "9", and these match as text, not as ints.
 * Values are unique only within their group: ELETYPE_CHOISE and ELEANIMATION_TYPE_FLASH are both
 * "1", so a comparison has to know which group a value comes from.
 */
package com.quavivik.ocs.constant;

public class IndexValue {
    /**
     * The normal page is 0, and the special page types take 100 through 103, one value each.
     */
    public static final int PAGETYPE_NORMAL_PAGE = 0;

    public static final int PAGETYPE_QUESTION_PAGE = 100;

    public static final int PAGETYPE_SUMMARY_PAGE = 101;

    public static final int PAGETYPE_QUESTION_SUMMARY_PAGE = 102;

    public static final int PAGETYPE_INTRO_PAGE = 103;

    //---------------element type---------------------//
    /** 图片 */
    public static final String ELETYPE_PIC = "pic";
    /** 视频 */
    public static final String ELETYPE_VIDEO = "video";
    /** swf */
    public static final String ELETYPE_SWF = "swf";
    /** 音频 */
    public static final String ELETYPE_AUDIO = "audio";
    /** 文本 */
    public static final String ELETYPE_TXT = "txt";
    /** textarea */
    public static final String ELETYPE_TEXTAREA = "textarea";
    /** 图形 */
    public static final String ELETYPE_RECT = "rect";
    /** 圆形 */
    public static final String ELETYPE_CIRCLE = "circle";
    /** 圆角矩形 */
    public static final String ELETYPE_ROUND_RECT = "round_rect";
    /** 图形暗显 */
    public static final String ELETYPE_RECT_HINT = "rect_hint";
    /** 圆形暗显 */
    public static final String ELETYPE_CIRCLE_HINT = "circle_hint";
    /** 圆角矩形暗显 */
    public static final String ELETYPE_ROUND_RECT_HINT = "round_rect_hint";
    /** 直线 */
    public static final String ELETYPE_LINE = "line";
    /** 单箭头直线 */
    public static final String ELETYPE_ONE_ARROW_LINE = "one_arrow_line";
    /** 双箭头直线 */
    public static final String ELETYPE_TWO_ARROW_LINE = "two_arrow_line";
    /** 形状 */
    public static final String ELETYPE_REC = "rec";
    /** 艺术字 */
    public static final String ELETYPE_WORDART = "wordart";
    /** 单选 */
    public static final String ELETYPE_CHOISE = "1";
    /** 填空题 */
    public static final String ELETYPE_BLANK = "2";
    /** 判断题 */
    public static final String ELETYPE_BOOLEAN = "3";
    /** 定时器 */
    public static final String ELETYPE_TIMER = "timer";
    /** 题目页的题干题 */
    public static final String ELETYPE_QUESTIONTXTTITLE = "questionTxtTitle";
    /** 题目页的文字题 */
    public static final String ELETYPE_QUESTIONTXT = "questionTxt";
    /** 题目页的文字选择题 */
    public static final String ELETYPE_QUESTIONTXTOPTION = "questionTxtOption";
    /** 图片选择题 */
    public static final String ELETYPE_QUESTIONPICOPTION = "questionPicOption";
    /** 文本域题 */
    public static final String ELETYPE_QUESTIONTXTAREA = "questionTxtArea";
    /** 文本图片题 */
    public static final String ELETYPE_QUESTIONPIC = "questionPic";
    /** 音频口语题 */
    public static final String ELETYPE_QUESTIONAUDIO = "questionAudio";
    /** 音频口语选择题 */
    public static final String ELETYPE_QUESTIONAUDIOOPTION = "questionAudioOption";
    /** 页面描述 */
    public static final String ELETYPE_INTROPAGE = "introPage";
    /** 答题卡 */
    public static final String ELETYPE_SUMMARYQESTION = "summaryQestion";
    /** 折线 */
    public static final String ELETYPE_FOLD_LINE = "fold_line";
    /** 第一段线 */
    public static final String ELETYPE_ONE_SEGMENT_LINE = "one_segment_line";
    /** 第二段线 */
    public static final String ELETYPE_TWO_SEGMENT_LINE = "two_segment_line";
    /** 表格 */
    public static final String ELETYPE_TABLE = "table";
    /** 三角形 */
    public static final String ELETYPE_TRIGON = "trigon";
    /** 视频打点 */
    public static final String ELETYPE_VIDEO_MARK = "videomark";

    /** 口语评测 */
    public static final String ELETYPE_ORAL = "9";

    /** 图片口语题型中的小结页 */
    public static final String ELETYPE_SUMMARYPAGE = "summaryPage";

    /** 人工评测的解析element属性 */
    public static final String ELETYPE_QUESTIONSOLUTION = "questionSolution";

    //---------------element type end---------------------//

    public static final String ELEVIDEOSHOWTYPE_NORMALSCREEN = "normalscreen";

    /**
     * The video show type is either normalscreen or fullscreen.
     */
    public static final String ELEVIDEOSHOWTYPE_FULLSCREEN = "fullscreen";

    public static final String ELEANIMATION_TYPE_ALPHA = "0";

    public static final String ELEANIMATION_TYPE_FLASH = "1";

    /**
     * These hold the same text as Constant.ELE_ATTRIBUTES_MODE_TYPE_LONG and
     * ELE_ATTRIBUTES_MODE_TYPE_SHORT.
     */
    public static final String ELEMODE_TYPELONG = "TYPE_LONG";

    public static final String ELEMODE_TYPESHORT = "TYPE_SHORT";
}
