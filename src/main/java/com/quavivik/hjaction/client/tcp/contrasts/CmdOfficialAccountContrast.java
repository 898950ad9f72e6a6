/*
 * Registers two official-account codes that decode with the same OfficialAccountResponseBase
 * parser. Both go into the sub-response set, and only 0x700004 is also marked as a push.
 */
package com.quavivik.hjaction.client.tcp.contrasts;

import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.util.Map;
import java.util.Set;

public class CmdOfficialAccountContrast {

    public static void init(Map<Integer, Integer> cmdContrast, Set<Integer> cmdNotificationContrast, Set<Integer> cmdSubResContrast, final Map<Integer, Parser<? extends MessageLite>> cmdResContrastClass) {
       //账号推送
        Integer CMD_RES_OFFICIAL_ACCOUNT = 0x700004;
        // Neither code gets an entry in cmdContrast, so no request maps to them. 0x700004 is a
        // separate key from the 0x70000 that CmdNoticeContrast writes.
        cmdResContrastClass.put(CMD_RES_OFFICIAL_ACCOUNT, RalteDorOfficialAccountBase.OfficialAccountResponseBase.parser());
        cmdSubResContrast.add(CMD_RES_OFFICIAL_ACCOUNT);
        cmdNotificationContrast.add(CMD_RES_OFFICIAL_ACCOUNT);
        //账号推送,通知与回应CMD 一致
        Integer CMD_RES_OFFICIAL_ACCOUNT_PUSH = 0x70000A;
        cmdResContrastClass.put(CMD_RES_OFFICIAL_ACCOUNT_PUSH, RalteDorOfficialAccountBase.OfficialAccountResponseBase.parser());
        cmdSubResContrast.add(CMD_RES_OFFICIAL_ACCOUNT_PUSH);
    }
}
