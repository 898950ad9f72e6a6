package com.quavivik.ocs.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.quavivik.ocs.animation.parameter.Parameter;
import com.quavivik.ocs.animation.parameter.TextColorParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A lesson element's effects follow the lesson's time: the effect manager sets each effect's
 * progress from the time into it, and a reset undoes it.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectManagerTest {

    @Test
    public void aFadeInFollowsTheTimeIntoItAndResetHidesTheElementAgain() {
        View view = new View(RuntimeEnvironment.getApplication());
        Parameter fadeIn = new Parameter(1, 2000);
        fadeIn.id = "fade";
        fadeIn.alpha = 0.8f;

        fadeIn.setCurrentTime(500);
        EffectManager.getInstance().showEffect(view, fadeIn);
        assertEquals(0.2f, view.getAlpha(), 0.001f);
        assertTrue(EffectManager.getInstance().isRunning(view));

        // Within the last 100 ms the effect counts as done.
        fadeIn.setCurrentTime(1950);
        EffectManager.getInstance().showEffect(view, fadeIn);
        assertEquals(0.8f, view.getAlpha(), 0.001f);
        assertFalse(EffectManager.getInstance().isRunning(view));

        EffectManager.getInstance().reset(view);
        assertEquals(0f, view.getAlpha(), 0.001f);
    }

    @Test
    public void aTextColourEffectTintsItsLettersAndResetRemovesTheTint() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText("hello world", TextView.BufferType.SPANNABLE);
        TextColorParameter colour = new TextColorParameter(1000, 0xFFFF0000, 0, 5);
        colour.id = "colour";

        colour.setCurrentTime(1000);
        EffectManager.getInstance().showEffect(view, colour);
        ForegroundColorSpan[] spans = ((Spanned) view.getText()).getSpans(0, 11, ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0xFFFF0000, spans[0].getForegroundColor());
        assertEquals(0, ((Spanned) view.getText()).getSpanStart(spans[0]));
        assertEquals(5, ((Spanned) view.getText()).getSpanEnd(spans[0]));

        EffectManager.getInstance().reset(view);
        assertEquals(0, ((Spanned) view.getText()).getSpans(0, 11, ForegroundColorSpan.class).length);
    }

    @Test
    public void aTextColourEffectTintsPlainText() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText("hello world");
        TextColorParameter colour = new TextColorParameter(1000, 0xFFFF0000, 0, 5);
        colour.id = "plain";

        colour.setCurrentTime(1000);
        EffectManager.getInstance().showEffect(view, colour);
        assertTrue(view.getText() instanceof Spanned);
        ForegroundColorSpan[] spans = ((Spanned) view.getText()).getSpans(0, 11, ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0xFFFF0000, spans[0].getForegroundColor());
    }

    @Test
    public void aTextColourEffectBlendsFromTheTextsOwnColourOnEveryFrame() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText("hello world", TextView.BufferType.SPANNABLE);
        TextColorParameter colour = new TextColorParameter(1000, 0xFFFF0000, 0, 5);
        colour.id = "frames";

        colour.setCurrentTime(500);
        EffectManager.getInstance().showEffect(view, colour);
        colour.setCurrentTime(750);
        EffectManager.getInstance().showEffect(view, colour);
        // Three quarters of the way from no colour to opaque red.
        ForegroundColorSpan[] spans = ((Spanned) view.getText()).getSpans(0, 11, ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0xBFBF0000, spans[0].getForegroundColor());
    }

    @Test
    public void resettingAnEffectUndoesItAndTheEffectsAfterIt() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText("hello world", TextView.BufferType.SPANNABLE);
        Parameter fadeIn = new Parameter(1, 2000);
        fadeIn.id = "first";
        fadeIn.alpha = 0.8f;
        fadeIn.setCurrentTime(2000);
        EffectManager.getInstance().showEffect(view, fadeIn);
        TextColorParameter colour = new TextColorParameter(1000, 0xFFFF0000, 0, 5);
        colour.id = "after";
        colour.setCurrentTime(1000);
        EffectManager.getInstance().showEffect(view, colour);

        EffectManager.getInstance().reset(view, fadeIn);
        assertEquals(0f, view.getAlpha(), 0.001f);
        assertEquals(0, ((Spanned) view.getText()).getSpans(0, 11, ForegroundColorSpan.class).length);
    }
}
