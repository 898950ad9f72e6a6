package com.quavivik.permissiondispatcher;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Checks permissions: what the app already holds is granted at once; the rest is asked for
 * through ShadowPermissionActivity, which reports back to the listener.
 */
public class CheckPermission {

    private static final SparseArray<PermissionListener> sPending = new SparseArray<PermissionListener>();
    private static int sNextRequest;

    private final Context mContext;

    private CheckPermission(Context context) {
        mContext = context;
    }

    public static CheckPermission instance(Context context) {
        return new CheckPermission(context);
    }

    public void check(PermissionItem item, PermissionListener listener) {
        if (PermissionUtils.hasSelfPermissions(mContext, item.permissions)) {
            listener.permissionGranted();
            return;
        }
        int request;
        synchronized (sPending) {
            request = ++sNextRequest;
            sPending.put(request, listener);
        }
        Intent intent = new Intent(mContext, ShadowPermissionActivity.class)
                .putExtra(ShadowPermissionActivity.EXTRA_ITEM, item)
                .putExtra(ShadowPermissionActivity.EXTRA_REQUEST, request)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    static void onResult(int request, boolean granted) {
        PermissionListener listener;
        synchronized (sPending) {
            listener = sPending.get(request);
            sPending.remove(request);
        }
        if (listener == null) {
            return;
        }
        if (granted) {
            listener.permissionGranted();
        } else {
            listener.permissionDenied();
        }
    }
}
