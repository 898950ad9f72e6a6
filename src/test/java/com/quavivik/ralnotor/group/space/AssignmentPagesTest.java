package com.quavivik.ralnotor.group.space;

import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.topOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.activity.MainApplication;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.group.space.ui.AssignmentListActivity;
import com.quavivik.ralnotor.group.space.ui.AssignmentManageActivity;
import com.quavivik.ralnotor.group.space.ui.CreateAssignmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The assignment pages as the program opens them: the management page (the zone router's), the
 * list of a group's assignments (as the management page's groups open it) and the create page (the
 * zone router's). Each shows its bar's controls with a size, over the rest of the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
// on the program's application, whose set-up the pages' account and BI calls need
public class AssignmentPagesTest {

    private Activity caller;

    @Before
    public void setUp() {
        if (BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class) == null) {
            new CCGroupSpaceModuleBridge().onSyncInit(RuntimeEnvironment.getApplication());
        }
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private <T extends Activity> ActivityController<T> opened(Class<T> page) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup();
    }

    /** The view is shown and laid out with a size. */
    private static int bottomOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1] + view.getHeight();
    }

    @Test
    public void aGroupsAssignmentListHasItsTitleOverTheList() throws Exception {
        AssignmentListActivity.Companion.start(caller, 7, "Spoken English");
        try (ActivityController<AssignmentListActivity> controller = opened(AssignmentListActivity.class)) {
            AssignmentListActivity page = controller.get();
            TextView title = (TextView) shownWithASize(page, R.id.actionbar_title);
            assertEquals("Spoken English", title.getText().toString());
            View back = shownWithASize(page, R.id.image_back);
            // the list's container takes the page under the bar
            View list = shownWithASize(page, R.id.assignment_container);
            assertTrue(topOnScreen(list) >= bottomOnScreen(title));

            back.performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void theManagementPageShowsBackHelpAndAddOverItsGroups() throws Exception {
        BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class).gotoAssignmentManageActivity(caller);
        try (ActivityController<AssignmentManageActivity> controller = opened(AssignmentManageActivity.class)) {
            AssignmentManageActivity page = controller.get();
            View back = shownWithASize(page, R.id.btn_back);
            View help = shownWithASize(page, R.id.btn_help);
            View add = shownWithASize(page, R.id.btn_add_assignment);
            // one bar: the three buttons side by side, the groups' container under them
            assertEquals(topOnScreen(back), topOnScreen(help));
            assertEquals(topOnScreen(back), topOnScreen(add));
            View groups = shownWithASize(page, R.id.assignment_container);
            assertTrue(topOnScreen(groups) >= bottomOnScreen(back));

            // the buttons share a guard against quick second taps
            Thread.sleep(600);
            help.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
            dialog.dismiss();
        }
    }

    @Test
    public void theCreatePageShowsItsCloseAndEntries() throws Exception {
        BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class).gotoAssignmentCreateActivity(caller, 88L);
        try (ActivityController<CreateAssignmentActivity> controller = opened(CreateAssignmentActivity.class)) {
            CreateAssignmentActivity page = controller.get();
            View close = shownWithASize(page, R.id.cc_group_space_view_create_assignment_close);
            shownWithASize(page, R.id.cc_group_space_create_assignment_online);
            shownWithASize(page, R.id.cc_group_space_create_assignment_import);

            Thread.sleep(600);
            close.performClick();
            assertTrue(page.isFinishing());
        }
    }
}
