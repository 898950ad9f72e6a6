/*
 * Singleton that fetches the device OAID through MdidSdkHelper and reports the outcome to
 * registered OnCheckOaidSupportListener instances. init(name) loads the native library and sets
 * the certificate file name. getDeviceIds then loads the certificate once, from assets first and
 * from the app's files directory as a fallback, and calls InitSdk with this object as the
 * listener. The SDK reports through onSupport, and several failure codes also call onSupport
 * directly with a new IdSupplierImpl. State shared across calls: the listener list, the
 * certificate-loaded flag and the certificate name.
 */
package com.quavivik.journalbi.journal.oaid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.quavivik.common.util.LogUtils;
import com.quavivik.journalbi.journal.callback.OnCheckOaidSupportListener;
import com.quavivik.journalbi.journal.util.downloadUtils.DownloadCertPemUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MiitHelper implements IIdentifierListener {
    private final static String TAG = "MiitHelper";

    /**
     * 工具类单例。需提前调用 init() 初始化部分业务
     */
    private volatile static MiitHelper helper;

    public final static String hj_dict_FILE_NAME_CERT = "com.quavivik.dict.cert.pem";

    public final static String hj_word_games_FILE_NAME_CERT = "com.hjwordgames.cert.pem";

    /**
     * Default certificate name, used when none was set through init(String).
     */
    public final static String ASSET_FILE_NAME_CERT = "com.quavivik.hjclass.cert.pem";

    /**
     * Set by init(String) and read on the first getDeviceIds call, which replaces a null or empty
     * value with the default.
     */
    private String certAssetsFileName;

    /**
     * 供外部检测 oaid 可用性的调用者统一注册监听器列表
     */
    private final List<OnCheckOaidSupportListener> listeners;

    /**
     * Once true, later getDeviceIds calls skip certificate loading; after a failure it stays
     * false, so the next call tries again.
     */
    private boolean isCertInit = false;

    /**
     * 加载 oaid 原生库
     * @deprecated 请使用带参的 init
     */
    @Deprecated
    public static void init() {
        // Loads the library without setting a certificate name, so getDeviceIds falls back to the
        // default asset name.
        System.loadLibrary("msaoaidsec");
    }

    public void init(String name) {
        certAssetsFileName = name;
        // The singleton's doc asks for init to be called before use; this sets the certificate
        // name and loads the native library.
        System.loadLibrary("msaoaidsec");
    }

    private MiitHelper() {
        this.listeners = new ArrayList<>(4);
    }

    public static MiitHelper getInstance() {
        if (null == helper) {
            synchronized (MiitHelper.class) {
                if (null == helper) {
                    helper = new MiitHelper();
                }
            }
        }
        return helper;
    }

    public void addOnCheckOaidSupportListener(OnCheckOaidSupportListener listener) {
        // No duplicate check: a listener added twice is notified twice, and the class offers no
        // way to remove one.
        listeners.add(listener);
    }

    //先从assets中读取证书内容，失败时再从filesDir读取
    public void getDeviceIds(Context context) {
        if (!isCertInit) {
            if (null == certAssetsFileName || certAssetsFileName.length() == 0) {
                certAssetsFileName = ASSET_FILE_NAME_CERT;
            }

            Log.w("LHD", "BISDK MiitHelper getDeviceIds");
            // The same file name is tried as an asset and then under filesDir; if both fail,
            // InitSdk is still called below.
            isCertInit = MdidSdkHelper.InitCert(context, loadPemFromAssetFile(context, certAssetsFileName));
            if (!isCertInit) {
                //尝试从filesDir目录下的*.cert.pem获取证书内容。
                isCertInit = MdidSdkHelper.InitCert(context, loadPemFromAppFiles(context, certAssetsFileName));
                Log.w(getClass().getSimpleName(), "LHD getDeviceIds: cert init failed isCertInit = " + isCertInit);
            }
        }

        // Any Throwable inside CallFromReflect returns 1008615, which reaches the "sdk call error"
        // branch.
        int errCode = CallFromReflect(context);
        IdSupplierImpl idSupplier = new IdSupplierImpl();
        //errCode可用来排查获取oaid失败的问题
        if (errCode == 1008616) {
            Log.w(TAG, "cert not init or check not pass");
            //证书检查没有通过，自动去下载证书
            DownloadCertPemUtil.getInstance().downloadCertPem(context);
            // In this and the other failure branches, listeners are notified right away instead of
            // waiting for an SDK callback.
            onSupport(idSupplier);
        } else if (errCode == 1008612) {
            Log.w(TAG, "device not supported");
            //不支持的设备
            onSupport(idSupplier);
        } else if (errCode == 1008613) {
            Log.w(TAG, "failed to load config file");
            //读取配置文件出错
            onSupport(idSupplier);
        } else if (errCode == 1008611) {
            Log.w(TAG, "manufacturer not supported");
            //不支持的设备厂商
            onSupport(idSupplier);
        } else if (errCode == 1008615) {
            Log.w(TAG, "sdk call error");
            //调用sdk失败
            onSupport(idSupplier);
        } else if (errCode == 1008614) {
            //获取接口是异步的，结果会在回调中返回
        } else if (errCode == 1008610) {
            //同步获取成功
            Log.i(TAG, "result ok (sync)");
        } else {
            // The async and sync-success codes, and any unknown code, make no onSupport call here.
            Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
        }
        Log.d(this.getClass().getSimpleName(), "return value: " + errCode);
    }

    private String loadPemFromAppFiles(Context ctx, String certFileName) {
        String filePath = ctx.getFilesDir() + File.separator + certFileName;
        LogUtils.e("LHD loadPemFromAppFiles 证书文件路径 filePath = " + filePath);
        File file = new File(filePath);
        // A missing file yields "", which is then passed to InitCert.
        if (!(file.exists() && file.isFile())) {
            return "";
        }

        try (FileInputStream inputStream = new FileInputStream(file);
             BufferedReader in = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            StringBuilder buffer = new StringBuilder();
            // Lines are rejoined with '\n', so the result always ends with a newline and any
            // carriage returns are dropped.
            while ((line = in.readLine()) != null)
                buffer.append(line).append('\n');
            return buffer.toString();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    private int CallFromReflect(Context context) {
        // Preset so that an exception from InitSdk, including linkage errors because Throwable is
        // caught, still returns a code.
        int errCode = 1008615;
        try {
            errCode = MdidSdkHelper.InitSdk(context, true, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return errCode;
    }

    //SDK 回调返回
    @Override
    public void onSupport(IdSupplier _supplier) {
        // A null or unsupported supplier sends isSupported(false) to each non-null listener.
        if (null == _supplier || !_supplier.isSupported()) {
            for (OnCheckOaidSupportListener listener : listeners) {
                if (null == listener) continue;
                listener.isSupported(false);
            }
        } else {
            LogUtils.i(this.getClass().getSimpleName(), "oaid : " + _supplier.getOAID());
            String oaid = _supplier.getOAID();

            for (OnCheckOaidSupportListener listener : listeners) {
                // When the OAID is empty, no listener is called at all, neither getOaid nor
                // isSupported.
                if (null == listener || TextUtils.isEmpty(oaid)) continue;
                listener.getOaid(oaid);
            }
        }
    }

    /**
     * 从 asset 文件读取证书
     */
    public static String loadPemFromAssetFile(Context ctx, String certFileName) {
        LogUtils.e("LHD loadPemFromAssetFile assetFileName = " + certFileName);
        // A missing asset throws an IOException, which is caught, and "" is returned.
        try (InputStream is = ctx.getAssets().open(certFileName);
             BufferedReader in = new BufferedReader(new InputStreamReader(is))) {
            String line;
            StringBuilder buffer = new StringBuilder();
            while ((line = in.readLine()) != null)
                buffer.append(line).append('\n');
            return buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

}
