/*
 * Handles group voice messages for a presenter. processVoiceResource posts event 65553 when the
 * resource has no key and 65552 when checkCache finds it. Otherwise it asks proxy for download
 * parameters and then calls mxWait. DownloadProxyCallBack and UploadProxyCallBack reach the
 * component and the VoiceResourceInfo only through weak references, so a successful reply that
 * arrives after either is collected is dropped. On success they copy the returned key into info
 * and pass it to downloadFile or uploadFile; on failure or a null result they post an event
 * instead.
 */
package com.quavivik.ralnotor.module.tgroup.live.presenter.component;

import android.text.TextUtils;
import android.util.Log;

import com.quavivik.ralnotor.business.tgroup.live.model.DownloadInfo;
import com.quavivik.ralnotor.business.tgroup.live.model.UploadInfo;
import com.quavivik.ralnotor.business.tgroup.live.model.VoiceResourceInfo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.module.tgroup.live.model.VoiceEvent;

import java.lang.ref.WeakReference;

public class VoiceGroupMessageComponent extends VoiceMessageComponent {
    private final String TAG = "c.h.c.voiceGComponent";

    @Override
    protected void processVoiceResource(final VoiceResourceInfo info) {
        // A null or empty key stops here with event 65553, the same code the download failure path
        // posts.
        if (TextUtils.isEmpty(info.key)) {
            mPresenter.postEvent(new VoiceEvent(65553, info));
            return;
        }

        Log.d("VOICE_STEP", "downloadVoice:" + info.toString());

        // A cached copy skips the parameter request entirely.
        if(checkCache(info)) {
            Log.d(TAG, "has cache file do live_nothing.");
            mPresenter.postEvent(new VoiceEvent(65552, info));
            return;
        }

        proxy.requestTGroupDownloadParameter(info.key, new DownloadProxyCallBack(this, info));

        // mxWait runs only after the request is issued; the download failure callback calls
        // mxNotify before posting its event.
        mxWait();
    }


    @Override
    public void uploadVoice(final VoiceResourceInfo info) {
        Log.d("VOICE_STEP", "uploadVoice:" + info.toString());
        proxy.requestTGroupUploadParameter(new UploadProxyCallBack(this, info));
    }

    /**
     * Weak references keep a pending request from holding the component or the resource info
     * alive.
     */
    private static class DownloadProxyCallBack implements ProxyCallBack<DownloadInfo> {

        private WeakReference<VoiceResourceInfo> mInfo;

        private WeakReference<VoiceGroupMessageComponent> mComponent;

        public DownloadProxyCallBack(VoiceGroupMessageComponent component, VoiceResourceInfo info) {
            mComponent = new WeakReference<>(component);
            mInfo = new WeakReference<>(info);
        }

        @Override
        public void onSuccess(DownloadInfo result) {
            if (result != null) {
                VoiceResourceInfo info = mInfo.get();
                VoiceGroupMessageComponent component = mComponent.get();
                if (info == null || component == null) {
                    return;
                }
                // The server's key replaces info.key before downloadFile receives info.
                info.key = result.key;
                component.downloadFile(result, info);

            } else {
                // A null result goes through onFailure with code -1, so it posts the same event as
                // a failed request.
                onFailure(-1, "empty result!!!");
            }
        }

        @Override
        public void onFailure(Integer resultCode, String message) {
            // info may already be collected; the event is still posted with a null info, and only
            // a collected component stops it.
            VoiceResourceInfo info = mInfo.get();

            VoiceGroupMessageComponent component = mComponent.get();
            if (component == null) {
                return;
            }
            component.mxNotify();
            component.mPresenter.postEvent(new VoiceEvent(65553, info));
        }
    }


    private static class UploadProxyCallBack implements ProxyCallBack<UploadInfo> {

        private WeakReference<VoiceResourceInfo> mInfo;

        private WeakReference<VoiceGroupMessageComponent> mComponent;

        public UploadProxyCallBack(VoiceGroupMessageComponent component, VoiceResourceInfo info) {
            mComponent = new WeakReference<>(component);
            mInfo = new WeakReference<>(info);
        }

        @Override
        public void onSuccess(UploadInfo result) {
            if (result != null) {
                VoiceResourceInfo info = mInfo.get();
                VoiceGroupMessageComponent component = mComponent.get();
                if (info == null || component == null) {
                    return;
                }
                info.key = result.key;
                component.uploadFile(result, info);
            } else {
                onFailure(-1, "empty result!!!");
            }
        }

        @Override
        public void onFailure(Integer resultCode, String message) {
            VoiceResourceInfo info = mInfo.get();
            VoiceGroupMessageComponent component = mComponent.get();
            if (component == null) {
                return;
            }
            // Upload failure posts 65543 and, unlike the download path, calls no mxNotify.
            component.mPresenter.postEvent(new VoiceEvent(65543, info));
        }
    }

}
