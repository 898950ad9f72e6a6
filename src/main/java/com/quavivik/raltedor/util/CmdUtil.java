/*
 * Packs a main command into the high 16 bits and a sub command into the low 16 bits of one int,
 * and splits it back.
 */
package com.quavivik.raltedor.util;

/**
 * 长链命令工具
 */
public class CmdUtil {

    /**
     * 构造CMD命令
     * 
     * @param mainCmd 主命令
     * @param subCmd 子命令
     */
    public static int genCmd(int mainCmd, int subCmd) {
        int cmd = mainCmd;
        // genCmd(2, 5) gives 0x20005, which parses back to 2 and 5.
        cmd = (cmd << 16) | (subCmd & 0xFFFF);
        return cmd;
    }

    /**
     * 解析MainCmd
     */
    public static int parseMainCmd(int cmd) {
        int mainCmd = cmd;
        mainCmd = (mainCmd >> 16) & 0xFFFF;
        return mainCmd;
    }

    /**
     * 解析SubCmd
     */
    public static int parseSubCmd(int cmd) {
        return cmd & 0xFFFF;
    }

}
