package com.quavivik.ralnotor.group.space.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.remote.model.vo.StuGroupAssignmentItemVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A student's task row as the server sends it: the related programme shows only with a name, the
 * submitted count only from one up, the last row of a group has no divider, and a tap on "submit"
 * hands the row's (group, task) position to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeAssignmentViewTest {

    @Test
    public void aTaskRowShowsWhatTheTaskHasAndReportsItsPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        StuGroupAssignmentItemVO.TaskListBean withProgramme = gson.fromJson(
                "{\"taskId\":7,\"taskTitle\":\"Read chapter 2\",\"sourceInfo\":{\"videoName\":\"Lesson 2\"},"
                        + "\"createdTime\":\"2026-12-01 10:00:00\",\"finishCount\":3}",
                StuGroupAssignmentItemVO.TaskListBean.class);
        StuGroupAssignmentItemVO.TaskListBean bare = gson.fromJson(
                "{\"taskId\":8,\"taskTitle\":\"Write a summary\",\"finishCount\":0}",
                StuGroupAssignmentItemVO.TaskListBean.class);

        SwipeAssignmentView first = new SwipeAssignmentView(activity);
        first.setData(withProgramme, 1, 0, 2);
        assertEquals("Read chapter 2", text(first, R.id.text_assignment_title));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_assignment_related_program_container).getVisibility());
        assertTrue(text(first, R.id.text_assignment_related_program).contains("Lesson 2"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.text_assignment_committed_count).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.view_swipe_line).getVisibility());

        SwipeAssignmentView last = new SwipeAssignmentView(activity);
        last.setData(bare, 1, 1, 2);
        assertEquals(View.GONE, last.findViewById(R.id.ll_assignment_related_program_container).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.text_assignment_committed_count).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.view_swipe_line).getVisibility());

        List<Object> commits = new ArrayList<>();
        last.setOnSwipeClickListener(new SwipeAssignmentView.OnSwipeClickListener() {
            @Override
            public void onCommitClick(View v) {
                commits.add(v.getTag());
            }

            @Override
            public void onOptClick(View v) {
            }

            @Override
            public void onContentClick(View v) {
            }
        });
        last.findViewById(R.id.text_assignment_ready_commit).performClick();
        assertEquals(1, commits.size());
        assertEquals(new Pair<>(1, 1), commits.get(0));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A zone title longer than its lines is cut once, with one ellipsis, however often it is drawn. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongTitleIsCutOnceWithOneEllipsisOnEveryDraw() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextViewSpanEllipsize title = new TextViewSpanEllipsize(activity);
        // as a layout holds it: a fixed width
        title.setLayoutParams(new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
        title.setMaxLines(2);
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            words.append(i > 0 ? " " : "").append("word").append(i);
        }
        title.setText(words);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888));
        String[] drawn = new String[3];
        for (int i = 0; i < drawn.length; i++) {
            title.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
            title.layout(0, 0, 200, title.getMeasuredHeight());
            title.draw(canvas);
            drawn[i] = title.getText().toString();
        }
        assertTrue(drawn[0], drawn[0].startsWith("word0 word1") && drawn[0].endsWith("...")
                && drawn[0].indexOf("...") == drawn[0].length() - 3);
        assertEquals(drawn[0], drawn[2]);
        assertEquals(2, title.getLineCount());
    }
}
