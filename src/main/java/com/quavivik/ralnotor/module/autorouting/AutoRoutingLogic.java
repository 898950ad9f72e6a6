/*
 * Picks a login server address by timing UDP echo-ping round trips, then hands the winner to
 * JNInf.optimalIp and to a ql result callback. execAutoRouting resets the per-run state, arms a
 * timeout Timer and queues a pool task. That task first tests the address cached in SystemContext
 * through chkBestAp and isBestAp; if that does not settle the choice, two configured domains are
 * resolved and each new address is pinged in parallel, and after a threshold-length pause a
 * full-net domain is tried if nothing has qualified yet. Every outcome flows through one
 * AutoRoutingCallBack, whose onResult feeds BI events and whose onBestAP records the winner and
 * reports completion. The flags isCallBack and isHaveBestAp, each under its own lock, keep the
 * timeout and completion reports apart and let the ping tasks choose at most one best address,
 * while already_Ips, ips_delay and ips_idc are shared by all tasks of a run.
 */
package com.quavivik.ralnotor.module.autorouting;

import android.content.Context;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.HJExecutorManager;
import com.quavivik.ralnotor.common.UdpHelper;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.hjaction.client.AutoRoutingCallBack;
import com.quavivik.hjaction.client.proto.LoginChkBestApRes;
import com.quavivik.hjaction.client.proto.LoginEchoPing;
import com.quavivik.icek.JNInf;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import o.ql;
import o.qw;
import o.qz;

/**
 * execAutoRouting returns as soon as its work is queued; the shared maps and flags are reset at
 * the start of each call, not when a run ends.
 */
public class AutoRoutingLogic {

    /**
     * Set by the first primary domain that resolves, so that getBestApByFullNet is queued once per
     * run; read and written under lockFindIpbyDNS.
     */
    private boolean isFindIpbyDNS = false;

    /**
     * True once either the timeout task or onBestAP has reported to the ql callback for this run.
     */
    private boolean isCallBack;
    /**
     * Zero-length arrays used only as monitors; because they are static, every instance of this
     * class shares the same locks.
     */
    private static byte[] lockCallBack = new byte[0];

    private static byte[] lockFindIpbyDNS = new byte[0];
    private static byte[] lockHaveBestAp = new byte[0];
    /**
     * Threshold from SystemContext.getThreshold: a reply whose time is at or below it qualifies as
     * best, and the full-net task sleeps this long before starting.
     */
    private int best_ap_res_max_time;
    /**
     * Run start, written on the pool thread and read in onBestAP to get the total routing time.
     */
    private long startTime = 0;
    private Timer timeOutTimer;
    /**
     * Overall budget for a ping: each ping gets what remains after DNS time, e.g. a budget of 3000
     * with 400 ms of DNS leaves a 2600 ms ping timeout.
     */
    private long login_timeOut = 0;
    /**
     * Used only as the timeout of the chkBestAp request.
     */
    private long chk_timeOut = 0;

    /**
     * A resolved address equal to this string sets needTcp and is never pinged.
     */
    private final String TCP_MARK = "1.2.3.4";
    /**
     * Passed to both result callbacks; when set, onBestAP clears the cached best address instead
     * of storing the new one.
     */
    private boolean needTcp = false;


    public AutoRoutingLogic() {
        // Keys are host-address strings, so one address returned by several domains is pinged only
        // once per run.
        already_Ips = new ConcurrentHashMap<String, InetAddress>();

    }

    private Map<String, InetAddress> already_Ips;

    private void setIsCallBack(boolean isCallBack) {
        synchronized (lockCallBack) {
            this.isCallBack = isCallBack;
        }
    }

    /**
     * Test-and-set: only the first caller after setIsCallBack(false) gets true, so the timeout
     * task and onBestAP cannot both notify the ql callback.
     */
    private boolean markCallBack() {
        synchronized (lockCallBack) {
            if (isCallBack) {
                return false;
            }
            isCallBack = true;
            return true;
        }
    }

    /**
     * The ql callback receives at most one of onRoutingTimeOut and onCompleteRouting, or
     * onWithOutAccessRouting when routing is turned off.
     */
    public synchronized void execAutoRouting(final ql autoRoutingResultCallBack) {

        // Clear all per-run state before any task starts; leftover ips_delay and ips_idc entries
        // would otherwise take part in this run's full-net comparison.
        setIsFindIpbyDNS(false);
        already_Ips.clear();

        setIsHaveBestAp(false);

        ips_delay.clear();
        ips_idc.clear();
        needTcp = false;
        if (!SystemContext.getInstance().getIsNeedAutoRouting()) {
            LogUtils.d(String.format("读取配置文件---不需要寻路直接登陆"));
            // Routing is off: the native layer is called without an address and the callback is
            // told at once; no timer or task is started.
            JNInf.optimalIp("");
            if(null != autoRoutingResultCallBack) {
                autoRoutingResultCallBack.onWithOutAccessRouting();
            }
            return;
        } else {
            LogUtils.d(String.format("读取配置文件---需要寻路"));
        }

        //获取临界值
        best_ap_res_max_time = SystemContext.getInstance().getThreshold();

        //获取超时时间
        login_timeOut = SystemContext.getInstance().getTimeOutByCmd((short) 0x01, (short) 0x14);
        chk_timeOut = SystemContext.getInstance().getTimeOutByCmd((short) 0x01, (short) 0x12);

        LogUtils.d(String.format("临界值：[%s]", best_ap_res_max_time));
        LogUtils.d(String.format("TimeOut值：[%s]", login_timeOut));

        // Same lookup as login_timeOut, held in a final local so the timer task can log it.
        final long timeout = SystemContext.getInstance().getTimeOutByCmd((short) 0x01, (short) 0x14);
        //设置超时定时器
        setIsCallBack(false);
        // Cancels any timer left from an earlier run so that its timeout cannot fire into this
        // run.
        closeTimer();
        timeOutTimer = new Timer();
        // The task cancels its own Timer through this local, because timeOutTimer may already
        // refer to a newer run's timer.
        final Timer runTimer = timeOutTimer;
        timeOutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runTimer.cancel();
                // markCallBack makes the timeout lose if onBestAP has already reported, and the
                // other way round.
                if(null != autoRoutingResultCallBack && markCallBack()) {
                    autoRoutingResultCallBack.onRoutingTimeOut(needTcp);
                    LogUtils.d(String.format("寻路超时去登陆--=>>[%s]", timeout));
                }
            }
        }, timeout);

        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("开始执行自动寻路逻辑");
                startTime = System.currentTimeMillis();
                // A best address cached from an earlier run is tried before full routing.
                String ip = SystemContext.getInstance().getAutoBestAp();
                boolean needAccessRouting = true;
                final AutoRoutingCallBack autoRoutingCallBack = new AutoRoutingCallBack() {
                    @Override
                    public void onResult(final int result_type, final String domain, final InetAddress inetAddress, final int status, final String ip, final long ms) {

                        // Builds a BI event: status 3 maps to timeout, 2 to error and any other
                        // value to ok; result_type 1 is sent as dns_analysis, 2 as loginechoping,
                        // and other types are dropped.
                        final HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("domain", domain);
                        if(null != inetAddress) {
                            map.put("ip", inetAddress.getHostAddress());
                        } else {
                            map.put("ip", "");
                        }
                        map.put("ms", ms);
                        map.put("status", (status==3?"timeout":(status==2?"error":"ok")));

                        if (result_type == 1) {//返回的dns
                            BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "2500", "dns_analysis", map);

                        } else if (result_type == 2) {//返回的echoping
                            BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "2500", "loginechoping", map);
                        }
                    }

                    @Override
                    public void onBestAP(InetAddress inetAddress, long time, short idc) {

                        if (null != inetAddress) {
                            String ip = inetAddress.getHostAddress();
                            // Read before setAutoBestAp below, so ip.equals(ip_domain) tells
                            // whether the winner is the address cached by an earlier run.
                            String ip_domain = SystemContext.getInstance().getAutoBestAp();
                            boolean isSuccess = false;
                            LogUtils.d(String.format("当前设置寻路临界值, 为[%s]ms", best_ap_res_max_time));
                            if (time <= best_ap_res_max_time) {
                                isSuccess = true;
                                if (needTcp) {
                                    SystemContext.getInstance().clearAutoBestAp();
                                } else {
                                    SystemContext.getInstance().setAutoBestAp(ip);
                                }

                            }

                            // Counts from the run start and so includes DNS and chkBestAp time,
                            // e.g. a start at 1000 and a now of 1850 give 850 ms.
                            long usrCourseTime = System.currentTimeMillis() - startTime;
                            closeTimer();
                            LogUtils.d(String.format("寻路结束,ip为[%s],总耗时为[%s]ms", ip, usrCourseTime));
                            LogUtils.d(String.format("把最优的ip地址设置给ndk，最优ip为[%s]", ip));
                            JNInf.optimalIp(ip);

                            if (autoRoutingResultCallBack != null && markCallBack()) {
                                LogUtils.d(String.format("寻路结束去登陆--=>>寻路总耗时[%s]ms", usrCourseTime));
                                autoRoutingResultCallBack.onCompleteRouting(isSuccess,
                                        (int) usrCourseTime,
                                        (int) login_timeOut,
                                        ip,
                                        (int) time,
                                        Short.toString(idc),
                                        NetworkUtils.type(SystemContext.getInstance().getContext()),
                                        inetAddress.getHostName(),
                                        ip.equals(ip_domain),
                                        needTcp);
                            }

                            // Sent on each onBestAP call with an address, even when markCallBack
                            // has refused the report.
                            final HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("domain", inetAddress.getHostName());
                            map.put("ip", inetAddress.getHostAddress());
                            map.put("ms", time);
                            map.put("flag", ip.equals(ip_domain));

                            BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "2500", "autoroutingresult", map);

                        }
                    }
                };

                // isBestAp runs only when chkBestAp returns false: the reply says no ping is
                // needed, an exception occurred, or the name did not resolve. If the cached
                // address then answers within the threshold, onBestAP has already run and full
                // routing is skipped.
                if (ip != null && !"".equals(ip)) {
                    boolean isSuccess = chkBestAp(SystemContext.getInstance().getContext(), ip);
                    if (!isSuccess && isBestAp(SystemContext.getInstance().getContext(), ip, autoRoutingCallBack)) {
                        needAccessRouting = false;
                        LogUtils.d(String.format("把最优的ip地址设置给ndk,最优ip为[%s]", ip));
                        JNInf.optimalIp(ip);
                    }
                }

                if (needAccessRouting) {
                    getBestAp(SystemContext.getInstance().getContext(), autoRoutingCallBack);
                }
            }
        });

    }

    /**
     * Cancel stops future runs of the task, and purge drops cancelled tasks from the timer's
     * queue; before the first run the timer is null and nothing happens.
     */
    private void closeTimer() {
        if (null != timeOutTimer) {
            timeOutTimer.cancel();
            timeOutTimer.purge();
        }
    }

    public boolean isFindIpbyDNS() {
        synchronized (lockFindIpbyDNS) {
            return isFindIpbyDNS;
        }
    }

    public void setIsFindIpbyDNS(boolean isFindIpbyDNS) {
        synchronized (lockFindIpbyDNS) {
            this.isFindIpbyDNS = isFindIpbyDNS;
        }
    }

    public boolean isHaveBestAp() {
        synchronized (lockHaveBestAp) {
            return isHaveBestAp;
        }
    }

    public void setIsHaveBestAp(boolean isHaveBestAp) {
        synchronized (lockHaveBestAp) {
            this.isHaveBestAp = isHaveBestAp;
        }
    }

    /**
     * Test-and-set used by the ping tasks: only the first qualifying reply of a run gets true and
     * may call onBestAP.
     */
    private boolean markHaveBestAp() {
        synchronized (lockHaveBestAp) {
            if (isHaveBestAp) {
                return false;
            }
            isHaveBestAp = true;
            return true;
        }
    }

    private boolean isHaveBestAp;

    /**
     * Resolves ip_domain and pings it once, synchronously on the calling thread, using
     * login_timeOut minus the DNS time as the timeout. Returns true only when a reply arrives
     * within the threshold, after calling onBestAP itself; markHaveBestAp is not used on this
     * path. A name that does not resolve returns false with no BI event.
     */
    private boolean isBestAp(final Context context, final String ip_domain, final AutoRoutingCallBack autoRoutingCallBack) {

        long startTime = 0;
        long endTime = 0;
        long time = 0;
        startTime = System.currentTimeMillis();
        InetAddress inetAddress = getInetAddressByHostName(ip_domain);
        endTime = System.currentTimeMillis();
        time = endTime - startTime;
        boolean autoBestAp = false;
        if (null == inetAddress) {
            return false;
        }
        startTime = System.currentTimeMillis();
        byte[] dataArr = null;
        try {
            //把IP 加入已经寻路数组列表
            already_Ips.put(inetAddress.getHostAddress(), inetAddress);

            final LoginEchoPing loginEchoPing = new LoginEchoPing((short) 0, startTime, (short) 0);
            dataArr = qw.ˊ(loginEchoPing);
            LogUtils.d(String.format("echoping：host[%s][%s],start", inetAddress.getHostName(), inetAddress.getHostAddress()));

            // Example: with a budget of 3000 and 900 ms of DNS, 2100 ms remain; if DNS used the
            // whole budget, a type 1 timeout is reported and no ping is sent.
            long setTimeOut = login_timeOut - time;
            LogUtils.d(String.format("DNS解析 通过Ip获取域名花时间> %sms", time));
            if(setTimeOut<=0) {
                autoRoutingCallBack.onResult(1, inetAddress.getHostName(), inetAddress, 3, null, time);
            } else {
                byte[] sendData = new UdpHelper(context).send(inetAddress, 4123, (int) setTimeOut, dataArr);
                LogUtils.d(String.format("设置ping[%s]超时时间> %sms", ip_domain, setTimeOut));
                LoginEchoPing sEhcoPing = (LoginEchoPing) qw.ˊ(sendData);
                endTime = System.currentTimeMillis();
                time = endTime - startTime;

                LogUtils.d(String.format("echoping：host[%s][%s],end,耗时 %sms", inetAddress.getHostName(), inetAddress.getHostAddress(), time));

                // The delay is stored whether or not a reply came back, so this address takes part
                // in the later full-net comparison.
                ips_delay.put(inetAddress, time);
                if (sEhcoPing != null) {
                    ips_idc.put(inetAddress, sEhcoPing.getIdc());
                }
                if (sEhcoPing != null && time <= best_ap_res_max_time) {
                    LogUtils.d(String.format("echoping：host[%s][%s],耗时 %sms,依然满足最优条件", inetAddress.getHostName(), inetAddress.getHostAddress(), time));
                    autoRoutingCallBack.onBestAP(inetAddress, time, sEhcoPing.getIdc());
                    autoBestAp = true;
                } else {
                    LogUtils.d(String.format("echoping：host[%s][%s],耗时 %sms,返回结果是否是空[%s],当前设置的临界值是[%s],已不满足最优条件", inetAddress.getHostName(), inetAddress.getHostAddress(), time, (sendData == null), best_ap_res_max_time));
                }
            }

        } catch (Exception e) {
            // Any exception is reported as an echo-ping error with 0 ms and makes the result
            // false.
            autoRoutingCallBack.onResult(2, inetAddress.getHostName(), inetAddress, 2, null, 0);
            autoBestAp = false;
        }

        return autoBestAp;
    }


    /**
     * Both domains are queued on the pool at once and resolved independently; already_Ips keeps an
     * address shared by both from being pinged twice.
     */
    private void getBestAp(final Context context, final AutoRoutingCallBack autoRoutingCallBack) {
        getBestAp(context, SystemContext.getInstance().getAutoAddrFirst(), true, autoRoutingCallBack);
        getBestAp(context, SystemContext.getInstance().getAutoAddrSecond(), true, autoRoutingCallBack);

    }


    /**
     * Resolves the domain on a pool thread, logs each address and reports the DNS result as
     * onResult type 1 with status 1 when resolved and 2 when not. It then queues one ping task per
     * new address. isGoToFullNet is true for the two primary domains and false for the full-net
     * domain, and it is passed on inverted, so getBestApSendData sees false in the first round and
     * true in the full-net round.
     */
    private void getBestAp(final Context context, final String domain, final boolean isGoToFullNet, final AutoRoutingCallBack autoRoutingCallBack) {

        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long startTime,endTime;
                startTime = System.currentTimeMillis();
                InetAddress[] ipArr = getInetAddressArrByHostName(domain);

                StringBuffer ipStrBuffer = new StringBuffer();
                ipStrBuffer.append("DNS:").append(domain).append("[\n");
                if (ipArr != null) {
                    for(InetAddress ipAddr : ipArr) {
                        ipStrBuffer.append(ipAddr.getHostAddress()).append("\n");
                        // Any domain of the run can set this, the full-net domain included, and it
                        // is not cleared until the next run.
                        if (ipAddr.getHostAddress().equals(TCP_MARK)) {
                            needTcp = true;
                        }
                    }
                }
                ipStrBuffer.append("]");
                LogUtils.d(ipStrBuffer.toString());

                endTime = System.currentTimeMillis();
                long time = endTime - startTime;

                LogUtils.d(String.format("DNS解析时间[%s],耗时 %sms", domain, time));

                if (autoRoutingCallBack != null) {
                    autoRoutingCallBack.onResult(1, domain, null, ipArr != null ? 1 : 2, null, endTime - startTime);
                }

                if (ipArr != null && isGoToFullNet) {
                    //启动全网寻路，全网寻路线程先休眠临界值时长
                    // The first domain to resolve starts it; each domain's addresses are pinged.
                    if (!isFindIpbyDNS()) {
                        setIsFindIpbyDNS(true);
                        getBestApByFullNet(context, autoRoutingCallBack);
                    }

                    // time, the DNS duration of this domain, is passed on so that each ping's
                    // timeout is login_timeOut minus it.
                    for (int i = 0; i < ipArr.length; i++) {
                        final InetAddress inetAddress = ipArr[i];

                        String ip = inetAddress.getHostAddress();
                        if (ip.equals(TCP_MARK)) {
                            continue;
                        }
                        if (already_Ips.containsKey(ip)) {
                            LogUtils.d("host[" + inetAddress.getHostName() + "][" + inetAddress.getHostAddress() + "] 已经在寻路");
                            continue;
                        }
                        already_Ips.put(inetAddress.getHostAddress(), inetAddress);
                        getBestApSendData(context, inetAddress, false, autoRoutingCallBack, time);
                    }
                }

                // Full-net round: the same filtering is applied, and no further full-net task is
                // queued.
                if (ipArr != null && !isGoToFullNet) {
                    for (int i = 0; i < ipArr.length; i++) {
                        final InetAddress inetAddress = ipArr[i];
                        String ip = inetAddress.getHostAddress();
                        if (ip.equals(TCP_MARK)) {
                            continue;
                        }
                        if (already_Ips.containsKey(ip)) {
                            LogUtils.d("host[" + inetAddress.getHostName() + "][" + inetAddress.getHostAddress() + "] 已经在寻路");
                            continue;
                        }
                        already_Ips.put(inetAddress.getHostAddress(), inetAddress);
                        getBestApSendData(context, inetAddress, true, autoRoutingCallBack, time);
                    }
                }

            }
        });

    }

    /**
     * The pause gives the first-round pings a head start; if none has qualified after it, the
     * full-net domain is resolved and pinged. An interrupted sleep is only logged, and the check
     * still runs.
     */
    private void getBestApByFullNet(final Context context, final AutoRoutingCallBack autoRoutingCallBack) {
        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(best_ap_res_max_time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!isHaveBestAp()) {
                    getBestAp(context,SystemContext.getInstance().getAutoAddrFullNet(), false, autoRoutingCallBack);
                }
            }
        });
    }

    /**
     * Delays keyed by address from first-round replies and from isBestAp, compared in the full-net
     * round; ips_idc keeps each reply's idc under the same key.
     */
    private Map<InetAddress, Long> ips_delay = new ConcurrentHashMap<InetAddress, Long>();
    private Map<InetAddress, Short> ips_idc = new ConcurrentHashMap<InetAddress, Short>();

    /**
     * Sends one echo ping on its own pool thread, with login_timeOut minus spendTime as the
     * timeout, and reports it as onResult type 2 with status 1 on a reply and 3 otherwise. It then
     * applies the first-round rule or the full-net rule; here isGoToFullNet means the full-net
     * round.
     */
    private void getBestApSendData(final Context context, final InetAddress inetAddress, final boolean isGoToFullNet, final AutoRoutingCallBack autoRoutingCallBack, final long spendTime) {

        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                byte[] dataArr = null;
                try {
                    //构造发送报文
                    final LoginEchoPing loginEchoPing = new LoginEchoPing((short) 0, startTime, (short) 0);
                    byte[] sendData = qw.ˊ(loginEchoPing);
                    LogUtils.d(String.format("echoping:host[%s][%s],start", inetAddress.getHostName(), inetAddress.getHostAddress()));

                    long setTimeOut = login_timeOut - spendTime;
                    // DNS used the whole budget: a type 1 timeout is reported and the task ends
                    // with no ping and no type 2 report.
                    if(setTimeOut<=0) {
                        autoRoutingCallBack.onResult(1, inetAddress.getHostName(), inetAddress, 3, null, spendTime);
                        return;
                    }
                    dataArr = new UdpHelper(context).send(inetAddress, 4123, (int) setTimeOut, sendData);
                    LogUtils.d(String.format("设置ping[%s,%s]超时时间> %sms", inetAddress.getHostName(), inetAddress.getHostAddress(), setTimeOut));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LoginEchoPing sEhcoPing = (LoginEchoPing) qw.ˊ(dataArr);
                long endTime = System.currentTimeMillis();
                // Measured from before the request is built, so the time also covers the send
                // call.
                long time = endTime - startTime;
                LogUtils.d(String.format("echoping:host[%s][%s],end,耗时 %sms", inetAddress.getHostName(), inetAddress.getHostAddress(), time));
                if (sEhcoPing != null) {
                    autoRoutingCallBack.onResult(2, inetAddress.getHostName(), inetAddress, 1, null, time);
                } else {
                    autoRoutingCallBack.onResult(2, inetAddress.getHostName(), inetAddress, 3, null, time);
                }

                if (!isGoToFullNet) {//首轮寻路
                    //记录各ip的延时，尚无最优ip且满足临界值时作为最优
                    if (sEhcoPing != null) {
                        // Replies slower than the threshold are recorded too; they are what the
                        // full-net round compares against.
                        ips_delay.put(inetAddress, time);
                        ips_idc.put(inetAddress, sEhcoPing.getIdc());
                    }
                    // Whichever qualifying task reaches markHaveBestAp first wins, e.g. with a
                    // threshold of 100 and replies of 60 and 80 ms, the task that finishes first
                    // is chosen and the other finds the flag set and does nothing.
                    if (sEhcoPing != null && time <= best_ap_res_max_time && markHaveBestAp()) {
                        LogUtils.d(String.format("echoping:host[%s][%s],耗时 %sms,为最优", inetAddress.getHostName(), inetAddress.getHostAddress(), time));
                        // 获取最优的IP地址
                        if (autoRoutingCallBack != null) {
                            autoRoutingCallBack.onBestAP(inetAddress, time, sEhcoPing.getIdc());
                        }

                    } else if (sEhcoPing == null) {
                        LogUtils.d(String.format("host[%s][%s],自动寻路超时,耗时 %sms", inetAddress.getHostName(), inetAddress.getHostAddress(), time));
                    }


                } else {//全网寻路
                    // Full-net round: once any reply arrives and no best AP is chosen yet, a best
                    // AP is always picked. It is this reply if it is within the threshold or if no
                    // first-round delay was recorded. Otherwise the winner is the faster of this
                    // reply and the fastest recorded first-round entry.
                    if (sEhcoPing != null) {
                        if (markHaveBestAp()) {
                            if (time <= best_ap_res_max_time) {
                                LogUtils.d(String.format("echoping:host[%s][%s],耗时 %sms,为最优", inetAddress.getHostName(), inetAddress.getHostAddress(), time));
                                // 获取最优的IP地址
                                if (autoRoutingCallBack != null) {
                                    autoRoutingCallBack.onBestAP(inetAddress, time, sEhcoPing.getIdc());
                                }
                            } else {
                                if (ips_delay.size() > 0) {
                                    // The entry with the smallest recorded delay is compared.
                                    Iterator<Map.Entry<InetAddress, Long>> iterator_2 = ips_delay.entrySet().iterator();

                                    // Example: threshold 100, this reply 150 ms, recorded delays
                                    // 180 and 130 ms; the minimum is 130 and 150 is not below it,
                                    // so the 130 ms address is reported. On a tie the recorded
                                    // entry wins, since the test is strict.
                                    if (iterator_2.hasNext()) {
                                        Map.Entry<InetAddress, Long> entry = iterator_2.next();
                                        while (iterator_2.hasNext()) {
                                            Map.Entry<InetAddress, Long> next = iterator_2.next();
                                            if (next.getValue() < entry.getValue()) {
                                                entry = next;
                                            }
                                        }
                                        if (time < entry.getValue()) {
                                            LogUtils.d(String.format("host[%s][%s],耗时 %sms,为最优", inetAddress.getHostName(), inetAddress.getHostAddress(), time));
                                            autoRoutingCallBack.onBestAP(inetAddress, time, sEhcoPing.getIdc());
                                        } else {
                                            LogUtils.d(String.format("host[%s][%s],耗时 %sms,为最优", entry.getKey().getHostName(), entry.getKey().getHostAddress(), entry.getValue()));
                                            // Uses the recorded idc of the winning entry and falls
                                            // back to this reply's idc when none was stored.
                                            Short entryIdc = ips_idc.get(entry.getKey());
                                            autoRoutingCallBack.onBestAP(entry.getKey(), entry.getValue(), entryIdc != null ? entryIdc : sEhcoPing.getIdc());
                                        }
                                    }

                                } else {
                                    LogUtils.d(String.format("host[%s][%s],耗时 %sms,为最优", inetAddress.getHostName(), inetAddress.getHostAddress(), time));
                                    autoRoutingCallBack.onBestAP(inetAddress, time, sEhcoPing.getIdc());
                                }
                            }
                        }
                    } else {
                        LogUtils.d(String.format("host[%s][%s],自动寻路超时,耗时 %sms", inetAddress.getHostName(), inetAddress.getHostAddress(), time));
                    }
                }


            }
        });

    }

    /**
     * Returns null when the name cannot be resolved, which callers treat as a DNS failure.
     */
    private InetAddress[] getInetAddressArrByHostName(String hostName) {
        InetAddress[] inetAddresses = null;
        try {
            inetAddresses = InetAddress.getAllByName(hostName);
        } catch (UnknownHostException e) {
            LogUtils.w("Unrecognized host[" + hostName + "]");
        }
        return inetAddresses;
    }

    /**
     * Single-address variant that also returns null on an unknown host; used for the cached best
     * address.
     */
    private InetAddress getInetAddressByHostName(String hostName) {
        InetAddress inetAddress = null;
        try {
            inetAddress = InetAddress.getByName(hostName);
        } catch (UnknownHostException e) {
            LogUtils.w("Unrecognized host[" + hostName + "]");
        }
        return inetAddress;
    }

    /**
     * Sends a qz request to the address of ip_domain with chk_timeOut. Returns true when the reply
     * is null or its isNeedPing is true, and a true result makes execAutoRouting skip isBestAp and
     * go straight to full routing. Returns false when the reply says no ping is needed, on an
     * exception, or when the name does not resolve; each case except the last sends a chkbestap BI
     * event.
     */
    public boolean chkBestAp(Context context, String ip_domain) {
        InetAddress inetAddress = getInetAddressByHostName(ip_domain);
        boolean autoBestAp = false;
        long time = 0;
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ip", ip_domain);
        if (null == inetAddress) {
            return false;
        }
        long startTime = System.currentTimeMillis();
        byte[] dataArr = null;
        try {

            final qz chkBestApReq = new qz();

            dataArr = qw.ˊ(chkBestApReq);
            LogUtils.d(String.format("chkBestAp:设置耗时[%s]ms", chk_timeOut));
            LogUtils.d(String.format("chkBestAp:host[%s][%s],start", inetAddress.getHostName(), inetAddress.getHostAddress()));
            byte[] sendData = new UdpHelper(context).send(inetAddress, 4123, (int) chk_timeOut, dataArr);
            LoginChkBestApRes chkBestApRes = (LoginChkBestApRes) qw.ˊ(sendData);
            long endTime = System.currentTimeMillis();
            time = endTime - startTime;
            LogUtils.d(String.format("chkBestAp:host[%s][%s],耗时 %sms", inetAddress.getHostName(), inetAddress.getHostAddress(), time));
            if (chkBestApRes != null && chkBestApRes.isNeedPing()) {
                autoBestAp = true;
                map.put("status", "ok");
                map.put("ms", time);
                BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "2500", "chkbestap", map);
            } else if (chkBestApRes == null) {
                autoBestAp = true;
                map.put("status", "timeout");
                map.put("ms", time);
                BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "2500", "chkbestap", map);
            } else if (chkBestApRes != null && !chkBestApRes.isNeedPing()) {
                autoBestAp = false;
                map.put("status", "ok");
                map.put("ms", time);
                BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "2500", "chkbestap", map);
            }
        } catch (Exception e) {
            // time is still 0 when the failure happens before the round trip is measured, so the
            // event then reports 0 ms.
            autoBestAp = false;
            map.put("status", "error");
            map.put("ms", time);
            BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "2500", "chkbestap", map);
            e.printStackTrace();
        }
        return autoBestAp;
    }
}
