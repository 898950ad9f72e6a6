package com.quavivik.ralnotor.module.tgroup.adapter;

import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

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
import com.quavivik.ralnotor.business.tgroup.live.model.ContentInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicAndHandUpItemVo;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.live.CCLiveModuleBridge;
import com.quavivik.ralnotor.live.ShadowAudioComponent;
import com.quavivik.ralnotor.live.engine.shell.CCLiveEnableShell;
import com.quavivik.ralnotor.live.engine.shell.CCLiveNotificationShell;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;
import com.quavivik.ralnotor.module.live.CCLiveEnableShellImpl;
import com.quavivik.ralnotor.module.live.CCLiveNotificationShellImpl;
import com.quavivik.ralnotor.module.tgroup.live.GroupComponentActivity;
import com.quavivik.ralnotor.module.tgroup.live.GroupLiveFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpListFragment;
import com.quavivik.ralnotor.personal.CCPersonalModuleBridge;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.tracetsdk.TracetSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The live room's mic list (MicListAdapter in the room's MicAndHandUpListFragment, opened through
 * the live module's router): the lecturer's cell shows its avatar, its whole name and, while the
 * room's operator, the lecturer, is offline, "Offline", within the list's 60dp and, with a video
 * on, 88dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowAudioComponent.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MicListAdapterTest {

    @Test
    public void theLecturersCellLiesWithinTheMicListAndSaysOfflineWhileTheLecturerIsOffline() {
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
            // the lecturer's row as the list builds it from the kit's mic list (item type 1, its
            // follow mark shown); the kit that names the lecturer is native and not here, so the
            // row goes into the room's list through the list's adapter
            TGroupUserVo teacher = new TGroupUserVo();
            teacher.setUid(77);
            teacher.setNick("Ms Li Wenjing");
            TGroupMicAndHandUpItemVo lecture = new TGroupMicAndHandUpItemVo();
            lecture.setItemType(MicListAdapter.MIC_LIST_LECTURE_TYPE);
            lecture.setUserVo(teacher);
            lecture.setWillShowFollow(true);
            lecture.setAvatar("http://127.0.0.1:9/ms-li.png");
            MicListAdapter adapter = new MicListAdapter(page, new ArrayList<>(Collections.singletonList(lecture)));
            list.setAdapter(adapter);
            // no video: the list is 60dp high (the list refreshes its adapter after each change)
            mics.updateVideoContent(null);
            adapter.notifyDataSetChanged();
            shadowOf(Looper.getMainLooper()).idle();
            String offline = page.getString(R.string.online_status_offline);
            assertNull(shownText(list, offline));
            assertCellWithin(list, 60, null);

            // the room's operator state: the lecturer went offline; then a video opens: 88dp
            adapter.updateOperatorState(77, false);
            adapter.notifyItemChanged(0);
            shadowOf(Looper.getMainLooper()).idle();
            assertCellWithin(list, 60, offline);
            TGroupUserVo guest = new TGroupUserVo();
            guest.setUid(88);
            TGroupMicAndHandUpItemVo video = new TGroupMicAndHandUpItemVo();
            video.setUserVo(guest);
            video.setContentInfoType(ContentInfo.Type.video_student);
            mics.updateVideoContent(new ArrayList<>(Collections.singletonList(video)));
            adapter.notifyDataSetChanged();
            shadowOf(Looper.getMainLooper()).idle();
            assertCellWithin(list, 88, offline);
        } finally {
            personal.onDestroy();
            AppConfigContext.configInfos.removeAll(urls);
        }
    }

    /**
     * The list is dp high and the lecturer's avatar, whole name and the state, if given, lie within
     * it; with no state, the follow mark lies on the avatar.
     */
    private static void assertCellWithin(RecyclerView list, int dp, String state) {
        assertEquals(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                list.getResources().getDisplayMetrics())), list.getHeight());
        View avatar = shownWithASize(list.findViewById(R.id.mic_voice_view));
        TextView name = (TextView) shownWithASize(shownText(list, "Ms Li Wenjing"));
        assertTrue(name.getLayout().getLineWidth(0) <= name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight());
        if (state == null) {
            View follow = shownWithASize(list.findViewById(R.id.iv_add_follow));
            assertTrue(within(follow, avatar));
        }
        for (View view : new View[]{avatar, name, state == null ? avatar : shownWithASize(shownText(list, state))}) {
            assertTrue(within(view, list));
        }
    }

    private static boolean within(View view, View area) {
        int[] at = new int[2];
        int[] areaAt = new int[2];
        view.getLocationOnScreen(at);
        area.getLocationOnScreen(areaAt);
        return at[0] >= areaAt[0] && at[1] >= areaAt[1] && at[0] + view.getWidth() <= areaAt[0] + area.getWidth()
                && at[1] + view.getHeight() <= areaAt[1] + area.getHeight();
    }
}
