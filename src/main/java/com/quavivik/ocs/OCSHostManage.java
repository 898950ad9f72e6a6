/*
 * Chooses the base URLs the course code talks to for each environment (release, alpha or beta)
 * and, when OCSRunTime reports line switching on, rotates among mirror hosts and remembers the
 * choice. A lazily created singleton holds the current streaming, courseware API and file hosts;
 * init fills them from SharedPrefUtils entries keyed by the environment name plus a host key,
 * falling back to the first entry of the matching list. getNowHost maps a known host to the
 * current choice, and switchHost or the switch methods move to the next mirror in a list, wrapping
 * around, and store it. File hosts are kept separately as a stored string plus a stored index,
 * while upload, evaluate, user-sign and download hosts are fixed per environment.
 */
package com.quavivik.ocs;

import android.text.TextUtils;

import com.quavivik.OCSRunTime;
import com.quavivik.bi.OCSBI;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.ocs.player.utils.SharedPrefUtils;
import com.mitalia.makerx.ocs.decrypt.OCSDecrypter;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;

public class OCSHostManage {

    private static OCSHostManage instance;

    private static final String NAME_RELEASE = "release";
    private static final String NAME_BETA = "beta";
    private static final String NAME_ALPHA = "alpha";

    /**
     * Stored keys are prefixed with the environment name. For example, "release" plus this key
     * gives "releasecom.quavivik.ocs.host_ralnotor", so each environment keeps its own choice.
     */
    private static final String KEY_RALNOTOR_HOST = "com.quavivik.ocs.host_ralnotor";
    private static final String KEY_COURSEWARE_API_HOST = "com.quavivik.ocs.host_courseware_api";
    private static final String KEY_HJ_FILE_HOST = "com.quavivik.ocs.host_hj_file";
    private static final String KEY_HJ_FILE_HOST_INDEX = "com.quavivik.ocs.host_hj_file_index";

    public static final String[] HJ_FILE_HOSTS = {"https://p1.files.example", "https://p2.files.example", "https://p3.files.example"};
    public static final String[] HJ_DOWNLOAD_FILE_HOSTS = {"https://p1.files.example", "https://p2.files.example", "https://p3.files.example"};
    public static final String[] RALNOTOR_HLS_HOSTS = {"https://stream.media.example", "https://stream1.media.example", "https://stream2.media.example"};
    public static final String[] COURSEWARE_API_HOSTS = {"https://lessons.api.example", "https://lessons1.api.example", "https://lessons2.api.example"};

    /**
     * The alpha and beta lists repeat one host three times, so any index into them, including one
     * set by setNowHJFileHost, gives the same host.
     */
    public static final String[] HJ_FILE_HOSTS_ALPHA = {"http://alpha-p1.files.example", "http://alpha-p1.files.example", "http://alpha-p1.files.example"};
    public static final String[] HJ_DOWNLOAD_FILE_HOSTS_ALPHA = {"http://alpha-p1.files.example", "http://alpha-p1.files.example", "http://alpha-p1.files.example"};
    public static final String[] COURSEWARE_API_HOSTS_ALPHA = {"http://alpha-lessons.api.example", "http://alpha-lessons.api.example", "http://alpha-lessons.api.example"};

    public static final String[] HJ_FILE_HOSTS_BETA = {"http://beta-p1.files.example", "http://beta-p1.files.example", "http://beta-p1.files.example"};
    public static final String[] HJ_DOWNLOAD_FILE_HOSTS_BETA = {"http://beta-p1.files.example", "http://beta-p1.files.example", "http://beta-p1.files.example"};
    public static final String[] COURSEWARE_API_HOSTS_BETA = {"http://beta-lessons.api.example", "http://beta-lessons.api.example", "http://beta-lessons.api.example"};

    public static final String UPLOAD_HOST = "https://upload.files.example";
    public static final String UPLOAD_HOST_ALPHA = "https://alpha-upload.files.example";
    public static final String UPLOAD_HOST_BETA = "http://beta-upload.files.example";

    public static final String EVALUATE_HOST = "https://grading.api.example";
    public static final String EVALUATE_HOST_ALPHA = "https://alpha-grading.api.example";
    public static final String EVALUATE_HOST_BETA = "https://beta-grading.api.example";

    public static final String USER_SIGN_HOST = "https://sign.internal.example/auth/intern";
    public static final String USER_SIGN_HOST_ALPHA = "http://alpha-sign.internal.example/auth/intern";
    public static final String USER_SIGN_HOST_BETA = "http://beta-sign.internal.example/auth/intern";

    /**
     * These release defaults hold only until init runs; getInstance does not call init, so stored
     * choices take effect only after an explicit init call.
     */
    private String mRalnotorHost = RALNOTOR_HLS_HOSTS[0];
    private String mCoursewareApiHost = COURSEWARE_API_HOSTS[0];
    private String mHJFileHost = HJ_FILE_HOSTS[0];

    private String mUploadHost = EVALUATE_HOST;
    private String mEvaluateHost = EVALUATE_HOST;

    /**
     * Created on first call and kept for the life of the process; every caller shares the same
     * current hosts.
     */
    public static OCSHostManage getInstance() {
        if (instance == null) {
            instance = new OCSHostManage();
        }
        return instance;
    }

    public void init() {
        // An environment other than release, alpha or beta is handled exactly like release.
        HJEnvironment env = RunTimeManager.instance().getEnvironment();
        if (HJEnvironment.ENV_RELEASE == env) {
            initReleaseEnv();
        } else if (HJEnvironment.ENV_ALPHA == env) {
            initAlphaEnv();
        } else if (HJEnvironment.ENV_BETA == env) {
            initBetaEnv();
        } else {
            initReleaseEnv();
        }
    }

    private void initReleaseEnv() {
        //ralnotor
        mRalnotorHost = getSharedPrefData(NAME_RELEASE + KEY_RALNOTOR_HOST);
        if (TextUtils.isEmpty(mRalnotorHost)){
            mRalnotorHost = RALNOTOR_HLS_HOSTS[0];
        }

        //courseware api
        mCoursewareApiHost = getSharedPrefData(NAME_RELEASE + KEY_COURSEWARE_API_HOST);
        if (TextUtils.isEmpty(mCoursewareApiHost)){
            mCoursewareApiHost = COURSEWARE_API_HOSTS[0];
        }
        // The decrypter is given the courseware host only during init, so a later switch of
        // mCoursewareApiHost reaches it only after the next init.
        OCSDecrypter.getInstance().setHost(mCoursewareApiHost);

        //hjfile
        mHJFileHost = getSharedPrefData(NAME_RELEASE + KEY_HJ_FILE_HOST);
        if (TextUtils.isEmpty(mHJFileHost)){
            mHJFileHost = HJ_FILE_HOSTS[0];
        }

        //upload
        mUploadHost = UPLOAD_HOST;

        //evaluate
        mEvaluateHost = EVALUATE_HOST;
    }

    private void initAlphaEnv() {
        //ralnotor
        mRalnotorHost = getSharedPrefData(NAME_ALPHA + KEY_RALNOTOR_HOST);
        if (TextUtils.isEmpty(mRalnotorHost)){
            // Alpha uses the release ralnotor list as its default.
            mRalnotorHost = RALNOTOR_HLS_HOSTS[0];
        }

        //courseware api
        mCoursewareApiHost = getSharedPrefData(NAME_ALPHA + KEY_COURSEWARE_API_HOST);
        if (TextUtils.isEmpty(mCoursewareApiHost)){
            mCoursewareApiHost = COURSEWARE_API_HOSTS_ALPHA[0];
        }
        OCSDecrypter.getInstance().setHost(mCoursewareApiHost);

        //hjfile
        mHJFileHost = getSharedPrefData(NAME_ALPHA + KEY_HJ_FILE_HOST);
        if (TextUtils.isEmpty(mHJFileHost)){
            mHJFileHost = HJ_FILE_HOSTS_ALPHA[0];
        }

        //upload
        mUploadHost = UPLOAD_HOST_ALPHA;

        //evaluate
        mEvaluateHost = EVALUATE_HOST_ALPHA;
    }

    private void initBetaEnv() {
        //ralnotor
        mRalnotorHost = getSharedPrefData(NAME_BETA + KEY_RALNOTOR_HOST);
        if (TextUtils.isEmpty(mRalnotorHost)){
            mRalnotorHost = RALNOTOR_HLS_HOSTS[0];
        }

        //courseware api
        mCoursewareApiHost = getSharedPrefData(NAME_BETA + KEY_COURSEWARE_API_HOST);
        if (TextUtils.isEmpty(mCoursewareApiHost)){
            mCoursewareApiHost = COURSEWARE_API_HOSTS_BETA[0];
        }
        OCSDecrypter.getInstance().setHost(mCoursewareApiHost);

        //hjfile
        mHJFileHost = getSharedPrefData(NAME_BETA + KEY_HJ_FILE_HOST);
        if (TextUtils.isEmpty(mHJFileHost)){
            mHJFileHost = HJ_FILE_HOSTS_BETA[0];
        }

        //upload
        mUploadHost = UPLOAD_HOST_BETA;

        //evaluate
        mEvaluateHost = EVALUATE_HOST_BETA;
    }

    /**
     * Only ralnotor and courseware keys are redirected to the current host. A file host key, an
     * unmatched URL or switching off all return sourceURL as given.
     */
    public String getNowHost(String sourceURL){
        boolean isOpen = OCSRunTime.instance().isOpenSwitchLine();
        if (!isOpen) {
            return sourceURL;
        } else {
            String key = getHostKey(sourceURL);
            if (TextUtils.isEmpty(key)){
                return sourceURL;
            } else if (key.equals(KEY_RALNOTOR_HOST)){
                return mRalnotorHost;
            } else if (key.equals(KEY_COURSEWARE_API_HOST)){
                return mCoursewareApiHost;
            }
        }
        return sourceURL;
    }

    public String getCCtackHost(){
        //获取当前的cctalk host
        return mRalnotorHost;
    }

    /**
     * Tries the ralnotor list before the courseware list, and a URL matching neither is returned
     * unchanged. A matched next host also becomes the current host and is stored.
     */
    public String switchHost(String url){
        boolean isOpen = OCSRunTime.instance().isOpenSwitchLine();
        if (!isOpen) {
            return url;
        } else {
            if (TextUtils.isEmpty(url)){
                return url;
            }
            // The ralnotor result must be checked for empty before trying courseware, because
            // switchRalnoTorHost returns null rather than the url when nothing matched.
            String host = switchRalnoTorHost(url);
            if (!TextUtils.isEmpty(host)) {
                return host;
            }
            host = switchCoursewareApiHost(url);
            if (!TextUtils.isEmpty(host)) {
                return host;
            }
            return url;
        }
    }

    public String switchCoursewareApiHost(String url){
        boolean isOpen = OCSRunTime.instance().isOpenSwitchLine();
        if (!isOpen) {
            return url;
        } else {
            // The release courseware list is searched in every environment, while the new host is
            // stored under the current environment's prefix, which is the prefix init reads back.
            String nextHost = getNextHost(url, COURSEWARE_API_HOSTS);
            if (!TextUtils.isEmpty(nextHost)){
                mCoursewareApiHost = nextHost;
                putSharedPrefData(envName() + KEY_COURSEWARE_API_HOST, mCoursewareApiHost);
                return nextHost;
            }
            // Null rather than the url signals "no match" to switchHost, which then returns the
            // url itself.
            return null;
        }
    }

    /**
     * With switching off, returns url unchanged. With it on, returns null when url contains no
     * ralnotor host, which switchHost relies on to try the courseware list next.
     */
    public String switchRalnoTorHost(String url){
        boolean isOpen = OCSRunTime.instance().isOpenSwitchLine();
        if (!isOpen) {
            return url;
        } else {
            String nextHost = getNextHost(url, RALNOTOR_HLS_HOSTS);
            if (!TextUtils.isEmpty(nextHost)){
                mRalnotorHost = nextHost;
                putSharedPrefData(envName() + KEY_RALNOTOR_HOST, mRalnotorHost);
                return nextHost;
            }
            return null;
        }
    }

    private String getNextHost(String sourceUrl, String[] hostList){
        // Entries are tried in list order and the first one found wins.
        for (int i = 0; i < hostList.length; i++) {
            if (sourceUrl.indexOf(hostList[i]) >= 0) {
                return hostList[(i + 1) % hostList.length];
            }
        }
        return null;
    }

    /**
     * Matches in the opposite direction to getNextHost: a key is returned when sourceUrl occurs
     * inside a listed host. A bare scheme and host such as parseHost output matches, while a full
     * URL with a path does not. Lists are checked ralnotor, then courseware, then file, and the
     * first hit wins.
     */
    public String getHostKey(String sourceUrl){
        if (TextUtils.isEmpty(sourceUrl)){
            return null;
        }
        // An input that occurs in hosts of more than one list is reported only for the earliest
        // list checked.
        for (String host : RALNOTOR_HLS_HOSTS) {
            if (host.indexOf(sourceUrl) >= 0) {
                return KEY_RALNOTOR_HOST;
            }
        }
        for (String host : COURSEWARE_API_HOSTS) {
            if (host.indexOf(sourceUrl) >= 0) {
                return KEY_COURSEWARE_API_HOST;
            }
        }
        for (String host : HJ_FILE_HOSTS) {
            if (host.indexOf(sourceUrl) >= 0) {
                return KEY_HJ_FILE_HOST;
            }
        }
        return null;
    }

    /** The prefix of the current environment's stored hosts, as init reads them. */
    private static String envName() {
        HJEnvironment env = RunTimeManager.instance().getEnvironment();
        if (HJEnvironment.ENV_ALPHA == env) {
            return NAME_ALPHA;
        } else if (HJEnvironment.ENV_BETA == env) {
            return NAME_BETA;
        }
        return NAME_RELEASE;
    }

    /**
     * Both helpers store plain strings through SharedPrefUtils; an absent key reads back as "".
     */
    private void putSharedPrefData(String key, String value){
        SharedPrefUtils.putString(key, value);
    }

    private String getSharedPrefData(String key){
        return SharedPrefUtils.getString(key, "");
    }

    public static String parseHost(String url) {
        String result = "";
        try {
            URL u = new URL(url);
            String schema = u.getProtocol();
            String host = u.getHost();
            result = schema + "://" + host;
        } catch (MalformedURLException e) {
        }
        return result;
    }

    /**
     * The lookup runs on a new thread because InetAddress.getByName may block on a network
     * resolve. host must be a full URL with a scheme, since it is parsed with new URL; a malformed
     * host or failed lookup ends in the catch and no event is sent.
     */
    public void sendBI(final String lessonID, final String host, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL nsURL = new URL(host);
                    InetAddress ip = InetAddress.getByName(nsURL.getHost());
                    String ipStr = ip.getHostAddress();
                    OCSBI.statisticsEvent("ocs_host_switch",
                            new String[]{"lessonId", "host", "url", "ip"},
                            new String[]{lessonID, host, url, ipStr});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * With switching off, the first file host of the environment is returned and stored choices
     * are ignored. With it on, the stored host string is returned if it exactly equals one of the
     * environment's hosts; otherwise the stored index picks the host, and an index outside the
     * list falls back to entry 0.
     */
    public String getNowHJFileHost(){
        HJEnvironment hjenv = RunTimeManager.instance().getEnvironment();
        if (hjenv == HJEnvironment.ENV_ALPHA) {
            boolean isOpen = OCSRunTime.instance().isOpenSwitchLine();
            if (!isOpen) {
                return HJ_FILE_HOSTS_ALPHA[0];
            } else {
                // mHJFileHost takes the stored string even when it turns out not to be valid; in
                // that case the method returns from the index branch without resetting it.
                mHJFileHost = getSharedPrefData(NAME_ALPHA + KEY_HJ_FILE_HOST);
                if (!checkContainsHost(hjenv, mHJFileHost) || TextUtils.isEmpty(mHJFileHost)){
                    int nowIndex = SharedPrefUtils.getInt(NAME_ALPHA + KEY_HJ_FILE_HOST_INDEX, 0);
                    if (nowIndex >= 0 && nowIndex < HJ_FILE_HOSTS_ALPHA.length) {
                        return HJ_FILE_HOSTS_ALPHA[nowIndex];
                    }
                    return HJ_FILE_HOSTS_ALPHA[0];
                }
            }
        } else if (hjenv == HJEnvironment.ENV_BETA) {
            boolean isOpen = OCSRunTime.instance().isOpenSwitchLine();
            if (!isOpen) {
                return HJ_FILE_HOSTS_BETA[0];
            } else {
                mHJFileHost = getSharedPrefData(NAME_BETA + KEY_HJ_FILE_HOST);
                if (!checkContainsHost(hjenv, mHJFileHost) || TextUtils.isEmpty(mHJFileHost)){
                    int nowIndex = SharedPrefUtils.getInt(NAME_BETA + KEY_HJ_FILE_HOST_INDEX, 0);
                    if (nowIndex >= 0 && nowIndex < HJ_FILE_HOSTS_BETA.length) {
                        return HJ_FILE_HOSTS_BETA[nowIndex];
                    }
                    return HJ_FILE_HOSTS_BETA[0];
                }
            }
        } else {
            boolean isOpen = OCSRunTime.instance().isOpenSwitchLine();
            if (!isOpen) {
                return HJ_FILE_HOSTS[0];
            } else {
                mHJFileHost = getSharedPrefData(NAME_RELEASE + KEY_HJ_FILE_HOST);
                if (!checkContainsHost(hjenv, mHJFileHost) || TextUtils.isEmpty(mHJFileHost)){
                    int nowIndex = SharedPrefUtils.getInt(NAME_RELEASE + KEY_HJ_FILE_HOST_INDEX, 0);
                    if (nowIndex >= 0 && nowIndex < HJ_FILE_HOSTS.length) {
                        return HJ_FILE_HOSTS[nowIndex];
                    }
                    return HJ_FILE_HOSTS[0];
                }
            }
        }
        // Reached only when switching is on and the stored string is one of the environment's file
        // hosts.
        return mHJFileHost;
    }

    /**
     * Always the first download host of the environment; no switching or stored choice applies.
     */
    public String getDownloadHost(){
            HJEnvironment hjenv = RunTimeManager.instance().getEnvironment();
            if (hjenv == HJEnvironment.ENV_ALPHA) {
                return HJ_DOWNLOAD_FILE_HOSTS_ALPHA[0];
            } else if (hjenv == HJEnvironment.ENV_BETA) {
                return HJ_DOWNLOAD_FILE_HOSTS_BETA[0];
            } else {
                return HJ_DOWNLOAD_FILE_HOSTS[0];
            }
    }

    /**
     * Uses exact equality, unlike the substring matching in getNextHost and getHostKey, so a host
     * with a trailing slash or path does not match; a null host never matches.
     */
    public boolean checkContainsHost(HJEnvironment hjenv, String host){
        boolean exit = false;
        // The bound of three covers every entry, since each file host list has three entries.
        for (int i = 0; i < 3; i++) {
            if (hjenv == HJEnvironment.ENV_ALPHA) {
                if (HJ_FILE_HOSTS_ALPHA[i].equals(host)){
                    exit = true;
                    break;
                }
            } else if (hjenv == HJEnvironment.ENV_BETA) {
                if (HJ_FILE_HOSTS_BETA[i].equals(host)){
                    exit = true;
                    break;
                }
            } else {
                if (HJ_FILE_HOSTS[i].equals(host)){
                    exit = true;
                    break;
                }
            }
        }
        // On a miss, the environment's stored file host string is reset to "", so later calls fall
        // through to the stored index. The stored index itself is left unchanged.
        if (!exit) {
            if (hjenv == HJEnvironment.ENV_ALPHA) {
                putSharedPrefData(NAME_ALPHA + KEY_HJ_FILE_HOST, "");
            } else if (hjenv == HJEnvironment.ENV_BETA) {
                putSharedPrefData(NAME_BETA + KEY_HJ_FILE_HOST, "");
            } else {
                putSharedPrefData(NAME_RELEASE + KEY_HJ_FILE_HOST, "");
            }
        }
        return exit;
    }

    public String getNowUploadHost(){
        HJEnvironment hjenv = RunTimeManager.instance().getEnvironment();
        if (hjenv == HJEnvironment.ENV_ALPHA) {
            return UPLOAD_HOST_ALPHA;
        } else if (hjenv == HJEnvironment.ENV_BETA) {
            return UPLOAD_HOST_BETA;
        } else {
            return UPLOAD_HOST;
        }
    }

    public String getNowEvaluateHost(){
        HJEnvironment hjenv = RunTimeManager.instance().getEnvironment();
        if (hjenv == HJEnvironment.ENV_ALPHA) {
            return EVALUATE_HOST_ALPHA;
        } else if (hjenv == HJEnvironment.ENV_BETA) {
            return EVALUATE_HOST_BETA;
        } else {
            return EVALUATE_HOST;
        }
    }

    /**
     * Only release goes through getNowHost and can follow a switched courseware host; alpha and
     * beta always get their first courseware entry.
     */
    public String getNowAPIHost(){
        HJEnvironment hjenv = RunTimeManager.instance().getEnvironment();
        if (hjenv == HJEnvironment.ENV_ALPHA) {
            return COURSEWARE_API_HOSTS_ALPHA[0];
        } else if (hjenv == HJEnvironment.ENV_BETA) {
            return COURSEWARE_API_HOSTS_BETA[0];
        } else {
            return getNowHost(COURSEWARE_API_HOSTS[0]);
        }
    }

    public String getUserSignAPIHost(){
        HJEnvironment hjenv = RunTimeManager.instance().getEnvironment();
        if (hjenv == HJEnvironment.ENV_ALPHA) {
            return USER_SIGN_HOST_ALPHA;
        } else if (hjenv == HJEnvironment.ENV_BETA) {
            return USER_SIGN_HOST_BETA;
        } else {
            return USER_SIGN_HOST;
        }
    }

    /**
     * Stores both the host string and its index for the current environment; getNowHJFileHost
     * prefers the string and uses the index only when the string is empty or not in the list.
     * index must be 0 to 2, since the arrays are indexed directly and any other value throws
     * ArrayIndexOutOfBoundsException before anything is stored.
     */
    public void setNowHJFileHost(int index) {
        HJEnvironment hjenv = RunTimeManager.instance().getEnvironment();
        if (hjenv == HJEnvironment.ENV_ALPHA) {
            mHJFileHost = HJ_FILE_HOSTS_ALPHA[index];
            putSharedPrefData(NAME_ALPHA + KEY_HJ_FILE_HOST, mHJFileHost);
            SharedPrefUtils.putInt(NAME_ALPHA + KEY_HJ_FILE_HOST_INDEX, index);
        }
        else if (hjenv == HJEnvironment.ENV_BETA) {
            mHJFileHost = HJ_FILE_HOSTS_BETA[index];
            putSharedPrefData(NAME_BETA + KEY_HJ_FILE_HOST, mHJFileHost);
            SharedPrefUtils.putInt(NAME_BETA + KEY_HJ_FILE_HOST_INDEX, index);
        }
        else {
            mHJFileHost = HJ_FILE_HOSTS[index];
            putSharedPrefData(NAME_RELEASE + KEY_HJ_FILE_HOST, mHJFileHost);
            SharedPrefUtils.putInt(NAME_RELEASE + KEY_HJ_FILE_HOST_INDEX, index);
        }
    }

}
