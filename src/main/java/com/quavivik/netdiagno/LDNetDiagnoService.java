package com.quavivik.netdiagno;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Diagnoses the network path to one domain on a background thread: the app and device, the
 * network type, the DNS lookup, TCP connects to port 80 of each address, a ping and a trace of
 * the route. The route is traced with pings of growing TTL; no native trace library ships with the
 * program, so the JNI trace setting changes nothing.
 */
public class LDNetDiagnoService {

    private static final int CONNECT_PORT = 80;

    private static final int CONNECT_TIMEOUT_MS = 3000;

    private static final int CONNECT_TIMES = 3;

    private static final int MAX_TTL = 30;

    private static final Pattern FROM = Pattern.compile("[Ff]rom ([\\w.:-]+)");

    private final Context mContext;

    private final String mDomain;

    private final String mHeader;

    private final LDNetDiagnoListener mListener;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final StringBuilder mLog = new StringBuilder();

    private boolean mUseJNICTrace;

    private volatile boolean mStopped;

    private Thread mThread;

    public LDNetDiagnoService(Context context, String domain, String appCode, String appName, String appVersion,
                              String userId, String deviceId, LDNetDiagnoListener listener) {
        mContext = context;
        mDomain = domain;
        mListener = listener;
        mHeader = "Domain: " + domain + "\nApp: " + appName + " (" + appCode + ") " + appVersion
                + "\nUser: " + userId + "\nDevice: " + deviceId + "\n";
    }

    public void setIfUseJNICTrace(boolean useJNICTrace) {
        mUseJNICTrace = useJNICTrace;
    }

    public void execute() {
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                diagnose();
            }
        }, "LDNetDiagnoService");
        mThread.start();
    }

    /**
     * Stops the diagnosis; the listener hears nothing more.
     */
    public void stopNetDialogsis() {
        mStopped = true;
        if (mThread != null) {
            mThread.interrupt();
        }
    }

    private void diagnose() {
        log(mHeader);
        log("Network: " + networkType() + "\n");
        InetAddress[] addresses = lookUp();
        if (addresses != null) {
            for (InetAddress address : addresses) {
                connect(address);
            }
        }
        ping();
        trace();
        if (!mStopped) {
            final String whole = mLog.toString();
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mStopped) {
                        mListener.OnNetDiagnoFinished(whole);
                    }
                }
            });
        }
    }

    private String networkType() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getTypeName() : "not connected";
    }

    private InetAddress[] lookUp() {
        long start = System.currentTimeMillis();
        try {
            InetAddress[] addresses = InetAddress.getAllByName(mDomain);
            StringBuilder line = new StringBuilder("DNS (" + (System.currentTimeMillis() - start) + "ms):");
            for (InetAddress address : addresses) {
                line.append(' ').append(address.getHostAddress());
            }
            log(line.append('\n').toString());
            return addresses;
        } catch (IOException e) {
            log("DNS failed: " + e.getMessage() + "\n");
            return null;
        }
    }

    private void connect(InetAddress address) {
        StringBuilder line = new StringBuilder("TCP " + address.getHostAddress() + ":" + CONNECT_PORT + ":");
        for (int i = 0; i < CONNECT_TIMES && !mStopped; i++) {
            long start = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, CONNECT_PORT), CONNECT_TIMEOUT_MS);
                line.append(' ').append(System.currentTimeMillis() - start).append("ms");
            } catch (IOException e) {
                line.append(" failed");
            }
        }
        log(line.append('\n').toString());
    }

    private void ping() {
        if (mStopped) {
            return;
        }
        try {
            log("Ping:\n" + run("ping -c 4 -W 2 " + mDomain));
        } catch (IOException e) {
            log("Ping failed: " + e.getMessage() + "\n");
        }
    }

    /**
     * One ping per hop with TTL 1, 2, ... until the reply comes from the host itself.
     */
    private void trace() {
        log("Traceroute:\n");
        for (int ttl = 1; ttl <= MAX_TTL && !mStopped; ttl++) {
            String output;
            try {
                output = run("ping -c 1 -W 1 -t " + ttl + " " + mDomain);
            } catch (IOException e) {
                log("failed: " + e.getMessage() + "\n");
                return;
            }
            Matcher from = FROM.matcher(output);
            boolean reached = output.contains(" bytes from ");
            log(ttl + " " + (from.find() ? from.group(1) : "*") + "\n");
            if (reached) {
                return;
            }
        }
    }

    private static String run(String command) throws IOException {
        Process process = Runtime.getRuntime().exec(command);
        StringBuilder output = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
            }
        } finally {
            process.destroy();
        }
        return output.toString();
    }

    private void log(final String text) {
        if (mStopped) {
            return;
        }
        mLog.append(text);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStopped) {
                    mListener.OnNetDiagnoUpdated(text);
                }
            }
        });
    }
}
