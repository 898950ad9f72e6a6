/*
 * Collects the int codes and one String key used by group-chat code: user roles in a group,
 * visibility, paging and recent-group limits, in-chat actions, ways an @-mention is added, charge
 * and join-verification codes, and hand-raise and mic-list states. No logic lives here. Callers
 * compare these numbers against values they already hold, so renumbering one changes its meaning
 * for every caller.
 */
package com.quavivik.ralnotor.module.tgroup.constant;

public class Constant
{
    public static final int OPERATE_FORBID = -1;
    public static final int GROUP_USER_CARD_MAX_LENGTH = 18;


    public static final int ROLE_GROUP_VISITOR = 0;             //游客
    public static final int ROLE_GROUP_UNMEMBER = 1;            //非群成员
    public static final int ROLE_GROUP_MEMBER = 2;              //群组成员


    public static final int GROUP_ALL = 0;
    public static final int GROUP_MEMBER = 1;

    public static final int OPEN_TYPE_PUBLIC = 0;//公开
    public static final int OPEN_TYPE_PRIVATE = 1;//	私密
    public static final int OPEN_TYPE_CHARGE = 2;//	收费

    public static final int DEFAULT_PAGE_SIZE=20;
    public static final int MAX_RECENT_GROUP_COUNT = 300;

    //课加群类型
    public static final int CHAT_NORAML = 0;
    public static final int CHAT_LIVE = 1;

    //课内操作类型
    public static final int CHAT_ACTION_ADD_FRIEND = 1;
    public static final int CHAT_ACTION_SHARE_GROUP = 2;
    public static final int CHAT_ACTION_USER_HEAD = 3; //显示点击头像弹框
    public static final int CHAT_ACTION_LONG_CLICK_USER_HEAD = 4; //在头像长按弹框中展示点击头像后需要展示的内容


    public static final int ADD_AT_TYPE_USER_SELECT = 1;
    public static final int ADD_AT_TYPE_INPUT = 2;

    /**
     * This is the only member that is neither final nor an int, so code anywhere can reassign it
     * at run time.
     */
    public static String EXTRA_MIC_ON="extra_mic_on";
    /**
     * Shares the value 0 with INIT_STATUS, so a status compared against either constant gives the
     * same result.
     */
    public final static int INIT_MIC_OR_HAND=0;

    //课的收费类型
    /**
     * 0:不是收费课
     1:收费课且没购买
     2:收费课且已购买
     */
    public static final int IS_CHARGE_NO = 0;
    public static final int IS_CHARGE_YES = 1;

    /**
     课程验证类型 0 免费加入	1需要验证	2不允许加入	3 收费课
     */
    public static final int VERIFY_TYPE_AUTO = 0;
    public static final int VERIFY_TYPE_NEED = 1;
    public static final int VERIFY_TYPE_NO_AUTHORITY = 2;
    public static final  int VERIFY_TYPE_CHARGE = 3;


    //手麦列表状态
    public static final int GROUP_STATUS_ACTIVE=1;//群存在
    public static final int GROUP_STATUS_UNACTIVE=0;//群不存在
    public static final int GROUP_STATUS_UNKNOW=-1;//群未知状态

    public final static int INIT_STATUS=0;//默认

    /**
     * The five statuses from here to MIC_COMPLETELY run from -1 to 4. IN_HAND_LIST_STATUS and
     * IN_MIC_LIST_STATUS reuse 1 and 2 with a separate list-membership meaning, so a stored 1 or 2
     * can only be read correctly if the caller knows which group it came from.
     */
    public final static int IN_NONE_LIST_STATUS=-1;//已经退出流程
    public final static int HAND_WAITING=1;//举手为处理
    public final static int HAND_COMPLETELY=2;//举手已处理
    public final static int MIC_WAITING=3;//麦上为处理
    public final static int MIC_COMPLETELY=4;//麦上已处理

    public final static int IN_HAND_LIST_STATUS=1;//举手状态
    public final static int IN_MIC_LIST_STATUS=2;//麦上状态

    /**
     * Holds the same 0 and 1 as eGrpMode in EnumTGroupDefineContrast, so a mode taken from either
     * place compares equal.
     */
    public static final int MODE_DIALOG = 0;    //问答/互聊模式
    public static final int MODE_CLASS = 1;    //讲课模式




}
