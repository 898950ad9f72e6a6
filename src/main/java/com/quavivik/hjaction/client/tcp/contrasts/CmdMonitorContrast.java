/*
 * Writes only 0x60000 with value 0 into cmdContrast. No notification, sub-response or parser entry
 * is registered for this category.
 */
package com.quavivik.hjaction.client.tcp.contrasts;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.util.Map;
import java.util.Set;

public class CmdMonitorContrast {

    public static void init(Map<Integer, Integer> cmdContrast, Set<Integer> cmdNotificationContrast, Set<Integer> cmdSubResContrast, final Map<Integer, Parser<? extends MessageLite>> cmdResContrastClass) {
       cmdContrast.put(0x60000,0);
    }
}
