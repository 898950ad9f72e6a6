package com.quavivik.cdncheck.internal;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Network lookups of the CDN check; both block, so they run in the background.
 */
public final class CDNCheckUtils {

    private CDNCheckUtils() {
    }

    /**
     * The device's DNS servers from the system properties net.dns1 to net.dns4, joined by ",";
     * empty when none can be read.
     */
    public static String getLocalDns() {
        List<String> servers = new ArrayList<>();
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            for (int i = 1; i <= 4; i++) {
                String server = (String) get.invoke(null, "net.dns" + i);
                if (!TextUtils.isEmpty(server) && !servers.contains(server)) {
                    servers.add(server);
                }
            }
        } catch (Exception e) {
            return "";
        }
        return TextUtils.join(",", servers);
    }

    /**
     * One address the host resolves to, or null when it doesn't resolve.
     */
    public static String getServerIP(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return null;
        }
    }
}
