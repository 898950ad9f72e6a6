package com.quavivik.ralnotor.content.ui.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.ui.content.remote.model.NoPermissionReason;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The program page's exception state: the server's reason for a missing permission is shown, and
 * its one button retries a failed load or joins the group, as the state says.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentExceptionViewTest {

    private final List<String> actions = new ArrayList<>();

    private ContentExceptionView newView() {
        ContentExceptionView view = new ContentExceptionView(RuntimeEnvironment.getApplication());
        view.setOnClickActionListener(new ContentExceptionView.OnClickActionListener() {
            @Override
            public void onRefresh() {
                actions.add("refresh");
            }

            @Override
            public void onJoinGroup() {
                actions.add("join");
            }

            @Override
            public void onChargeAction() {
                actions.add("charge");
            }
        });
        return view;
    }

    @Test
    public void serverReasonIsShownForAMissingPermission() {
        ContentExceptionView view = newView();
        NoPermissionReason reason = new NoPermissionReason();
        reason.setReason("Only the group's members can watch");
        view.setNoPermissionReason(reason);

        view.setStatus(ContentExceptionView.STATUS_SERVER_NO_PERMISSION);

        assertEquals("Only the group's members can watch",
                ((TextView) view.findViewById(R.id.tipText)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.exceptionView).getVisibility());
    }

    @Test
    public void theButtonRetriesAFailedLoadOrJoinsTheGroup() {
        ContentExceptionView view = newView();
        TextView button = view.findViewById(R.id.btn_join_group);

        view.setStatus(ContentExceptionView.STATUS_LOADING_FAILED_REFRESH);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();

        view.setStatus(ContentExceptionView.STATUS_NO_PERMISSION);
        button.performClick();

        assertEquals(2, actions.size());
        assertEquals("refresh", actions.get(0));
        assertEquals("join", actions.get(1));
    }
}
