package com.quavivik.ralnotor.module.tgroup.ui;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoListNotifyVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupInviteMicVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupInviteVideoVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The invite dialog that a group operator's video or mic invite opens. */
@RunWith(RobolectricTestRunner.class)
public class InviteVideoDialogTest {

    @Test
    public void aMicInviteThatReplacesAVideoInviteIsNotClosedByTheVideoListEmptying() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app);
        LogicContext.getInstance().init(app, "7.15.0");
        // the host's account as the engine hands it in: a guest
        CCAccountSDK.getInstance().inject(null, new OnCCAccountDelegate() {
            @Override
            public String getAccessToken() {
                return "";
            }

            @Override
            public String getRefreshToken() {
                return "";
            }

            @Override
            public int getTokenType() {
                return NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value();
            }

            @Override
            public boolean enableAnonymous() {
                return true;
            }
        }, null, null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        TGroupInviteVideoVo video = new TGroupInviteVideoVo();
        video.setGroupId(301);
        InviteVideoDialogActivity.showInviteDialog(app, video);
        ActivityController<InviteVideoDialogActivity> dialog = Robolectric.buildActivity(
                InviteVideoDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        TGroupInviteMicVo mic = new TGroupInviteMicVo();
        mic.setGroupId(301);
        InviteVideoDialogActivity.showInviteDialog(app, mic);
        dialog.newIntent(shadowOf(app).getNextStartedActivity());
        Thread.sleep(200);

        // the video list of the group empties; a listener of this test hears it after the dialog would
        final List<TGroupInviteVideoListNotifyVo> heard = new ArrayList<>();
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupInviteVideoListNotify(301, heard::add);
        long deadline = System.currentTimeMillis() + 20000;
        while (heard.isEmpty() && System.currentTimeMillis() < deadline) {
            TGroupInviteVideoListNotifyVo list = new TGroupInviteVideoListNotifyVo();
            list.setUsers(new ArrayList<>());
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupInviteVideoList(301, list);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(heard.isEmpty());
        assertFalse(dialog.get().isFinishing());
    }
}
