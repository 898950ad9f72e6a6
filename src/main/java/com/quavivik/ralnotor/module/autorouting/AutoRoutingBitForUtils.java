package com.quavivik.ralnotor.module.autorouting;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.utils.LogUtils;

import java.util.HashMap;

/**
 * Sends login auto-routing statistics as BI events; both methods report under event id "2500", and
 * only the event name tells them apart.
 */
public class AutoRoutingBitForUtils {

    /**
     * 自动寻路次数、结果
     * @param isAnonymous 是否使用匿名登录
     * @param account ralnotor 账号
     * @param ret 是否找到最佳的 ip 并更新
     * @param tm 执行 连接ip+登录 过程中总耗时，单位：毫秒
     * @param std 使用第一个方法还是第二个方法
     * @param bestip 最佳 ip (网络不好时，可能为空)
     * @param bstipdelay 此次找到的最佳 ip ping 值（找不到最佳 ip，此处为空或上次缓存延时值）
     * @param bstipidc 此次找到的最佳ip所属地区
     * @param network 网络类型
     * @param rungroupping  此次是由单次走还是分组走。
     * @param domain 域名
     */
    public static void AutoRoutingResultBitFor2500(boolean isAnonymous, String account, boolean ret,
                                              int tm, int std, String bestip, int bstipdelay,
                                                   String bstipidc, int network, String domain,boolean rungroupping){
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Booleans go out as 1 or 0, except "flag" below.
        map.put("anonymous", isAnonymous?1:0);
        map.put("account", account);
        map.put("ret", ret?1:0);
        map.put("tm", tm);
        map.put("std", std);
        map.put("bestip", bestip);
        map.put("bstipdelay", bstipdelay);
        map.put("bstipidc", bstipidc);
        // Any network code other than 10, 2 or 3 is reported as "2g".
        String netType = getNetType(network);
        map.put("network", netType);
        map.put("rungroupping", rungroupping?1:0);
        map.put("domain", domain);
        // "flag" holds the raw boolean, while "rungroupping" holds the same value as 1 or 0, so
        // the event carries both forms.
        map.put("flag", rungroupping);

        LogUtils.d(String.format("自动寻路后登录打点>>>>[%s+]", map.toString()));
        BIReportUtils.onEvent(
                SystemContext.getInstance().getContext(),
                "2500",
                "network_LoginRoute",
                map);
    }

    /**
     * 自动寻路后最佳 ip 打点
     * @param bool 是否找到最佳 ip
     * @param bestip 最佳 ip
     * @param bestport 最佳端口
     */
    public static void AutoRoutingIpBitFor2500(boolean bool, String bestip, String bestport){
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ret", bool?1:0);
        map.put("bestip", bestip);
        map.put("bestport", bestport);

        LogUtils.d(String.format("自动寻路后登录Ip打点>>>>[%s+]", map.toString()));
        BIReportUtils.onEvent(
                SystemContext.getInstance().getContext(),
                "2500",
                "network_LoginBestIP",
                map);
    }

    /**
     * Maps the network code to a label: 10 gives "wifi", 2 gives "3g", 3 gives "4g". Every other
     * value, including 0 or a negative one, gives "2g".
     */
    private static String getNetType(int n) {
        String cur = "";
        switch (n) {
            case 10:
                cur = "wifi";
                break;

            case 2:
                cur = "3g";
                break;

            case 3:
                cur = "4g";
                break;
            default:
                cur = "2g";
                break;
        }
        return cur;
    }
}
