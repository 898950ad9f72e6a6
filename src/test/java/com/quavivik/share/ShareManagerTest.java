package com.quavivik.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.share.model.ShareModel;
import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private ShareModel model;

    @Before
    public void setUp() {
        RunTimeManager.instance().setApplication(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        model = new ShareModel();
        model.shareTitle = "Lesson 2";
        model.description = "Greetings";
        model.link = "https://example.org/lesson/2";
        ShareManager.instance(activity).setOnShareListener2(new ShareManager.OnShareListener2() {
            @Override
            public void onShareStart(ShareModel shareModel, ShareChannel shareChannel) {
                events.add("start " + shareChannel);
            }

            @Override
            public void onShareSuccess(ShareModel shareModel, ShareChannel shareChannel) {
                events.add("success " + shareChannel);
            }

            @Override
            public void onShareFail(ShareModel shareModel, ShareChannel shareChannel) {
                events.add("fail " + shareChannel);
            }

            @Override
            public void onShareCancel(ShareModel shareModel, ShareChannel shareChannel) {
                events.add("cancel " + shareChannel);
            }

            @Override
            public void noClientInstalled(Context context, ShareModel shareModel, ShareChannel shareChannel) {
                events.add("no client " + shareChannel);
                super.noClientInstalled(context, shareModel, shareChannel);
            }
        });
    }

    /** Starts the share host as ShareManager asks Android to. */
    private DummyActivity share(ShareChannel channel) {
        if (channel == ShareChannel.CHANNEL_WX_FRIEND) {
            ShareManager.instance(activity).shareToWXFriends(activity, model);
        } else {
            ShareManager.instance(activity).shareToWXCircle(activity, model);
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DummyActivity.class.getName(), started.getComponent().getClassName());
        DummyActivity host = Robolectric.buildActivity(DummyActivity.class, started).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void aShareToWeChatWithoutItsClientSaysSoAndCloses() {
        DummyActivity host = share(ShareChannel.CHANNEL_WX_FRIEND);

        assertEquals("[start CHANNEL_WX_FRIEND, no client CHANNEL_WX_FRIEND]", events.toString());
        assertEquals(activity.getString(R.string.share_toast_no_wx), ShadowToast.getTextOfLatestToast());
        assertTrue(host.isFinishing());
    }

    @Test
    public void weChatsAnswerToAShareReachesTheListener() {
        int[] codes = {0, -2, -4, -5};
        for (int code : codes) {
            share(ShareChannel.CHANNEL_WX_CIRCLE);
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = code;
            BaseWXEntryActivity entry = Robolectric.buildActivity(BaseWXEntryActivity.class).create().get();
            entry.onResp(resp);
            assertTrue(entry.isFinishing());
        }

        assertEquals("[start CHANNEL_WX_CIRCLE, no client CHANNEL_WX_CIRCLE, success CHANNEL_WX_CIRCLE,"
                + " start CHANNEL_WX_CIRCLE, no client CHANNEL_WX_CIRCLE, cancel CHANNEL_WX_CIRCLE,"
                + " start CHANNEL_WX_CIRCLE, no client CHANNEL_WX_CIRCLE, fail CHANNEL_WX_CIRCLE,"
                + " start CHANNEL_WX_CIRCLE, no client CHANNEL_WX_CIRCLE, fail CHANNEL_WX_CIRCLE]", events.toString());
    }

    @Test
    public void aWeChatErrorOutsideTheListedCodesIsAFailure() {
        share(ShareChannel.CHANNEL_WX_FRIEND);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = -1;
        Robolectric.buildActivity(BaseWXEntryActivity.class).create().get().onResp(resp);

        assertEquals("[start CHANNEL_WX_FRIEND, no client CHANNEL_WX_FRIEND, fail CHANNEL_WX_FRIEND]", events.toString());
    }

    @Test
    public void aThumbnailOfAModelWithoutImageIsTheDefaultImage() {
        File icon = new File(activity.getCacheDir(), "default_share.png");
        ShareUtils.saveBitmapToFile(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), icon.getPath());
        ShareManager.sDefaultImageLocal = icon.getPath();
        model.imageUrl = "";

        assertNotNull(ShareUtils.loadThumbBitmap(activity, model, 100, 100));
    }

    @Test
    public void aPanelTitleIdOfZeroHidesTheTitle() {
        SharePanelDialog dialog = new SharePanelDialog(activity);
        dialog.setTitle(0);

        assertEquals(View.GONE, dialog.findViewById(R.id.share_title).getVisibility());
    }

    @Test
    public void aPanelRemovedWithItsScreenLetsTheNextPanelShow() {
        SharePanelDialog first = new SharePanelDialog(activity);
        first.show();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getWindowManager().removeViewImmediate(first.getWindow().getDecorView());
        SharePanelDialog next = new SharePanelDialog(activity);
        next.show();

        assertTrue(next.isShowing());
    }
}
