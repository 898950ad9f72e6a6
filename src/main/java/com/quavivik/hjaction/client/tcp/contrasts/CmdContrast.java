/*
 * Holds the process-wide command tables for the TCP client and fills them by handing the same four
 * collections to each category's init. cmdContrast maps a request code to its expected reply code,
 * and the two sets mark push codes and sub-response codes. cmdResContrastClass chooses the
 * protobuf parser for an incoming frame's code. The getters return the fields themselves, so every
 * table is empty until init has run, and any change made through a getter is seen by all other
 * readers.
 */
package com.quavivik.hjaction.client.tcp.contrasts;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CmdContrast {
    /**
     * Keys are request codes; values are the reply codes expected for them, or 0 in the
     * single-entry categories such as CmdRoomContrast.
     */
    private static final Map<Integer, Integer> cmdContrast = new HashMap<>();
    private static final Set<Integer> cmdNotificationContrast = new HashSet<>();
    private static final Set<Integer> cmdSubResContrast = new HashSet<>();


    /**
     * Keyed by the code carried on an incoming frame (a reply or a push), never by the request
     * code, so lookups on received data go straight here.
     */
    private static final Map<Integer, Parser<? extends MessageLite>> cmdResContrastClass = new HashMap<>();

    public static Map<Integer, Integer> getCmdContrast() {
        return cmdContrast;
    }

    public static Set<Integer> getCmdNotificationContrast() {
        return cmdNotificationContrast;
    }

    public static Set<Integer> getCmdSubResContrast() {
        return cmdSubResContrast;
    }

    public static Map<Integer, Parser<? extends MessageLite>> getCmdResContrastClass() {
        return cmdResContrastClass;
    }

    /**
     * 完善对应映射关系表以及对应推送信息reCMD的文件
     */
    public static void init() {
        // The category inits all write into the same collections, and HashMap.put replaces an
        // existing key, so if two categories register the same code the one called later decides
        // the stored value.
        CmdLoginContrast.init(cmdContrast, cmdNotificationContrast, cmdSubResContrast, cmdResContrastClass);
        CmdRoomContrast.init(cmdContrast, cmdNotificationContrast, cmdSubResContrast, cmdResContrastClass);
        CmdBuddyContrast.init(cmdContrast, cmdNotificationContrast, cmdSubResContrast, cmdResContrastClass);
        CmdUserInfoContrast.init(cmdContrast, cmdNotificationContrast, cmdSubResContrast, cmdResContrastClass);
        CmdSearchContrast.init(cmdContrast, cmdNotificationContrast, cmdSubResContrast, cmdResContrastClass);
        CmdMonitorContrast.init(cmdContrast, cmdNotificationContrast, cmdSubResContrast, cmdResContrastClass);
        CmdNoticeContrast.init(cmdContrast, cmdNotificationContrast, cmdSubResContrast, cmdResContrastClass);
        CmdGroupContrast.init(cmdContrast, cmdNotificationContrast, cmdSubResContrast, cmdResContrastClass);
        CmdMisContrast.init(cmdContrast, cmdNotificationContrast, cmdSubResContrast, cmdResContrastClass);
        CmdMiscContrast.init(cmdContrast, cmdNotificationContrast, cmdSubResContrast, cmdResContrastClass);
        CmdOfficialAccountContrast.init(cmdContrast, cmdNotificationContrast, cmdSubResContrast, cmdResContrastClass);
        CmdTGroupContrast.init(cmdContrast, cmdNotificationContrast, cmdSubResContrast, cmdResContrastClass);
        CmdTGroupQuizContrast.init(cmdContrast, cmdNotificationContrast, cmdSubResContrast, cmdResContrastClass);
        CmdTGroupMicAndHandUpContrast.init(cmdContrast, cmdNotificationContrast, cmdSubResContrast, cmdResContrastClass);
        //文档
        CmdTGroupPptContrast.init(cmdContrast, cmdNotificationContrast, cmdSubResContrast, cmdResContrastClass);
        //献花
        CmdTGroupFlowerContract.init(cmdContrast, cmdNotificationContrast, cmdSubResContrast, cmdResContrastClass);
        //登陆
        CmdLoginContrast.init(cmdContrast, cmdNotificationContrast, cmdSubResContrast, cmdResContrastClass);
        //白板
        CmdTGroupWhiteBoardContract.init(cmdContrast, cmdNotificationContrast, cmdSubResContrast, cmdResContrastClass);
    }

}
