package com.quavivik.ralnotor.square.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.quavivik.ralnotor.square.R;
import com.quavivik.ralnotor.square.ui.view.tag.TagUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/** A post's topics (#name[话题]#) show as tags that keep the server's form and open their topic. */
@RunWith(RobolectricTestRunner.class)
public class TopicTagTest {

    @Test
    public void aTopicBecomesATagThatKeepsItsTextAndOpensItsTopic() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> opened = new ArrayList<>();
        SpannableStringBuilder text = TagUtils.INSTANCE.generateTagDisplayText(context, "学#英语[话题]#好",
                R.drawable.flippin_app_icon_topic_blue, R.color.ralnotor_app_color_104781,
                name -> {
                    opened.add(name);
                    return Unit.INSTANCE;
                });

        assertEquals("学#英语[话题]#好", text.toString());
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(1, text.getSpanStart(links[0]));
        links[0].onClick(new TextView(context));
        assertEquals(Arrays.asList("英语"), opened);
        assertEquals(Arrays.asList("英语", "数学"), TagUtils.INSTANCE.getTagList("学#英语[话题]#好#数学[话题]#"));
    }
}
