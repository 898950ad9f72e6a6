/*
 * Gathers a snapshot of network conditions for an account error record. It checks whether a
 * general internet host and the account API host answer a ping, and fetches the device's public IP
 * from an external echo service. It also reads the Server header of the failed response, resolves
 * the failed request's host to an IP and lists the device's DNS servers. getAccountBINetwork runs
 * these probes one after another on the calling thread and fills a fresh instance through its
 * setters; the SerializedName values become the JSON keys under the network entry. Every probe
 * blocks, so callers run it off the main thread, as AccountBIErrorCodeHelper does from its
 * background task.
 */
package com.quavivik.account.bi;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.interfaces.http.APIResponse;
import com.quavivik.restvolley.webapi.RestVolleyResponse;
import com.quavivik.restvolley.webapi.request.GetRequest;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class AccountBINetwork {

    public interface Callback {
        void onComplete(AccountBINetwork network);
    }

    /**
     * BI基础环境统计适应接口
     */

    @SerializedName("hostReachable")
    private boolean mHostReachable;

    @SerializedName("internetReachable")
    private boolean mInternetReachable;

    @SerializedName("clientIP")
    private String mClientIP;

    @SerializedName("destinationIP")
    private String mDestinationIP;

    @SerializedName("dnsServerIP")
    private String mDNSServerIP;

    @SerializedName("responseHeaderServer")
    private String mResponseHeaderServer;

    private static final String BAIDU_URL = "www.baidu.com";
    private static final String PASS_HJAPI_URL = "pass.api.example";
    private static final String HOST_IPCONFIG = "https://ifconfig.co/ip";

    /**
     * All steps share one try block, so the first exception skips every later step and leaves
     * those fields at false or null; the partly filled object is still returned.
     */
    public static AccountBINetwork getAccountBINetwork(AccountBIErrorCodeModel errorCodeModel, APIResponse<String> response) {
        AccountBINetwork accountBINetwork = new AccountBINetwork();
        try {
            //1、探测外网连通性
            Process generalProcess = Runtime.getRuntime().exec("ping -c 1 -w 100 " + BAIDU_URL);
            if (generalProcess != null) {
                try {
                    boolean success = (generalProcess.waitFor() == 0);
                    accountBINetwork.setInternetReachable(success);
                } finally {
                    // destroy in finally releases the child process even when waitFor throws.
                    generalProcess.destroy();
                }
            }

            //2、探测server连通性
            Process accountHostProcess = Runtime.getRuntime().exec("ping -c 1 -w 100 " + PASS_HJAPI_URL);
            if (accountHostProcess != null) {
                try {
                    boolean hostReachable = (accountHostProcess.waitFor() == 0);
                    accountBINetwork.setHostReachable(hostReachable);
                } finally {
                    accountHostProcess.destroy();
                }
            }

            //3、获取本地公网IP信息
            RestVolleyResponse res = new GetRequest(RunTimeManager.instance().getApplicationContext())
                    .url(HOST_IPCONFIG)
                    .syncExecute();
            // trim removes surrounding whitespace, such as a trailing newline, so only the address
            // text is stored.
            if (res != null && res.data != null) {
                String clientIP = ((String) res.data).trim();
                accountBINetwork.setClientIP(clientIP);
            }

            //4、读取请求返回的响应头
            if (response != null && response.getHeaders() != null) {
                accountBINetwork.setResponseHeaderServer(response.getHeaders().get("server"));
            }
            //5、解析URL的host，获得服务器IP
            if (errorCodeModel != null && errorCodeModel.getURL() != null) {
                // Only the host part of the request URL is resolved; a URL without a host gives a
                // null host, which getServerIP turns into a null destination.
                String host = Uri.parse(errorCodeModel.getURL()).getHost();
                String serverIP = getServerIP(host);
                accountBINetwork.setDestinationIP(serverIP);
            }
            //6、获取本地DNS服务器IP地址
            String dnsIP = getLocalDNSServerIP();
            accountBINetwork.setDNSServerIP(dnsIP);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return accountBINetwork;
    }

    public boolean isHostReachable() {
        return mHostReachable;
    }

    public void setHostReachable(boolean hostReachable) {
        mHostReachable = hostReachable;
    }

    public boolean isInternetReachable() {
        return mInternetReachable;
    }

    public void setInternetReachable(boolean internetReachable) {
        mInternetReachable = internetReachable;
    }

    public String getClientIP() {
        return mClientIP;
    }

    public void setClientIP(String clientIP) {
        mClientIP = clientIP;
    }

    public String getDestinationIP() {
        return mDestinationIP;
    }

    public void setDestinationIP(String destinationIP) {
        mDestinationIP = destinationIP;
    }

    public String getDNSServerIP() {
        return mDNSServerIP;
    }

    public void setDNSServerIP(String DNSServerIP) {
        mDNSServerIP = DNSServerIP;
    }

    public String getResponseHeaderServer() {
        return mResponseHeaderServer;
    }

    public void setResponseHeaderServer(String responseHeaderServer) {
        mResponseHeaderServer = responseHeaderServer;
    }

    /**
     * Resolves through the system resolver and returns one address as text; returns null for an
     * empty name or for any lookup failure.
     */
    private static String getServerIP(String URL) {
        if (TextUtils.isEmpty(URL))
            return null;
        String ip = null;
        try {
            InetAddress ipForURL = InetAddress.getByName(URL);
            if (ipForURL != null) {
                ip = ipForURL.getHostAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * Reads net.dns1 to net.dns4 through SystemProperties.get by reflection and keeps each
     * non-empty value once, in order. Example: if dns1 and dns3 hold the same value and dns2 and
     * dns4 are empty, the list holds a single entry. Any reflection failure yields an empty string
     * rather than null.
     */
    private static String getLocalDNSServerIP() {
        String ip = "";
        List<String> listDns = new ArrayList<>();
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            String[] DNS = new String[]{"net.dns1", "net.dns2", "net.dns3", "net.dns4"};
            for (int i = 0; i < DNS.length; i++) {
                ip = (String) method.invoke(null, DNS[i]);
                if (ip != null && !"".equals(ip) && !listDns.contains(ip)) {
                    listDns.add(ip);
                }
            }
            ip = ArrayUtils.join(listDns);
        } catch (Exception e) {
            e.printStackTrace();
            ip = "";
        }
        return ip;
    }
}
