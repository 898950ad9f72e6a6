package com.quavivik.ralnotor.square.ui.view.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;

import com.jalnovan.chatoyant.view.spedit.utils.KeyEventUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The publish box keeps a topic tag whole: one delete removes it, and a typed '#' starts a tag. */
@RunWith(RobolectricTestRunner.class)
public class TagEditTextViewTest {

    @Test
    public void oneDeleteRemovesATopicTagWhole() {
        Context context = RuntimeEnvironment.getApplication();
        TagEditTextView view = new TagEditTextView(context);
        view.setText("学");
        view.setSelection(1);
        Editable text = view.getText();
        TagUtils.INSTANCE.insertSpannableString(context, text, "英语");
        assertTrue(text.length() > 1);

        view.setSelection(text.length());
        assertTrue(view.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
        assertEquals("学", view.getText().toString());
    }

    @Test
    public void aCommittedMarkBecomesItsKeyOnlyWhereATagNeedsIt() {
        assertEquals(KeyEvent.KEYCODE_POUND, KeyEventUtils.transferKeyEvent("#", false).getKeyCode());
        assertEquals(KeyEvent.KEYCODE_SPACE, KeyEventUtils.transferKeyEvent(" ", true).getKeyCode());
        assertNull(KeyEventUtils.transferKeyEvent(" ", false));
        assertNull(KeyEventUtils.transferKeyEvent("a", true));
    }
}
