package com.quavivik.hsrating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.quavivik.hsrating.legacy.view.ExpandableFlowLayout;
import com.quavivik.hsrating.model.Rating;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RatingRulesTest {

    @Test
    public void starsRoundDownToAWholeOrHalfStarAndFormatByTheSecondDecimal() {
        assertEquals(3.5f, RatingUtils.INSTANCE.roundStar(3.7f), 0f);
        assertEquals(3.0f, RatingUtils.INSTANCE.roundStar(3.2f), 0f);
        assertEquals(4.0f, RatingUtils.INSTANCE.roundStar(4.0f), 0f);
        assertEquals("3.4", RatingUtils.INSTANCE.formatStarV2(3.449f));
        assertEquals("4.0", RatingUtils.INSTANCE.formatStarV2(3.96f));
        assertEquals("3.0", RatingUtils.INSTANCE.formatStarV2(3.0f));
    }

    @Test
    public void ratingChangesReachListenersByActionAndShortCallsAreDropped() {
        List<String> calls = new ArrayList<>();
        RatingChangeListener listener = new RatingChangeListener() {
            @Override
            public void onRatingChanged(String taskId, float changeRating, boolean add) {
                calls.add("changed " + taskId + " " + changeRating + " " + add);
            }

            @Override
            public void onCreateRating(String contentID, Rating rating) {
                calls.add("created " + contentID + " " + rating);
            }

            @Override
            public void onRefresh(String contentID) {
                calls.add("refresh " + contentID);
            }
        };
        RatingChangeManager manager = RatingChangeManager.INSTANCE;
        manager.registerListener(listener);
        try {
            manager.notifyAllListener(manager.getACTION_TYPE_CHANGED(), "t1", 4.5f, true);
            manager.notifyAllListener(manager.getACTION_TYPE_CHANGED(), "t1", 4.5f);
            manager.notifyAllListener(manager.getACTION_TYPE_CREATED(), "c1", "not a rating");
            manager.notifyAllListener(manager.getACTION_TYPE_REFRESH(), "c2");
            manager.notifyAllListener(9, "c3");
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            manager.unRegisterListener(listener);
        }
        assertEquals(3, calls.size());
        assertEquals("changed t1 4.5 true", calls.get(0));
        assertEquals("created c1 null", calls.get(1));
        assertEquals("refresh c2", calls.get(2));
    }

    @Test
    public void tagsFoldToTwoLinesUntilTappedAndTheTapIsReported() {
        ExpandableFlowLayout layout = new ExpandableFlowLayout(RuntimeEnvironment.getApplication());
        layout.setSupportExpanded(true);
        for (int i = 0; i < 6; i++) {
            TextView tag = new TextView(layout.getContext());
            tag.setLayoutParams(new ViewGroup.MarginLayoutParams(40, 10));
            layout.addView(tag);
        }
        List<Boolean> reported = new ArrayList<>();
        layout.setListener(reported::add);

        int width = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(width, height);
        assertTrue(layout.isNeedExpand());
        assertEquals(20, layout.getMeasuredHeight());

        layout.performClick();
        layout.measure(width, height);
        assertEquals(30, layout.getMeasuredHeight());
        assertEquals(1, reported.size());
        assertTrue(reported.get(0));
    }
}
