/*
 * Reacts to web script starting its own media playback. If the user is on mic, a single-button
 * notice with the live_program_mic_down_tip text is shown. GroupStatusManager is then marked as
 * having third-party media played, and that state's observers are notified. The notice does not
 * block or undo the state change, and the script is answered with success for any payload type.
 */
package com.quavivik.ralnotor.module.js.processor;

import android.content.Context;

import com.quavivik.ralnotor.browser.vo.ProgramMediaPlayVo;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.live.R;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class MediaPlayProcessor implements BaseDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String method, JSCallback callback) {
        if (data instanceof ProgramMediaPlayVo) {
            if (GroupStatusManager.getInstance().isInMic()) {
                showDialog(context, context.getString(R.string.live_program_mic_down_tip));
            }

            GroupStatusManager.getInstance().setThirdMediaPlayed(true);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyThirdMediaPlayObservers();
        }

        JSEvent.callJSMethod(callback,
                method,
                JSONUtil.getInstance()
                        .addStatus(0)
                        .addMessage("success")
                        .build());
    }

    private void showDialog(Context context ,String title) {
        // Both dialog actions are empty, so pressing the common_known button triggers nothing
        // further here.
        DialogUtils.showCommonSingleDialog(context, title, context.getString(R.string.common_known), new CommonDialogCallback() {
            @Override
            public void doPositiveAction() {
            }

            @Override
            public void doNegativeAction() {
            }
        });
    }
}
