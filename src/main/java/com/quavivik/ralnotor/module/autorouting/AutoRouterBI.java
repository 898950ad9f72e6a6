/*
 * Turns auto-routing callbacks into analytics events sent through EventTracker. Echo ping results
 * are sent as loginechoping events, DNS lookups as dns_analysis and the final route as
 * autoroutingresult. Each event carries a string map of domain, ip and ms, plus either status or
 * flag. Successes report the measured milliseconds, timeouts report end minus start, and errors
 * report 0, so ms is present in every event. Each event is created, given its map and sent in one
 * chained call, reusing the context passed to the constructor.
 */
package com.quavivik.ralnotor.module.autorouting;

import android.content.Context;

import java.net.InetAddress;
import java.util.HashMap;

import o.AutoRoutingListener;
import o.EventTracker;
import o.RoutingResult;

public class AutoRouterBI implements AutoRoutingListener {

    final String keyDomain = "domain";
    final String keyIp = "ip";
    final String keyMs = "ms";
    final String eventLoginEchoping = "loginechoping";
    final String eventDnsAnalysis = "dns_analysis";
    final String eventAutoRoutingResult = "autoroutingresult";
    final String keyStatus = "status";
    final String valueOk = "ok";
    final String valueError = "error";
    final String valueTimeout = "timeout";
    final String keyFlag = "flag";

    private Context context;

    public AutoRouterBI(Context context) {
        this.context = context;
    }

    @Override
    public void onEchoPingSuccess(InetAddress address, long ms) {

        HashMap<String, String> map = new HashMap<>();
        // When the address was built from a raw IP, getHostName may perform a reverse lookup, so
        // this line can block.
        map.put(keyDomain, address.getHostName());
        map.put(keyIp, address.getHostAddress());
        map.put(keyMs, String.valueOf(ms));
        map.put(keyStatus, valueOk);

        EventTracker.getInstance().newEvent(this.context, eventLoginEchoping, "2500").withParams(map).send();
    }

    @Override
    public void onEchoPingTimeout(InetAddress address, long start, long end) {

        HashMap<String, String> map = new HashMap<>();
        map.put(keyDomain, address.getHostName());
        map.put(keyIp, address.getHostAddress());
        // Reports the elapsed time between start and end.
        map.put(keyMs, String.valueOf(end - start));
        map.put(keyStatus, valueTimeout);
        EventTracker.getInstance().newEvent(this.context, eventLoginEchoping, "2500").withParams(map).send();
    }

    @Override
    public void onEchoPingError(InetAddress address) {

        HashMap<String, String> map = new HashMap<>();
        map.put(keyDomain, address.getHostName());
        map.put(keyIp, address.getHostAddress());
        // Errors carry no timing, so ms is fixed at "0" to keep the same keys as the success and
        // timeout events.
        map.put(keyMs, String.valueOf(0));
        map.put(keyStatus, valueError);
        EventTracker.getInstance().newEvent(this.context, eventLoginEchoping, "2500").withParams(map).send();
    }

    @Override
    public void onDnsResolved(String domain, long ms, InetAddress[] ips) {

        // Every resolved address is followed by a comma: two addresses give "a,b," and an empty
        // array gives an empty string.
        StringBuffer sb = new StringBuffer();
        for (InetAddress ip : ips) {
            sb.append(ip.getHostAddress()).append(",");
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(keyDomain, domain);
        map.put(keyIp, sb.toString());
        map.put(keyMs, String.valueOf(ms));
        map.put(keyStatus, valueOk);
        EventTracker.getInstance().newEvent(this.context, eventDnsAnalysis, "2500").withParams(map).send();
    }

    @Override
    public void onDnsTimeout(String domain, long start, long end) {

        HashMap<String, String> map = new HashMap<>();
        map.put(keyDomain, domain);
        // No address was resolved, so ip is sent as an empty string rather than being left out.
        map.put(keyIp, "");
        map.put(keyMs, String.valueOf(end - start));
        map.put(keyStatus, valueTimeout);
        EventTracker.getInstance().newEvent(this.context, eventDnsAnalysis, "2500").withParams(map).send();
    }

    @Override
    public void onDnsError(String domain) {

        HashMap<String, String> map = new HashMap<>();
        map.put(keyDomain, domain);
        map.put(keyIp, "");
        map.put(keyMs, String.valueOf(0));
        map.put(keyStatus, valueError);
        EventTracker.getInstance().newEvent(this.context, eventDnsAnalysis, "2500").withParams(map).send();
    }

    @Override
    public void onRoutingResult(RoutingResult result) {

        HashMap<String, String> map = new HashMap<>();
        map.put(keyDomain, result.address.getHostName());
        map.put(keyIp, result.address.getHostAddress());
        map.put(keyMs, String.valueOf(result.costMs));
        // The routing event carries flag instead of status, and this method always sends the
        // string "false".
        map.put(keyFlag, String.valueOf(false));
        EventTracker.getInstance().newEvent(this.context, eventAutoRoutingResult, "2500").withParams(map).send();
    }
}
