/*
 * Hosts a two-page pager of the user's own posts and replies, with tabs kept in step with the
 * page. A double tap on the action bar scrolls the visible page's fragment back to the top. When
 * the activity stops and is no longer on top, it releases the shared audio engine.
 */
package com.quavivik.ralnotor.group.space.ui;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.ViewPager;

import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.adapter.TopicPagerAdapter;
import com.quavivik.ralnotor.widget.PagerSlidingTabStripSenior;

import java.util.ArrayList;

/**
 * @describe 我的动态
 */
public class MyTopicActivity extends BaseActivity {

    private PagerSlidingTabStripSenior mTabLayout;
    private ViewPager mViewPager;
    private GestureDetectorCompat mGestureDetectorCompat;
    private ArrayList<String> mTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_group_space_activity_topic);
        initView();
    }

    private void initTabTitle() {
        mTitles.add(getString(R.string.cc_group_space_my_publish));
        mTitles.add(getString(R.string.cc_group_space_my_reply));
    }

    private void initTabLayout() {
        TopicPagerAdapter adapter = new TopicPagerAdapter(getSupportFragmentManager(), mTitles);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageScrollStateChanged(int position) {

            }

            // Marks only the tab for the new page as selected, and clears every other tab.
            public void onPageSelected(int position) {

                for (int i = 0; i < mTitles.size(); i++) {

                    mTabLayout.getTabView(i).setSelected(i == position);

                }

            }
        });

        mTabLayout.setViewPager(mViewPager);
    }

    private void initView() {
        // The listener given here is replaced as the double-tap handler by setOnDoubleTapListener
        // below.
        mGestureDetectorCompat = new GestureDetectorCompat(this, new GestureDetector.SimpleOnGestureListener());
        mTabLayout = (PagerSlidingTabStripSenior) findViewById(R.id.post_tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.post_viewpager);
        ((ImageView) findViewById(R.id.image_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGestureDetectorCompat.setOnDoubleTapListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {

                // Fragments are looked up by their index in the fragment manager, which assumes
                // index 0 is the publish page and index 1 the reply page. With fewer than two
                // fragments it only logs.
                int fragmentCount = getSupportFragmentManager().getFragments().size();
                if (fragmentCount < 2) {
                    LogUtils.e("maybe fragment init error");
                } else {
                    int position = mViewPager.getCurrentItem();
                    if (position == 0) {
                        PublishFragment fragment = (PublishFragment) getSupportFragmentManager().getFragments().get(0);
                        fragment.slideTop();
                    } else {
                        ReplyFragment fragment = (ReplyFragment) getSupportFragmentManager().getFragments().get(1);
                        fragment.slideTop();
                    }
                }

                return true;
            }
        });
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.cc_group_space_my_post);
        ((RelativeLayout) findViewById(R.id.action_bar)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every action bar touch goes to the detector, and returning true consumes it so
                // the double tap can be seen.
                mGestureDetectorCompat.onTouchEvent(event);
                return true;
            }
        });
        // Titles must be filled before initTabLayout because the pager adapter and the tab loop
        // both read mTitles.
        initTabTitle();
        initTabLayout();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The audio engine is kept while this activity is still the top one, and released only
        // when another screen has taken its place.
        if (!Foreground.get(this).isAppTopActivity(MyTopicActivity.class.getName())) {
            AudioEngineManager.INSTANCE.releaseAudioEngine(this, "foreground onStop: " + this);
        }
    }
}
