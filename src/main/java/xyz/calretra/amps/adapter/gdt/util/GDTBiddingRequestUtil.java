/*
 * Runs a server-side bid for one placement and reports its outcome. getBidResponse checks that a
 * server URL, a bid token and per-placement SDK info exist. It then posts an OpenRTB-style JSON
 * body built by buildPostData on a pool thread and parses the reply into a BidResponseModel.
 * Results reach the callback on the UI thread, except the two early validation failures. The model
 * returned on success is later handed to sendWinNotice or sendLossNotice, which fill macros in the
 * first bid's notice URL and fire a GET on a pool thread. createConnection supplies the shared
 * headers and five-second timeouts for every request.
 */
package xyz.calretra.amps.adapter.gdt.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.calretra.amps.adapter.gdt.GDTAdManagerHolder;
import xyz.calretra.amps.adapter.gdt.GDTInitMediation;
import xyz.calretra.amps.adapter.gdt.inner.BiddingRequestCallback;
import xyz.calretra.amps.adapter.gdt.model.BidModel;
import xyz.calretra.amps.adapter.gdt.model.BidResponseModel;
import xyz.calretra.amps.adapter.gdt.model.SeatBidModel;
import xyz.calretra.amps.config.AMPSPrivacyConfig;
import xyz.calretra.amps.tool.migration.DeviceInfoProxy;
import xyz.calretra.amps.tool.migration.EncryptProxy;
import xyz.calretra.amps.tool.migration.JsonProxy;
import xyz.calretra.amps.tool.util.AMPSScreenUtil;
import xyz.calretra.amps.tool.util.AMPSStringUtil;
import xyz.calretra.common.v2.dev.info.PackageUtil;

public class GDTBiddingRequestUtil {

    /**
     * Output is enabled for every method except GET, so the bid POST can write a body while the
     * notice GETs send none; all settings are applied before anything connects.
     */
    private static HttpURLConnection createConnection(String serverUrl, String method) throws IOException {
        URL url = new URL(serverUrl);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setDoOutput(!"GET".equals(method));
        httpURLConnection.setDoInput(true);
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept", "application/json");
        httpURLConnection.setRequestProperty("Accept-Language", "zh-cn");
        httpURLConnection.setRequestProperty("X-OpenRTB-Version", "2.5");
        httpURLConnection.setConnectTimeout(5000);
        httpURLConnection.setReadTimeout(5000);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setRequestMethod(method);
        return httpURLConnection;
    }

    /**
     * The two validation failures (1001, 1002) are reported synchronously on the caller's thread,
     * while every later failure is posted to the UI thread; a null callback means nothing is
     * reported at all.
     */
    public static void getBidResponse(final Context context, final String serverUrl, final String posId, final String placementId, final int floor,
                                      final BiddingRequestCallback callback) {
        if (TextUtils.isEmpty(serverUrl)) {
            if (null != callback) {
                callback.fail(1001, "serverUrl  is null");
            }
            return;
        }
        // Both values are sent in the request ext as buyer_id and sdk_info, so no request is
        // attempted when either is empty.
        final String buyerId = GDTAdManagerHolder.getBidToken();
        final String sessionId = GDTAdManagerHolder.getBidSdkInfo(placementId);
        if (TextUtils.isEmpty(buyerId) || TextUtils.isEmpty(sessionId)) {
            if (null != callback) {
                callback.fail(1002, "bid token is null");
            }
            return;
        }
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    httpURLConnection = createConnection(serverUrl, "POST");
                    // The User-Agent is set here rather than in createConnection because it needs
                    // the context; it is the same value buildPostData writes as device ua.
                    httpURLConnection.setRequestProperty("User-Agent", GDTInitMediation.getInstance().getUserAgent(context));
                    String postData = buildPostData(context, posId, placementId, floor,  buyerId, sessionId);
                    // buildPostData returns null after a JSONException, in which case the POST
                    // goes out with no body.
                    if (!TextUtils.isEmpty(postData)) {
                        OutputStream os = httpURLConnection.getOutputStream();
                        os.write(postData.getBytes());
                        os.flush();
                        os.close();
                    }
                    // getResponseCode is what actually sends the request; any status other than
                    // 200 is passed through as the failure code with an empty message.
                    int responseCode = httpURLConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        String data = getStringContent(httpURLConnection);
                        if (TextUtils.isEmpty(data)) {
                            callBackBiddingFail(callback, 1003, "bid response is null");
                            return;
                        }
                        final BidResponseModel response = JsonProxy.fromJsonParse(data, BidResponseModel.class);
                        if (null == response) {
                            callBackBiddingFail(callback, 1004, "bid response is null");
                            return;
                        }
                        // nbr is used as the failure code for every later structural failure, so a
                        // reply without a token or bids reports the server's own code rather than
                        // a local one.
                        final int retCode = response.getNbr();
                        String token = response.getToken();
                        if (TextUtils.isEmpty(token)) {
                            callBackBiddingFail(callback, retCode, "bid response token is null");
                            return;
                        }

                        List<SeatBidModel> seatbids = response.getSeatbid();
                        if (null == seatbids || seatbids.isEmpty()) {
                            callBackBiddingFail(callback, retCode, "bid response seatbid is null");
                            return;
                        }
                        final String token_response = response.getToken();
                        // Only the first seat and its first bid are used; further seats or bids
                        // are ignored, and the notice methods walk the same first-seat, first-bid
                        // path.
                        SeatBidModel seatBidModel = seatbids.get(0);
                        if (null == seatBidModel) {
                            callBackBiddingFail(callback, retCode, "bid response seatbid is null");
                            return;
                        }
                        List<BidModel> bids = seatBidModel.getBid();
                        if (null == bids || bids.isEmpty()) {
                            callBackBiddingFail(callback, retCode, "bid response bid is null");
                            return;
                        }

                        BidModel bidModel = bids.get(0);
                        if (null == bidModel) {
                            callBackBiddingFail(callback, retCode, "bid response bid is null");
                            return;
                        }
                        // The price is truncated, not rounded, to an int, e.g. 12.9 becomes 12.
                        final int bidEcpm = (int) bidModel.getPrice();
                        ThreadUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callback) {
                                    callback.success(token_response, bidEcpm, response);
                                }
                            }
                        });
                    } else {
                        callBackBiddingFail(callback,responseCode, "");
                    }
                } catch (Exception e) {
                    // Any exception on this path, such as a malformed URL, a timeout, an
                    // unsupported charset or a parse error, becomes code 1005 with the exception
                    // message appended.
                    callBackBiddingFail(callback, 1005,  "bid exception is " + e.getMessage());
                } finally {
                    // Runs after every exit, including the early returns above, so the connection
                    // is released whether the bid succeeded or failed.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Posting to the UI thread means fail arrives on the same thread as success no matter which
     * thread detected the error.
     */
    private static void callBackBiddingFail(final BiddingRequestCallback callback, final int retCode, final String retMsg) {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
                    callback.fail(retCode, retMsg);
                }
            }
        });
    }


    /**
     * Collects the same headers createConnection sets, plus the User-Agent, into a new map.
     */
    private static Map<String, String> getRequestProperty(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json");
        String setUa = GDTInitMediation.getInstance().getUserAgent(context);
        map.put("User-Agent", setUa);
        map.put("Accept", "application/json");
        map.put("Accept-Language", "zh-cn");
        map.put("X-OpenRTB-Version", "2.5");
        return map;
    }

    /**
     * Returns "" for an empty body. The charset parameter of the Content-Type header is used
     * when present, otherwise UTF-8.
     */
    private static String getStringContent(HttpURLConnection httpURLConnection) throws IOException {
        // getBytesContent always returns an array, so an empty body comes back as "" and
        // getBidResponse reports it as 1003.
        byte[] ret = getBytesContent(httpURLConnection);
        if (ret == null) {
            return null;
        }
        if (ret.length == 0) {
            return "";
        }
        String charset = null;
        try {
            String contentType = httpURLConnection.getContentType();
            // Only the lowercase copy is searched; the value is cut from the original header, e.g.
            // "application/json; charset=\"GBK\"; q=1" yields "\"GBK\"; q=1", then split on ";",
            // trimmed and unquoted to GBK.
            int charsetIndex = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
            if (charsetIndex >= 0) {
                charset = contentType.substring(charsetIndex + 8).split(";")[0].trim().replace("\"", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(charset)) {
            charset = "UTF-8";
        }
        // A charset name the platform does not recognise throws here, and getBidResponse then
        // reports code 1005.
        return new String(ret, charset);
    }

    private static byte[] getBytesContent(HttpURLConnection httpURLConnection) throws IOException {
        byte[] ret;
        InputStream is = httpURLConnection.getInputStream();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            int read = -1;
            byte[] buf = new byte[1024];
            // Reads 1024-byte chunks until read returns -1 at end of stream, so the whole body is
            // buffered in memory.
            while ((read = is.read(buf)) > 0) {
                baos.write(buf, 0, read);
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioe) {
                }
            }
        }
        ret = baos.toByteArray();
        return ret;
    }

    /**
     * Assembles one request with a single impression for placementId, the app, device details, CNY
     * currency and the buyer ext; returns null if any JSONException occurs.
     */
    private static String buildPostData(Context context, String posId, String placementId, int floor, String buyerId, String sessionId) {
        try {
            JSONObject requestJson = new JSONObject();
            String transactionId = AMPSStringUtil.createRequestId();
            // The request id and the impression id each come from a separate createRequestId call.
            requestJson.put("id", transactionId);

            JSONArray imps = new JSONArray();
            JSONObject imp = new JSONObject();
            imp.put("id", AMPSStringUtil.createRequestId());
            imp.put("bidfloorcur", "CNY");
            imp.put("tagid", placementId);
            // 广告个数，暂只做1个
            imp.put("ad_count", 1);
            imps.put(imp);
            requestJson.put("imp", imps);

            JSONObject app = new JSONObject();
            app.put("id", posId);
            app.put("bundle", context.getPackageName());
            requestJson.put("app", app);

            JSONObject device = new JSONObject();
            String ua = GDTInitMediation.getInstance().getUserAgent(context);
            device.put("ua", ua);
            JSONObject ext = new JSONObject();
            AMPSPrivacyConfig privacyConfig = GDTInitMediation.getInstance().getAmpsPrivacyConfig();
            // IP, IMEI and Android ID are added only when the privacy config exists and supplies a
            // non-empty value; the IMEI fills ifa and its MD5 fills didmd5.
            if (privacyConfig != null) {
                String ipAddress = privacyConfig.getIP();
                if (!TextUtils.isEmpty(ipAddress)) {
                    device.put("ip", ipAddress);
                }


                String imei = privacyConfig.getDevImei();
                if (!TextUtils.isEmpty(imei)) {
                    device.put("ifa", imei);
                    device.put("didmd5", EncryptProxy.md5(imei));
                }
                String androidId = privacyConfig.getAndroidId();
                if (!TextUtils.isEmpty(androidId)) {
                    ext.put("android_id", androidId);
                }
            }

            device.put("h", AMPSScreenUtil.getScreenHeight(context));
            device.put("w", AMPSScreenUtil.getScreenWidth(context));
            // map the local network type to the OpenRTB connection type
            int connectionType = 3;
            int networkType = DeviceInfoProxy.getConnectType(context);
            // Local types 1 to 5 map to 2, 4, 5, 6 and 7; any other value keeps the default 3,
            // e.g. local type 3 is sent as 5 and local type 0 as 3.
            switch (networkType) {
                case 1: {
                    connectionType = 2;
                    break;
                }
                case 2: {
                    connectionType = 4;
                    break;
                }
                case 3: {
                    connectionType = 5;
                    break;
                }
                case 4: {
                    connectionType = 6;
                    break;
                }
                case 5: {
                    connectionType = 7;
                    break;
                }
            }
            device.put("connectiontype", connectionType);
            device.put("make", DeviceInfoProxy.getManufacturer(context));
            device.put("model", DeviceInfoProxy.getModel(context));
            device.put("os", "Android");
            device.put("osv", DeviceInfoProxy.getOsVersion(context));
            device.put("devicetype", 1);
            JSONObject geo = new JSONObject();
            geo.put("country", DeviceInfoProxy.getCountryCN(context));
            device.put("geo", geo);
            // The OAID from DeviceInfoProxy takes precedence and the privacy config value is only
            // a fallback; if both are empty the oaid key is left out of ext.
            String devOaid = DeviceInfoProxy.getOaid(context);
            if (TextUtils.isEmpty(devOaid) && null != privacyConfig) {
                devOaid = privacyConfig.getDevOaid();
            }
            if (!TextUtils.isEmpty(devOaid)) {
                ext.put("oaid", devOaid);
            }
            ext.put("time_zone", DeviceInfoProxy.getTimeZone(context));
            device.put("language", "zh-cn");
            device.put("ext", ext);
            requestJson.put("device", device);
            // The cur array carries the single currency CNY, matching the impression's
            // bidfloorcur.
            List<String> currList = new ArrayList<>();
            currList.add("CNY");
            JSONArray currJson = new JSONArray();
            for (String curr : currList) {
                currJson.put(curr);
            }
            requestJson.put("cur", currJson);

            JSONObject extJson = new JSONObject();
            extJson.put("buyer_id", buyerId);
            // wx_installed reports whether the package named in this call is installed on the
            // device.
            boolean wxInstalled = PackageUtil.isInstall(context, "com.tencent.mm");
            extJson.put("wx_installed", wxInstalled);
            extJson.put("sdk_info", sessionId);
            requestJson.put("ext", extJson);

            return requestJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Walks the first seat's first bid to its loss URL and returns silently when any level or the
     * URL is missing. The winning price is encrypted with key for ${AUCTION_PRICE}, the seat id is
     * always "2", and loseReason 1 maps to "1", 2 to "101" and anything else to "10001".
     * Exceptions, including any from encryption, are printed and swallowed, so callers never see a
     * failure.
     */
    public static void sendLossNotice(BidResponseModel bidResponseModel, int winEcpm, int loseReason, String key) {
        if (null == bidResponseModel) {
            return;
        }
        try {
            List<SeatBidModel> seatbids = bidResponseModel.getSeatbid();
            if (null == seatbids || seatbids.isEmpty()) {
                return;
            }
            SeatBidModel seatBidModel = seatbids.get(0);
            if (null == seatBidModel) {
                return;
            }
            List<BidModel> bids = seatBidModel.getBid();
            if (null == bids || bids.isEmpty()) {
                return;
            }
            BidModel bidModel = bids.get(0);
            if (null == bidModel) {
                return;
            }
            String lossUrl = bidModel.getLurl();
            if (TextUtils.isEmpty(lossUrl)) {
                return;
            }

            String winEcpmStr = RSAEncryptUtil.encrypt(String.valueOf(winEcpm), key);
            final String lossRet;
            if (loseReason == 1) {
                lossRet = "1";
            } else if (loseReason == 2) {
                lossRet = "101";
            } else {
                lossRet = "10001";
            }
            // replace substitutes every occurrence of each macro; a macro absent from the URL
            // leaves it unchanged.
            final String finalUrl = lossUrl.replace("${AUCTION_PRICE}", winEcpmStr).replace("${AUCTION_SEAT_ID}", "2").replace("${AUCTION_LOSS}", lossRet);
            ThreadUtils.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection httpURLConnection = null;
                    try {
                        httpURLConnection = createConnection(finalUrl, "GET");
                        // The response code is read only to make the GET execute; the body is
                        // never read and the outcome is not reported.
                        int responseCode = httpURLConnection.getResponseCode();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    } finally {
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same first-seat, first-bid path as sendLossNotice but uses the win URL,
     * returning silently when anything is missing and swallowing any exception.
     */
    public static void sendWinNotice(BidResponseModel bidResponseModel, String key) {
        if (null == bidResponseModel) {
            return;
        }
        try {
            List<SeatBidModel> seatbids = bidResponseModel.getSeatbid();
            if (null == seatbids || seatbids.isEmpty()) {
                return;
            }
            SeatBidModel seatBidModel = seatbids.get(0);
            if (null == seatBidModel) {
                return;
            }
            List<BidModel> bids = seatBidModel.getBid();
            if (null == bids || bids.isEmpty()) {
                return;
            }
            BidModel bidModel = bids.get(0);
            if (null == bidModel) {
                return;
            }
            String nurl = bidModel.getNurl();
            if (TextUtils.isEmpty(nurl)) {
                return;
            }
            int ecpm = (int) bidModel.getPrice();
            // The price is truncated to int first; e.g. 150.7 gives ecpm 150, so ${AUCTION_PRICE}
            // gets the encrypted "150" and ${HIGHEST_LOSS_PRICE} gets the plain "149".
            nurl = nurl.replace("${AUCTION_PRICE}", RSAEncryptUtil.encrypt(String.valueOf(ecpm), key)).replace("${HIGHEST_LOSS_PRICE}", String.valueOf(ecpm - 1));
            final String finalUrl = nurl;
            ThreadUtils.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection httpURLConnection = null;
                    try {
                        httpURLConnection = createConnection(finalUrl, "GET");
                        // As with the loss notice, reading the response code only forces the
                        // request to be sent; the result is ignored.
                        int responseCode = httpURLConnection.getResponseCode();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    } finally {
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
