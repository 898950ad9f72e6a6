/*
 * Creates and upgrades the app's single SQLite database file and hands out one shared helper for
 * it. getInstance builds the helper once under a lock, and SQLiteOpenHelper then calls onCreate on
 * a new file or onUpgrade when the stored version is lower than VERSION. Both paths run createDB,
 * which executes a fixed set of CREATE TABLE IF NOT EXISTS statements, and then apply ALTER
 * statements for columns the CREATE strings lack. The public table-name constants are used inside
 * the DDL strings, so each name and its schema stay in one place.
 */
package com.quavivik.ralnotor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the DDL for every table and the steps that bring an old file up to VERSION. Instances come
 * only from getInstance, because the constructor is private.
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices whose file has a lower
     * stored version. Each raise needs a matching case in the onUpgrade switch.
     */
    private static final int VERSION = 22;

    /**
     * 保存当前登陆用户的token 和基本信息
     */
    public static final String CT_USER = "ct_user";
    /**
     * 保存我参加过的开放课token
     */
    public static final String CT_MY_OPEN_CLASS = "ct_my_open_class";
    /**
     * 保存开放课token
     */
    public static final String CT_OPEN_CLASS = "ct_open_class";
    /**
     * 保存听课地址
     */
    public static final String CT_ROOM = "ct_room";
    /**
     * 保存开放课标签
     */
    public static final String CT_OPEN_CLASS_TAG = "ct_open_class_tag";

    /**
     * 上课提醒
     */
    public static final String CT_REMIND = "ct_remind";

    /**
     * 保存公开课详情
     */
    public static final String CT_CLASS_DETAIL = "ct_class_detail";

    /**
     * 聊天记录
     */
    public static final String CT_CHAT_MSG = "chat_msg";

    /**
     * Like the names above, this is public and is concatenated into the CREATE strings below.
     * Changing a value makes the code use a different table, and rows in the old table are no
     * longer read.
     */
    public static final String CT_FRIEND = "ct_friend";

    public static final String CT_FRIEND_MSG = "ct_friend_msg";

    public static final String CT_GROUP = "ct_group";

    public static final String CT_GROUP_MSG = "ct_group_msg";

    public static final String CT_RECENT_MSG = "ct_recent_msg";

    public static final String CT_SHIELD = "ct_shield";

    public static final String CT_INVITE = "ct_invite";

    public static final String CT_NICK = "ct_nick";

    public static final String CT_KEYWORD = "ct_keyword";

    public static final String CT_FRIEND_GROUP = "ct_firend_group";

    public static final String CT_SEARCH_HISTORY = "ct_search_history";

    /**
     * The column names come from CTKeyWordConst, so renaming them there changes this schema too.
     * Because of IF NOT EXISTS, an existing ct_keyword table keeps its old columns.
     */
    private static final String CREATE_KEYWORD = "CREATE TABLE IF NOT EXISTS " + CT_KEYWORD + "("
            + CTKeyWordConst.KEY_ID + " INTEGER PRIMARY KEY," + CTKeyWordConst.KEY_WORD + " VARCHAR(120))";
    /**
     * 创建开放课表
     */
    private static final String CREATE_MYOPENCLASS_TABLE = "CREATE TABLE IF NOT EXISTS " + CT_MY_OPEN_CLASS + "(ID INTEGER PRIMARY KEY,Title VARCHAR(200),Host VARCHAR(100),Lang VARCHAR(100),RoomID INTEGER,RoomName VARCHAR(200),Logo VARCHAR(400),ReservationNumber INTEGER,StartTime DATETIME,EndTime DATETIME,Teacher VARCHAR(40),ClassID INTEGER,Status INTEGER,classType INTEGER,UserID INTEGER ) ";

    /**
     * 创建开放课表
     */
    private static final String CREATE_OPENCLASSS_TABLE = "CREATE TABLE IF NOT EXISTS " + CT_OPEN_CLASS + "(ID INTEGER PRIMARY KEY,Title VARCHAR(200),Host VARCHAR(100),Lang VARCHAR(100),RoomID INTEGER,RoomName VARCHAR(200),Logo VARCHAR(400),ReservationNumber INTEGER,StartTime DATETIME,EndTime DATETIME,Teacher VARCHAR(40),ClassID INTEGER ) ";

    /**
     * 创建开放课详情
     */
    private static final String CRTEATE_OPENCLASS_DETAIL_TABLE = "CREATE TABLE IF NOT EXISTS " + CT_CLASS_DETAIL + "(ID INTEGER PRIMARY KEY,Summary TEXT,Desc TEXT,ClassID INTEGER ) ";
    /**
     * 创建听课地址表
     */
    private static final String CREATE_ROOM_TABLE = "CREATE TABLE IF NOT EXISTS " + CT_ROOM + "(ID INTEGER PRIMARY KEY,RoomName VARCHAR(200),Icon VARCHAR(200),Lang VARCHAR(100),IsCollect INTEGER,IsHot INTEGER,IsTop INTEGER,Online INTEGER,RoomID INTEGER,Summary TEXT,EventID INTEGER,EventName VARCHAR(400),EventStartTime VARCHAR(100),EventEndTime VARCHAR(100),WebUrl VARCHAR(400),Pinyin VARCHAR(400) ) ";

    /**
     * 创建登陆用户
     */
    private static final String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS " + CT_USER + "(ID INTEGER PRIMARY KEY,UserAvatar VARCHAR(400),UserGender VARCHAR(10),UserID INTERGER,UserMood VARCHAR(800),UserName VARCHAR(40),UserNickName VARCHAR(100),UserPassword VARCHAR(100),UsertToken VARCHAR(200) ) ";

    /**
     * 创建开放课标签
     */
    private static final String CREATE_TAG_TABLE = "CREATE TABLE IF NOT EXISTS " + CT_OPEN_CLASS_TAG + "(ID INTEGER PRIMARY KEY,TagName VARCHAR(50),TagValue VARCHAR(250) ) ";

    /**
     * 创建上课提醒
     */
    private static final String CREATE_REMIND_TABLE = "CREATE TABLE IF NOT EXISTS " + CT_REMIND + "(ID INTEGER PRIMARY KEY,ClassID INTEGER,UserID INTEGER,StartTime VARCHAR(100),EndTime VARCHAR(100) ) ";

    /**
     * 讨论组信息表
     */
    private static final String CREATE_CHAT_MSG_TABLE = "CREATE TABLE IF NOT EXISTS "
            + CT_CHAT_MSG + "(" +
            "id INTEGER PRIMARY KEY  NOT NULL ," +//消息id
            "room_id INTEGER ," +//房间号
            "user_id INTEGER," +//发消息人的id
            "nickname VARCHAR(100) ," +//发消息人的nickname
            "date DATETIME ," +//日期
            "msg TEXT ," +//聊天内容
            "user_type INTEGER ," +//用户类型
            "owner_id INTEGER," +//所属主人的id
            "font_color INTEGER," +//字体颜色
            "font_style INTEGER," +//字体样式
            "show_time INTEGER NOT NULL  DEFAULT 0," +//是否显示时间
            "headUrl VARCHAR(300)," + //发消息人的头像地址
            "soundUrl VARCHAR(300))";//语音地址

    /**
     * 好友消息记录
     */
    private static final String CREATE_FRIEND_MSG_TABLE = "CREATE TABLE IF NOT EXISTS " + CT_FRIEND_MSG + "("
            + "id INTEGER PRIMARY KEY," + "date INTEGER," + "from_acc VARCHAR(30)," + "from_id INTEGER," + "from_nk VARCHAR(30),"
            + "headUrl VARCHAR(300)," + "msg TEXT ," + "status INTEGER  NOT NULL DEFAULT 1," + "show_time INTEGER NOT NULL  DEFAULT 0,"
            + "to_acc VARCHAR(30)," + "to_id INTEGER," + "msg_id INTEGER," + "owerid INTEGER," + "to_nk VARCHAR(30))";

    /********************************** 保存好友列表 *************************************/
    private static final String CREATE_FRIEND_TABLE = "CREATE TABLE IF NOT EXISTS " + CT_FRIEND + "("
            + "_id INTEGER PRIMARY KEY  NOT NULL ," + "fid INTEGER," + "facc VARCHAR(30)," + "fnk VARCHAR(30)," + "lastmsg VARCHAR(60),"
            + "online INTEGER DEFAULT 0," + "sortkey INTEGER  DEFAULT 0" + "," + "groupid INTEGER  DEFAULT 0," + "modifytime INTEGER DEFAULT 0,"
            + "status INTEGER DEFAULT 0)";

    /********************************** 讨论组 *************************************/
    //讨论组列表
    private static final String CREATE_GROUP = "CREATE TABLE IF NOT EXISTS " + CT_GROUP + "("
            + "gid INTEGER PRIMARY KEY  NOT NULL ,"//讨论组id
            + "cert INTEGER ,"  //讨论组类型
            + "isgroup INTEGER ,"  //讨论组类型 （申请加入的、我创建的）
            + "gname VARCHAR(60) ," //讨论组的名字
            + "intro VARCHAR(200),"  //讨论组的简介
            + "mark INTEGER  NOT NULL DEFAULT 0," //备注
            + "date DATETIME ,"  //创建日期
            + "gtotal INTEGER "  //讨论组人数
            + ")";

    /**
     * 保存讨论组信息
     */
    private static final String CREATE_GROUP_CHAT = "CREATE TABLE IF NOT EXISTS " + CT_GROUP_MSG + "("
            + "id INTEGER PRIMARY KEY," + "group_id INTEGER ," + "from_id INTEGER," + "nickname VARCHAR(30) ,"
            + "date DATETIME ," + "msg TEXT ," + "status INTEGER  NOT NULL DEFAULT 1," + "font_color INTEGER,"
            + "msg_id INTEGER," + "username VARCHAR(30)," + "show_time INTEGER NOT NULL  DEFAULT 0," + "headUrl VARCHAR(300)" + ")";

    /**
     * 最新对话
     */
    private static final String CREATE_RECEND_CHAT = "CREATE TABLE IF NOT EXISTS " + CT_RECENT_MSG + "(" + "id INTEGER PRIMARY KEY," + "fromid INTEGER NOT NULL ,"
            + "datetime INTEGER ," + "gov INTEGER NOT NULL DEFAULT 0,"
 + "lastmsg VARCHAR(1000) ," + "rname VARCHAR(30) ,"
            + "total  INTEGER NOT NULL  DEFAULT 0 ," + "owerid INTEGER," + "acc VARCHAR(30)," + "ucount INTEGER,"
            + "mark INTEGER  NOT NULL DEFAULT 0," + "type  INTEGER NOT NULL  DEFAULT 0 " + ")";

    /**
     * 屏蔽
     */
    private static final String CREATE_SHIELD = "CREATE TABLE IF NOT EXISTS " + CT_SHIELD
            + "(sid INTEGER PRIMARY KEY  NOT NULL ,owerid INTEGER,type INTEGER NOT NULL  DEFAULT 0)";

    /**
     * 聊天邀请
     */
    private static final String CREATE_INVITE = "CREATE TABLE IF NOT EXISTS " + CT_INVITE + "(" + "id INTEGER PRIMARY KEY  NOT NULL,"
            + " gid INTEGER ," + "gname VARCHAR(60) ," + "summary VARCHAR(1000) ," + "datetime INTEGER ," + "userid INTEGER ,"
            + "owerid INTEGER," + "userCount INTEGER," + "username VARCHAR(60)" + ")";

    /**
     * 聊天室 已经退出或者未进入聊天室,缓存昵称
     */
    private static final String CREATE_NICK = "CREATE TABLE IF NOT EXISTS " + CT_NICK + "(uid INTEGER PRIMARY KEY," + "acc VARCHAR(60)," + "nk VARCHAR(60)" + ")";


    /**
     * 好友组
     */
    private static final String CREATE_FRIEND_GROUP = "CREATE TABLE IF NOT EXISTS " + CT_FRIEND_GROUP + "("
            + "_id INTEGER PRIMARY KEY,"
            + "groupid INTEGER ,"  //好友组id
            + "groupname VARCHAR(60)"//好友组的名字
            + ") ";


    /**
     * AUTOINCREMENT stops SQLite from reusing the id of a deleted row, so ids keep rising. The
     * date column is an INTEGER.
     */
    private static final String CREATE_SEARCH_HISTORY = "CREATE TABLE IF NOT EXISTS " + CT_SEARCH_HISTORY + "("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "keyword VARCHAR(120),"  //搜索名字
            + "pinyin VARCHAR(200),"
            + "date INTEGER"
            + ")";

    /**
     * This is the file name under the app's database directory. Changing it starts a new, empty
     * database through onCreate and leaves the old file unused.
     */
    private static final String DB_NAME = "hj_ralnotor.db";

    /**
     * This zero-length array is used only as the monitor in getInstance.
     */
    private static byte[] lock = new byte[0];

    /**
     * Once set, this is never reset, so the first helper lives for the whole process.
     */
    private static DBOpenHelper helper = null;

    /**
     * The null factory makes SQLiteOpenHelper use its default cursor. The file is opened lazily,
     * on the first getReadableDatabase or getWritableDatabase call, not here.
     */
    private DBOpenHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * 创建数据库
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建表
        createDB(db);
        // This must follow createDB because ct_my_open_class has to exist first. On a new file the
        // column is absent, so ADD succeeds. The V22 date statement is not run here because
        // CREATE_GROUP already declares a date column.
        db.execSQL(V21_SQL_ALTER_CT_MY_OPEN_CLASS_ADD_COLUMN_LINKURL);
    }

    /**
     * 数据库更新
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only these seven tables are dropped, and their rows are lost. The user, tag, remind,
        // friend message, group, recent, shield, invite, nick, keyword, friend group and search
        // history tables keep both their data and their existing columns.
        db.execSQL("DROP TABLE IF EXISTS " + CT_MY_OPEN_CLASS);
        db.execSQL("DROP TABLE IF EXISTS " + CT_OPEN_CLASS);
        db.execSQL("DROP TABLE IF EXISTS " + CT_ROOM);
        db.execSQL("DROP TABLE IF EXISTS " + CT_CLASS_DETAIL);
        db.execSQL("DROP TABLE IF EXISTS " + CT_CHAT_MSG);
        db.execSQL("DROP TABLE IF EXISTS " + CT_GROUP_MSG);
        db.execSQL("DROP TABLE IF EXISTS " + CT_FRIEND);
        // This rebuilds the seven dropped tables from the current DDL. For the tables that
        // survived, IF NOT EXISTS makes their CREATE a no-op, so a column added to one of their
        // CREATE strings never reaches an upgraded file.
        createDB(db);
        // ct_my_open_class was just dropped and CREATE_MYOPENCLASS_TABLE has no linkurl column, so
        // every upgrade adds it again, as onCreate does.
        db.execSQL(V21_SQL_ALTER_CT_MY_OPEN_CLASS_ADD_COLUMN_LINKURL);
        // Any version below 20 is handled like 20, so the V22 statement runs. For example,
        // oldVersion 15 is treated as 20.
        if (oldVersion < 20) {
            oldVersion = 20;
        }
        // The cases fall through on purpose, so each later step also runs. From 20 or 21 the V22
        // statement runs; 22 or higher runs nothing. New cases must go in ascending order without
        // a break.
        switch (oldVersion) {
            case 20:
            case 21:
                // ct_group is not dropped above, so this adds date to the existing table and keeps
                // its rows. For example, an upgrade from 21 to 22 runs it once.
                db.execSQL(V22_SQL_ALTER_CT_GROUP_ADD_COLUMN_DATE);
            default:
                break;
        }
    }

    /**
     * Every statement uses IF NOT EXISTS, so this is safe both on an empty file and after the
     * partial drop in onUpgrade. No table declares a foreign key, so the order of creation does
     * not matter.
     */
    private void createDB(SQLiteDatabase db) {
        db.execSQL(CREATE_MYOPENCLASS_TABLE);
        db.execSQL(CREATE_OPENCLASSS_TABLE);
        db.execSQL(CREATE_ROOM_TABLE);
        db.execSQL(CREATE_USER_TABLE);
        db.execSQL(CREATE_TAG_TABLE);
        db.execSQL(CREATE_REMIND_TABLE);
        db.execSQL(CRTEATE_OPENCLASS_DETAIL_TABLE);
        //聊天室的聊天记录
        db.execSQL(CREATE_CHAT_MSG_TABLE);
        //好友的聊天记录
        db.execSQL(CREATE_FRIEND_MSG_TABLE);
        //保存好友列表
        db.execSQL(CREATE_FRIEND_TABLE);
        //讨论组列表
        db.execSQL(CREATE_GROUP);
        //讨论组消息
        db.execSQL(CREATE_GROUP_CHAT);
        //最新对话
        db.execSQL(CREATE_RECEND_CHAT);
        //屏蔽列表
        db.execSQL(CREATE_SHIELD);
        //邀请列表
        db.execSQL(CREATE_INVITE);
        //聊天室 已经退出或者未进入聊天室,缓存昵称
        db.execSQL(CREATE_NICK);

        //屏蔽关健词
        db.execSQL(CREATE_KEYWORD);

        //好友组
        db.execSQL(CREATE_FRIEND_GROUP);

        //搜索历史
        db.execSQL(CREATE_SEARCH_HISTORY);
    }

    /**
     * The first caller's Context is kept for the life of the process, and later Context arguments
     * are ignored. The null check sits inside the lock so that two threads cannot each build a
     * helper.
     */
    public static DBOpenHelper getInstance(Context context) {
        synchronized (lock) {
            if (helper == null) {
                helper = new DBOpenHelper(context);
            }
        }
        // Reading helper outside the lock still returns the same instance, because once it is set
        // it is never replaced.
        return helper;
    }

    /**
     * update ct_my_open_class
     * 添加linkurl 字段到ct_my_open_class表
     */
    private static final String V21_SQL_ALTER_CT_MY_OPEN_CLASS_ADD_COLUMN_LINKURL = "alter table ct_my_open_class add " + " linkurl varchar(512)";

    /**
     * 添加date字段到ct_group表中
     */
    private static final String V22_SQL_ALTER_CT_GROUP_ADD_COLUMN_DATE = "alter table " + CT_GROUP + " add " + " date INTEGER";
}
