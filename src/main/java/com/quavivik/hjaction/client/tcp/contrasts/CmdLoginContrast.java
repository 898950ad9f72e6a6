/*
 * Registers the login, logout and official-login request/reply pairs plus the forced-logout code
 * in the shared command tables.
 */
package com.quavivik.hjaction.client.tcp.contrasts;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.quavivik.pb.RalteDorPBBase;

import java.util.Map;
import java.util.Set;

public class CmdLoginContrast {

    /**
     * Every reply here, and the force-logout push, decodes with the generic RalteDorPBBase.Base
     * parser.
     */
    public static void init(Map<Integer, Integer> cmdContrast, Set<Integer> cmdNotificationContrast, Set<Integer> cmdSubResContrast, final Map<Integer, Parser<? extends MessageLite>> cmdResContrastClass) {
        //登录
        Integer CMD_REQ_LOGIN_AUTH = 0x10019;
        Integer CMD_RES_LOGIN_AUTH = 0x1001a;
        // Each reply code is the request plus one, e.g. 0x10019 maps to 0x1001a. None of the codes
        // in this method are added to either set.
        cmdContrast.put(CMD_REQ_LOGIN_AUTH, CMD_RES_LOGIN_AUTH);
        cmdResContrastClass.put(CMD_RES_LOGIN_AUTH, RalteDorPBBase.Base.parser());
        //退出
        Integer CMD_REQ_LOGOUT_AUTH = 0x1001b;
        Integer CMD_RES_LOGOUT_AUTH = 0x1001c;
        cmdContrast.put(CMD_REQ_LOGOUT_AUTH, CMD_RES_LOGOUT_AUTH);
        cmdResContrastClass.put(CMD_RES_LOGOUT_AUTH, RalteDorPBBase.Base.parser());

        Integer CMD_REQ_OFFICIAL_LOGIN = 0x10021;
        Integer CMD_RES_OFFICIAL_LOGIN = 0x10022;
        cmdContrast.put(CMD_REQ_OFFICIAL_LOGIN, CMD_RES_OFFICIAL_LOGIN);
        cmdResContrastClass.put(CMD_RES_OFFICIAL_LOGIN, RalteDorPBBase.Base.parser());

        //强制下线通知服务器会主动发起一个，手机端会主动返回一个
        Integer CMD_NOTIFICATION_FORCE_LOGOUT = 0x10006;
        // Key and value are both 0x10006, so this code is treated as its own reply. Unlike the
        // pushes in other categories, it is not added to cmdNotificationContrast.
        cmdContrast.put(CMD_NOTIFICATION_FORCE_LOGOUT, CMD_NOTIFICATION_FORCE_LOGOUT);
        //登录的推送消息
        cmdResContrastClass.put(CMD_NOTIFICATION_FORCE_LOGOUT, RalteDorPBBase.Base.parser());

    }

}
