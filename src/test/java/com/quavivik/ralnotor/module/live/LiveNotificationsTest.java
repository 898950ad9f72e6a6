package com.quavivik.ralnotor.module.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.quavivik.ralnotor.activity.MainApplication;
import com.quavivik.ralnotor.activity.SchemeActivity;
import com.quavivik.ralnotor.activity.TrampolineActivity;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.OnNotificationProcessor;
import com.quavivik.ralnotor.business.content.vo.ProgrammeStartNtfVo;
import com.quavivik.ralnotor.business.person.object.CallFollowerNtfVo;
import com.quavivik.ralnotor.business.person.object.ProgramNtfVo;
import com.quavivik.ralnotor.group.ui.content.GroupContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The notifications that the class room raises through the logic layer's notification processor
 * (the program's set-up joins it to this shell and the chat notification manager) are posted.
 */
@RunWith(RobolectricTestRunner.class)
// On the program's application, in the start test's sandbox (native graphics): the set-up binds
// singletons to its application, which the tests on a plain Application must not meet.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MainApplication.class)
public class LiveNotificationsTest {

    @Test
    public void theRoomsNotificationsArePosted() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        OnNotificationProcessor processor = LogicContext.getInstance().getNotificationProcessor();

        CallFollowerNtfVo follow = new CallFollowerNtfVo();
        follow.setFollowingId(7);
        follow.setFollowingName("Ann");
        follow.setGroupId(11);
        follow.setContent("come to the class");
        processor.showCallFollowNotification(follow);
        ProgramNtfVo program = new ProgramNtfVo();
        program.setGroupId(12);
        program.setCourseName("Maths");
        processor.showProgramStartNotification(program);
        ProgrammeStartNtfVo programme = new ProgrammeStartNtfVo();
        programme.setGroupId(13);
        programme.setContentName("Reading");
        processor.showProgrammeStartNotification(programme);
        processor.showIllegalNotification(app, 14, "The group is closed for a day");
        processor.showMicUpNotification(app, 3);

        assertEquals("Ann: come to the class", text(shadowOf(manager).getNotification(7)));
        assertEquals("你关注的课程《Maths》开始直播啦", text(shadowOf(manager).getNotification(12)));
        // Dismissing a notice sends the clear action, not the notice's own tap.
        assertEquals("notification.clear.action", shadowOf(shadowOf(manager).getNotification(12).deleteIntent)
                .getSavedIntent().getStringExtra("notification_action"));
        assertEquals("你订阅的节目《Reading》开始啦", text(shadowOf(manager).getNotification(13)));
        assertEquals("The group is closed for a day", text(shadowOf(manager).getNotification(14)));
        assertEquals(5, shadowOf(manager).size());
    }

    @Test
    // A sandbox (a process) of its own: the notification manager registers its click receiver once
    // a process, on the first application that the set-up runs on.
    @Config(instrumentedPackages = "com.quavivik.ralnotor.manager")
    public void aTappedCallOrProgramStartOpensItsGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        OnNotificationProcessor processor = LogicContext.getInstance().getNotificationProcessor();
        for (int group : new int[]{21, 22}) {
            CallFollowerNtfVo follow = new CallFollowerNtfVo();
            follow.setFollowingId(group + 100);
            follow.setGroupId(group);
            processor.showCallFollowNotification(follow);
            tapOpensGroup(app, shadowOf(manager).getNotification(group + 100).contentIntent, group);
            ProgramNtfVo program = new ProgramNtfVo();
            program.setGroupId(group);
            program.setProgramId(group * 10);
            processor.showProgramStartNotification(program);
            tapOpensGroup(app, shadowOf(manager).getNotification(group).contentIntent, group);
        }
    }

    /** The tap, as Android runs it: the trampoline, the click receiver, the scheme screen, the group's page. */
    private static void tapOpensGroup(Application app, PendingIntent tap, long group) throws Exception {
        tap.send();
        Robolectric.buildActivity(TrampolineActivity.class, shadowOf(app).getNextStartedActivity()).create();
        shadowOf(Looper.getMainLooper()).idle();
        Intent scheme = shadowOf(app).getNextStartedActivity();
        assertEquals(SchemeActivity.class.getName(), scheme.getComponent().getClassName());
        Robolectric.buildActivity(SchemeActivity.class, scheme).create();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupContentActivity.class.getName(), page.getComponent().getClassName());
        GroupContentActivity opened = Robolectric.buildActivity(GroupContentActivity.class, page).setup().get();
        assertEquals(group, opened.getSupportFragmentManager().findFragmentByTag("GroupContentFragment")
                .requireArguments().getLong("extra_group_id"));
    }

    private static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT));
    }
}
