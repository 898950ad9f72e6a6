package com.quavivik.ralnotor.zxing;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the scanned text of the QR code scanner (QRCodeScannerActivity) to the page that started
 * it: a page registers its callback under an id, starts the scanner with that id, and the scanner
 * calls the callback registered under it.
 */
public class QRCodeHelper {

    /** QRCodeScannerActivity, started by name (its camera and decoder come with it). */
    private static final String SCANNER_ACTIVITY = "com.quavivik.ralnotor.zxing.QRCodeScannerActivity";
    /** The scanner's intent extra for the callback id (QRCodeScannerActivity.CALLBACK_ID). */
    private static final String CALLBACK_ID = "callback_id";

    private static final QRCodeHelper INSTANCE = new QRCodeHelper();

    private final Map<Integer, OnQRCodeScannerCallback> mCallbacks = new HashMap<>();

    public interface OnQRCodeScannerCallback {
        void onResult(String result);
    }

    public static QRCodeHelper getInstance() {
        return INSTANCE;
    }

    public void addQRCodeCallback(int id, OnQRCodeScannerCallback callback) {
        mCallbacks.put(id, callback);
    }

    public void removeQRCodeCallback(int id) {
        mCallbacks.remove(id);
    }

    public Map<Integer, OnQRCodeScannerCallback> getOnQRCodeScannerCallback() {
        return mCallbacks;
    }

    public void startQRCode(Activity activity, int id) {
        Intent intent = new Intent();
        intent.setClassName(activity, SCANNER_ACTIVITY);
        intent.putExtra(CALLBACK_ID, id);
        activity.startActivity(intent);
    }
}
