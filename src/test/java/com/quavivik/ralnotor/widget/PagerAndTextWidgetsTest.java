package com.quavivik.ralnotor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavivik.ralnotor.business.message.vo.EmoticonStickerElement;
import com.quavivik.ralnotor.business.message.vo.RichText;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.utils.SizeConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PagerAndTextWidgetsTest {

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static class TitledAdapter extends PagerAdapter implements PagerSlidingTabStripSenior.TextTabProvider {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "page " + position;
        }

        @Override
        public int getTextAppearance(int position) {
            return android.R.style.TextAppearance_Small;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Test
    public void aTabPerPageTurnsToItsPageAndTheCurrentTabIsSelected() {
        Activity activity = activity();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new TitledAdapter());
        PagerSlidingTabStripSenior tabs = new PagerSlidingTabStripSenior(activity);
        tabs.setViewPager(pager);
        assertEquals(3, tabs.getTabCount());
        assertEquals("page 2", ((android.widget.TextView) tabs.getTabView(2)).getText().toString());
        assertTrue(tabs.getTabView(0).isSelected());

        tabs.getTabView(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getTabView(2).isSelected());
        assertFalse(tabs.getTabView(0).isSelected());
    }

    @Test
    public void theCardPagerTellsEachCardItTurnsToOnce() {
        Activity activity = activity();
        HJRecyclerViewPager pager = new HJRecyclerViewPager(activity);
        final List<Integer> told = new ArrayList<>();
        pager.setScrollToItemListener(new HJRecyclerViewPager.ScrollToItemListener() {
            @Override
            public void scrollToItem(int position) {
                told.add(position);
            }
        });
        pager.scrollToPosition(2);
        pager.scrollToPosition(2);
        pager.scrollToPosition(0);
        pager.removerListener();
        pager.scrollToPosition(1);
        assertEquals(Arrays.asList(2, 0), told);
    }

    @Test
    public void theRecyclerViewPagerKeepsTheCallersAdapterBehindItsWrapper() {
        Activity activity = activity();
        com.quavivik.ralnotor.widget.recyclerviewpager.RecyclerViewPager pager =
                new com.quavivik.ralnotor.widget.recyclerviewpager.RecyclerViewPager(activity);
        RecyclerView.Adapter<RecyclerView.ViewHolder> cards = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        };
        pager.setAdapter(new com.quavivik.ralnotor.widget.recyclerviewpager.RecyclerViewPagerAdapter<>(pager, cards));
        assertEquals(cards, pager.getAdapter());
        assertEquals(4, pager.getWrapperAdapter().getItemCount());
    }

    @Test
    public void aTappedLinkOfAChatTextGoesToTheListenerWithItsUrl() {
        CustomTextView text = new CustomTextView(activity());
        SpannableString content = new SpannableString("see http://example.org now");
        content.setSpan(new URLSpan("http://example.org"), 4, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(content);
        final List<String> urls = new ArrayList<>();
        text.setLinkClickIntercept(new URLSpanClickable(), new OnURLSpanClickListener() {
            @Override
            public void onClick(String url) {
                urls.add(url);
            }
        });
        Spanned shown = (Spanned) text.getText();
        assertEquals(0, shown.getSpans(0, shown.length(), URLSpan.class).length);
        shown.getSpans(0, shown.length(), ClickableSpan.class)[0].onClick(text);
        assertEquals(Arrays.asList("http://example.org"), urls);

        // a text set later has its links taken too
        SpannableString next = new SpannableString("go");
        next.setSpan(new URLSpan("http://example.com"), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(next);
        shown = (Spanned) text.getText();
        shown.getSpans(0, shown.length(), ClickableSpan.class)[0].onClick(text);
        assertEquals("http://example.com", urls.get(1));
    }

    @Test
    public void fileSizesReadInTheLargestWholeUnit() {
        assertEquals("0 B", SizeConverter.convertBytes(-5, true));
        assertEquals("1023B", SizeConverter.convertBytes(1023, false));
        assertEquals("1.5 KB", SizeConverter.convertBytes(1536, true));
        assertEquals("2.0 GB", SizeConverter.convertBytes(2L * 1024 * 1024 * 1024, true));
    }

    @Test
    public void theStarsShowTheAverageHeldToFive() {
        StarRatingBar stars = new StarRatingBar(activity());
        stars.setStarRate(3.4f);
        assertEquals(3.4f, stars.getStarRate(), 0.01f);
        stars.setStarRate(7f);
        assertEquals(5f, stars.getStarRate(), 0.01f);
        assertTrue(stars.isIndicator());
    }

    @Test
    public void theAdvertisementsTurnByThemselvesBackToTheFirstAndHoldUnderAFinger() {
        Activity activity = activity();
        AutoScrollViewPager pager = new AutoScrollViewPager(activity);
        pager.setAdapter(new TitledAdapter());
        pager.setInterval(1000);
        pager.startAutoScroll();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(0, pager.getCurrentItem());

        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(0, pager.getCurrentItem());
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());
        pager.stopAutoScroll();
    }

    @Test
    public void theClearButtonShowsWithFocusAndTextAndEmptiesTheBox() {
        Activity activity = activity();
        ClearEditText edit = new ClearEditText(activity);
        activity.setContentView(edit);
        final List<Boolean> focus = new ArrayList<>();
        edit.onFocusListener(new ClearEditText.OnFocusListener() {
            @Override
            public void onFocusListener(boolean hasFocus) {
                focus.add(hasFocus);
            }
        });
        edit.setText("12.5");
        assertEquals(null, edit.getCompoundDrawables()[2]);
        edit.requestFocus();
        assertTrue(edit.getCompoundDrawables()[2] != null);
        assertEquals(Arrays.asList(true), focus);

        edit.layout(0, 0, 300, 60);
        long now = SystemClock.uptimeMillis();
        edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 295, 30, 0));
        assertEquals("", edit.getText().toString());
        assertEquals(null, edit.getCompoundDrawables()[2]);
    }

    @Test
    public void oneEnterOnAKeyboardSendsTheMessageOnce() {
        Activity activity = activity();
        SPDefaultContext.getInstance().init(activity.getApplication());
        activity.setContentView(new FrameLayout(activity));
        SendMsgViewV2 bar = new SendMsgViewV2(activity, false);
        final List<RichText> sent = new ArrayList<>();
        bar.setOnChatListener(new SendMsgViewV2.OnChatListener() {
            @Override
            public void sendMessage(RichText content, int messageType) {
                sent.add(content);
            }

            @Override
            public void sendMessage(EmoticonStickerElement emoticon) {
            }
        });
        EditText box = bar.findViewById(com.quavivik.ralnotor.live.R.id.edittext_mymessage);
        box.setText("see you at eight");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, sent.size());
    }

    @Test
    public void aRunningMarkSetUpForNoMarkStillStopsWhenItLeavesTheScreen() {
        Activity activity = activity();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        SecurityView mark = new SecurityView(activity);
        screen.addView(mark);
        mark.setText("user 42");
        mark.setUp(SecurityView.MARK_TYPE_RUN_MARK, new SecurityView.MarkConfig());
        mark.startRunMask();
        assertTrue(mark.hasStartedRunMask());
        mark.setUp(SecurityView.MARK_TYPE_NONE, null);
        screen.removeView(mark);
        assertFalse(mark.hasStartedRunMask());
    }

    @Test
    public void aCountdownStartedAgainWhileRunningCountsOnceAndEndsOnce() {
        TimeCountDownView countDown = new TimeCountDownView(activity());
        final List<Boolean> finished = new ArrayList<>();
        countDown.setTimeCountDownListener(new TimeCountDownView.TimeCountDownListener() {
            @Override
            public void onTimeCountDownFinished() {
                finished.add(true);
            }
        });
        countDown.startAnim();
        countDown.startAnim();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        TextView second = countDown.findViewById(com.quavivik.ralnotor.uikit.R.id.cc_time_down_second);
        assertEquals("1", second.getText().toString());
        assertEquals(1, finished.size());
    }

    @Test
    public void theRingOfASevenSecondCountdownClosesToAFullCircle() {
        TimeDownCircleLayout ring = new TimeDownCircleLayout(activity());
        ring.setTimeCount(7);
        ring.start();
        ShadowLooper.idleMainLooper(7100, TimeUnit.MILLISECONDS);
        assertEquals(360f, ((TimeDownCircleLayout.TimeDownCircle) ring.getChildAt(0)).getProgress(), 0.01f);
    }
}
