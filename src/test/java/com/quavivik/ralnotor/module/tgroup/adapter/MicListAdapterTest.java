package com.quavivik.ralnotor.module.tgroup.adapter;

import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.live.model.ContentInfo;
import com.quavivik.ralnotor.business.tgroup.object.LiveOperatorStateVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicAndHandUpItemVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicListVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicUpVo;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.live.CCLiveModuleBridge;
import com.quavivik.ralnotor.live.ShadowAudioComponent;
import com.quavivik.ralnotor.live.engine.shell.CCLiveEnableShell;
import com.quavivik.ralnotor.live.engine.shell.CCLiveNotificationShell;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;
import com.quavivik.ralnotor.module.live.CCLiveEnableShellImpl;
import com.quavivik.ralnotor.module.live.CCLiveNotificationShellImpl;
import com.quavivik.ralnotor.module.tgroup.live.GroupComponentActivity;
import com.quavivik.ralnotor.module.tgroup.live.GroupLiveFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpListFragment;
import com.quavivik.ralnotor.personal.CCPersonalModuleBridge;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.tracetsdk.TracetSDK;
import com.ralnotor.module.group.ActivityInfo;
import com.ralnotor.module.group.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The live room's mic list (MicListAdapter in the room's MicAndHandUpListFragment, opened through
 * the live module's router, filled as the kit pushes it): the lecturer's cell shows its avatar,
 * its name (a long one ended by an ellipsis, the next cell in view) and, while the room's
 * operator, the lecturer, is offline, "Offline", within the list's 60dp and, with a video on,
 * 88dp; the empty prompt that others see while the lecturer alone is on the mic lies beside it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {ShadowAudioComponent.class, MicListAdapterTest.ShadowLecturer.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MicListAdapterTest {

    @Test
    public void theLecturersCellLiesWithinTheMicListBesideItsPromptAndEndsALongNameWithAnEllipsis()
            throws ReflectiveOperationException {
        // the application's start: its preferences, account data and logic context, a guest
        // signed in, and the live module with the shells that the app hands it
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        LogicContext.getInstance().init(app, "7.15.0");
        TracetSDK.init(app);
        SPDefaultContext.getInstance().init(app);
        CCAccountDataManager.getInstance().init(app);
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
        // the web services' settings, their addresses on this machine, where nothing answers
        List<AppConfigInfo> urls = Arrays.asList(new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:9/"),
                new AppConfigInfo("rating_base_url", "http://127.0.0.1:9/"));
        AppConfigContext.configInfos.addAll(0, urls);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        BridgeServiceManager.getInstance().register(CCLiveEnableShell.class, new CCLiveEnableShellImpl());
        BridgeServiceManager.getInstance().register(CCLiveNotificationShell.class, new CCLiveNotificationShellImpl());
        new CCLiveModuleBridge().onSyncInit(app);
        // the personal pages' module, whose router the follow mark asks
        CCPersonalModuleBridge personal = new CCPersonalModuleBridge();
        personal.onSyncInit(app);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCLiveRouter.class).gotoGroupLive(from, 1234, true);
        try (ActivityController<GroupComponentActivity> controller =
                     Robolectric.buildActivity(GroupComponentActivity.class, shadowOf(from).getNextStartedActivity()).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            Activity page = controller.get();
            GroupLiveFragment room = (GroupLiveFragment) controller.get().getSupportFragmentManager()
                    .findFragmentById(R.id.frame_live_group);
            MicAndHandUpListFragment mics = (MicAndHandUpListFragment) room.getChildFragmentManager()
                    .findFragmentById(R.id.layer_micandhanduplist);
            room.getView().findViewById(R.id.layer_micandhanduplist).setVisibility(View.VISIBLE);
            RecyclerView list = mics.getView().findViewById(R.id.fragment_mic_recycler_view);
            View prompt = mics.getView().findViewById(R.id.text_empty_prompt);
            String offline = page.getString(R.string.online_status_offline);
            // the lecturer alone on the mic, online and offline: the cell within the 60dp list
            // (no video) and the prompt beside it
            for (TGroupUserVo lecturer : new TGroupUserVo[]{user(77, "Ms Li"),
                    user(88, "Professor Alexandra Catherine Montgomerie")}) {
                ShadowLecturer.uid = lecturer.getUid();
                for (boolean online : new boolean[]{true, false}) {
                    mics.notifyOnlineState(new LiveOperatorStateVo(lecturer.getUid(), online));
                    notifyMic(lecturer);
                    assertCellWithin(list, 60, lecturer.getNick(), online ? null : offline, prompt);
                }
            }
            // a 66-character name with a speaker beside it: it ends with an ellipsis in the list,
            // and the speaker's cell starts in view
            ShadowLecturer.uid = 99;
            String longName = "Professor Alexandra Catherine Montgomerie of the Evening Classes A";
            notifyMic(user(99, longName), user(5, "Tom"));
            TextView name = (TextView) shownWithASize(shownText(list, longName));
            assertTrue(name.getLayout().getEllipsisCount(0) > 0 && within(name, list));
            assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());

            // the lecturer offline, then a video opens: 88dp
            ShadowLecturer.uid = 77;
            mics.notifyOnlineState(new LiveOperatorStateVo(77, false));
            notifyMic(user(77, "Ms Li"));
            TGroupMicAndHandUpItemVo video = new TGroupMicAndHandUpItemVo();
            video.setUserVo(user(5, "Tom"));
            video.setContentInfoType(ContentInfo.Type.video_student);
            mics.updateVideoContent(new ArrayList<>(Collections.singletonList(video)));
            shadowOf(Looper.getMainLooper()).idle();
            assertCellWithin(list, 88, "Ms Li", offline, null);
        } finally {
            personal.onDestroy();
            AppConfigContext.configInfos.removeAll(urls);
        }
    }

    /**
     * The kit's group module (libcc-cross-kit, not in the project) as a guest meets it: the room's
     * lecturer is uid, and the guest may see the follow mark.
     */
    @Implements(GroupServiceImpl.class)
    public static class ShadowLecturer {
        static int uid;

        @Implementation
        protected ActivityInfo getActivityInfo(Long groupId) {
            return new ActivityInfo((short) 1, new UserInfo(uid, "", "", "", (short) 0, 0, 0, 0), null, null, null,
                    null, false, true, false, true, 0, 0, (short) 0, 0L, null);
        }

        @Implementation
        protected boolean hasShowPower(Long groupId, int mask) {
            return true;
        }
    }

    private static TGroupUserVo user(int uid, String nick) {
        TGroupUserVo user = new TGroupUserVo();
        user.setUid(uid);
        user.setNick(nick);
        return user;
    }

    /** The kit's mic list of room 1234, its mics filled as the kit fills them, pushed to the room. */
    private static void notifyMic(TGroupUserVo... users) throws ReflectiveOperationException {
        TGroupMicListVo vo = new TGroupMicListVo();
        List<TGroupMicUpVo> mics = new ArrayList<>();
        Field id = TGroupMicUpVo.class.getDeclaredField("userid");
        id.setAccessible(true);
        for (TGroupUserVo user : users) {
            mics.add(new TGroupMicUpVo());
            id.setInt(mics.get(mics.size() - 1), user.getUid());
        }
        vo.setMics(mics);
        vo.setUsers(new ArrayList<>(Arrays.asList(users)));
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyMic(1234, vo);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The list is dp high and the lecturer's avatar, name and the state, if given, lie within it,
     * apart from the prompt, if given; with no state, the follow mark lies on the avatar.
     */
    private static void assertCellWithin(RecyclerView list, int dp, String nick, String state, View prompt) {
        assertEquals(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                list.getResources().getDisplayMetrics())), list.getHeight());
        View avatar = shownWithASize(list.findViewById(R.id.mic_voice_view));
        TextView name = (TextView) shownWithASize(shownText(list, nick));
        assertTrue(name.getLayout().getLineWidth(0) <= name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight());
        if (state == null) {
            assertNull(shownText(list, list.getResources().getString(R.string.online_status_offline)));
            assertTrue(within(shownWithASize(list.findViewById(R.id.iv_add_follow)), avatar));
        }
        for (View view : new View[]{avatar, name, state == null ? avatar : shownWithASize(shownText(list, state))}) {
            assertTrue(within(view, list));
            assertFalse(prompt != null && Rect.intersects(onScreen(view), onScreen(shownWithASize(prompt))));
        }
    }

    private static boolean within(View view, View area) {
        return onScreen(area).contains(onScreen(view));
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
