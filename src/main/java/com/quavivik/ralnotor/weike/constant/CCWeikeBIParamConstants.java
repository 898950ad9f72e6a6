/*
 * Holds string constants only. The EVENT_ values are names carrying the prefixes WeikeMake_,
 * WeikeMenu_ and WeikeLesson_, the KEY_ values are parameter names, and the VALUE_ values go under
 * those names. Every member is a public static final String set from a literal, so Java inlines
 * each value into the classes that use it. Changing a value therefore takes effect only after
 * those classes are recompiled.
 */
package com.quavivik.ralnotor.weike.constant;

public class CCWeikeBIParamConstants
{

    /**
     * Most keys are all lower case, but KEY_LESSON_TITLE further down is mixed case. Each key is
     * used exactly as written.
     */
    public static final String KEY_PAGE = "page";
    /**
     * KEY_TYPE and KEY_SHARE_TYPE both hold "type", so a parameter set through either constant
     * appears under the same key, and the two cannot be told apart once sent.
     */
    public static final String KEY_TYPE = "type";
    public static final String EVENT_WEIKE_SAMPLE_LIST = "WeikeMake_sample_list";
    /**
     * 普通课程添加 点击主按钮  进入选择课程模板列表页
     */
    public static final String EVENT_WEIKE_MAKE_EDITLESSON_CHOOSETEMPLATELIST = "WeikeMake_EditLesson_ChooseTemplateList";
    /**
     * 普通课程   进入课程编辑页
     */
    public static final String EVENT_WEIKE_MENU_LIST = "WeikeMenu_list";
    /**
     * A value's prefix does not always match its constant's name. For example,
     * EVENT_WEIKE_MENU_GROUP_POPUP_SHOW and the two EVENT_WEIKE_MENU_SUBSCRIBE_ constants near it
     * carry WeikeLesson_ values, so search by value to find where an event comes from.
     */
    public static final String EVENT_WEIKE_MENU_GROUP_SHOW = "WeikeMenu_group_show";
    public static final String EVENT_WEIKE_MENU_SHOW = "WeikeMenu_show";
    /**
     * 标签页
     */
    public static final String EVENT_WEIKE_LESSON_SHOW = "WeikeLesson_show";
    /**
     * 点击标签
     */
    public static final String EVENT_WEIKE_LESSON_MESSAGE = "WeikeLesson_message";
    public static final String EVENT_WEIKE_LESSON_AUDIO = "WeikeLesson_audio";
    /**
     * 点击学过知识点 去完成订阅的页面上报
     */
    public static final String EVENT_WEIKE_LESSON_COMPLETED_TARGET = "WeikeLesson_completed_target";
    /**
     * 首页-关注
     */
    public static final String EVENT_WEIKE_MENU_FOLLOW = "WeikeMenu_follow";
    /**
     * 首页-去完成
     */
    public static final String EVENT_WEIKE_MENU_GO_ON = "WeikeMenu_goon";
    /**
     * 首页-群推荐的继续学习按钮
     */
    public static final String EVENT_WEIKE_MENU_GROUP_ENTER = "WeikeMenu_group_enter";
    /**
     * 首页-点击顶部头像入口，跳转到个人主页
     */
    public static final String EVENT_WEIKE_MENU_TEACHER_HOMEPAGE = "WeikeMenu_TeacherHomepage";
    /**
     * 首页标签页-点击创建课程-进入创建课程话术页
     */
    public static final String EVENT_WEIKE_MAKE_ADD = "WeikeMake_add";
    /**
     * 标签单课列表-全部下线
     */
    public static final String EVENT_WEIKE_MAKE_ALL_OFF = "WeikeMake_all_off";
    /**
     * 标签单课列表-完全删除
     */
    public static final String EVENT_WEIKE_MAKE_ALL_DELETE = "WeikeMake_all_detele";
    /**
     * 群推荐课程-点击群聊菜单-去编辑
     */
    public static final String EVENT_WEIKE_MAKE_EDIT = "WeikeMake_Edit";
    /**
     * 话术页第一步-介绍课程-点击点击下一步按钮
     */
    public static final String EVENT_WEIKE_MAKE_ADD_LESSON = "WeikeMake_AddLesson";
    /**
     * 话术页第一步-介绍课程-整个页面的基础参数
     */
    public static final String EVENT_WEIKE_MAKE_ADD_LESSON_BASE = "WeikeMake_AddLesson_base";
    /**
     * 编辑器-弹出标签关联窗口-访问量
     */
    public static final String EVENT_WEIKE_MENU_GROUP_POPUP_SHOW = "WeikeLesson_groupPopup_show";
    /**
     * 编辑器-关联标签-点击
     */
    public static final String EVENT_WEIKE_MENU_GROUP_CLICK = "WeikeLesson_group_click";
    /**
     * 编辑器-弹出订阅弹窗-访问 量
     */
    public static final String EVENT_WEIKE_MENU_SUBSCRIBE_POPUP_SHOW = "WeikeLesson_SubscribePopup_show";
    /**
     * 编辑器-订阅 点击
     */
    public static final String EVENT_WEIKE_MENU_SUBSCRIBE_CLICK = "WeikeLesson_Subscribe_click";
    //SHARE_TYPE
    public static final String KEY_SHARE_TYPE = "type";
    /**
     * The VALUE_ strings below are values, not keys. By name they pair with KEY_SHARE_TYPE and
     * KEY_SHARE_SUBTYPE.
     */
    public static final String KEY_SHARE_URL = "url";
    public static final String KEY_SHARE_SUBTYPE = "subtype";
    public static final String VALUE_SHARE_TYPE_WEIKE = "weike";
    public static final String VALUE_SHARE_SUB_TYPE_LESSON = "lesson";
    public static final String VALUE_SHARE_SUB_TYPE_COURSE = "course";
    /**
     * 选择群用户行为
     */
    public static final String EVENT_WEIKE_MAKE_GROUP_RECOMMEND_CHOOSE_GROUP = "WeikeMake_GroupRecommend_ChooseGroup";
    /**
     * 选择群用用户展现
     */
    public static final String EVENT_WEIKE_MAKE_GROUP_RECOMMEND_CHOOSE_GROUP_SHOW = "WeikeMake_GroupRecommend_ChooseGroup_Show";
    public static final String EVENT_WEIKE_MAKE_GROUP_RECOMMEND_SAMPLE = "WeikeMake_GroupRecommend_Sample";
    /**
     * 完整订阅依次音频页-点击完成按钮-检测录音权限
     */
    public static final String EVENT_WEIKE_MAKE_EDITLESSON_ADDAUDIO_COMPLETED = "WeikeMake_EditLesson_AddAudio_Completed";
    /**
     * 群推荐第一个窗口-点击第一个窗口-叉号
     */
    public static final String EVENT_WEIKE_MAKE_FIRST_CLOSE = "WeikeMake_first_close";
    /**
     * 群推荐第一个窗口-点击第一个窗口-希望创建知识订阅 优美范例
     */
    public static final String EVENT_WEIKE_MAKE_FIRST_SAMPLE = "WeikeMake_first_sample";
    /**
     * 话术页第一步填写课程-上传文档 或者直接输入内容的时候的 标记字段
     */
    public static final String KEY_OPTION = "opition";
    /**
     * 温馨提示页,点击发布按钮
     */
    public static final String EVENT_WEIKE_MAKE_SEND_LESSON = "WeikeMake_SendLesson";
    /**
     * This key is the all-lower-case "lessonid". Constant.KEY_LESSON_ID holds the different string
     * "lessonId", so the two are not interchangeable.
     */
    public static final String KEY_LESSON_ID = "lessonid";
    /**
     * 课程id
     */
    public static final String KEY_WEIKE_ID = "weikeid";
    public static final String KEY_WEIKE_TITLE = "weiketitle";

    /**
     * Mixed case, unlike the neighbouring keys.
     */
    public static final String KEY_LESSON_TITLE = "LessonTitle";
    /**
     * The group, creator and weike keys are plain lower-case words with no separators.
     */
    public static final String KEY_GROUP_STATE = "groupstate";
    public static final String KEY_GROUP_ID = "groupid";
    public static final String KEY_CREATOR_ID = "creatorid";
    /**
     * 点击更多
     */
    public static final String EVENT_WEIKE_MAKE_EDITLESSON_MOREOPEN = "WeikeMake_EditLesson_MoreOpen";
    /**
     * 编辑器-微知识列表-点击更多icon开始编辑-查看是否弹订阅弹窗
     */
    public static final String EVENT_WEIKE_MENU_SUBSCRIBE = "WeikeMenu_subscribe";
    /**
     * 编辑器-弹出订阅弹窗-点击取消
     */
    public static final String EVENT_WEIKE_MENU_SUBSCRIBE_CANCEL = "WeikeMenu_Subscribe_cancel";
    public static final String EVENT_WEIKE_LESSON_COMPLETED_SHOW = "WeikeLesson_completed_show";
    /**
     * 订阅弹窗和群筛选刷选项
     */
    public static final String EVENT_WEIKE_MAKE_EDITLESSON_MORE = "WeikeMake_EditLesson_More";
    /**
     * Each EditLesson event is its own full string. Callers do not build the names from a shared
     * prefix.
     */
    public static final String EVENT_WEIKE_MAKE_EDITLESSON_COMPLETED = "WeikeMake_EditLesson_Completed";
    public static final String EVENT_WEIKE_MAKE_EDITLESSON_ADDCARDRIGHT = "WeikeMake_EditLesson_AddCardRight";
    public static final String EVENT_WEIKE_MAKE_EDITLESSON_CHOOSETEMPLATE = "WeikeMake_EditLesson_ChooseTemplate";
    public static final String EVENT_WEIKE_MAKE_EDITLESSON_ADDAUDIO_DELETE = "WeikeMake_EditLesson_AddAudio_delete";
    /**
     * 完成课程创建时，上报选中的课程状态
     */
    public static final String KEY_STATE = "state";
    /**
     * The 20 is part of the event name string itself, not a parameter.
     */
    public static final String EVENT_WEIKE_MAKE_EDITLESSON_20 = "WeikeMake_EditLesson_20";
    public static final String EVENT_WEIKE_MAKE_EDITLESSON_ADDAUDIO = "WeikeMake_EditLesson_AddAudio";
    /**
     * Holds only the key. The value reported under it comes from the caller.
     */
    public static final String KEY_FINISH_LESSON_COUNT = "finishlesson";
}
