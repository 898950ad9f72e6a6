/*
 * Supplies the layout hooks of HSAbsActionBarActivity: it opts into a custom layout, picks one of
 * two layout resources, and gathers the action bar's views by id into an ActionBarViews holder.
 */
package com.quavivik.hsbase.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavivik.hsbase.R;

public class ActionBarActivity extends HSAbsActionBarActivity {

    // 保留该覆写，使切面可以织入本类的 onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean shouldUseCustomLayout() {
        return true;
    }

    /**
     * 获取内容区域的容器
     * @return
     */
    @Override
    protected ViewGroup getContentContainer() {
        return (ViewGroup) findViewById(R.id.base_content);
    }


    @Override
    protected int getLayoutResId() {
        // With the default initJoinPoints() of true, the top action bar layout is used; a subclass
        // returning false gets activity_base_action_bar_bottom_layout instead.
        return initJoinPoints() ? R.layout.activity_base_action_bar_layout : R.layout.activity_base_action_bar_bottom_layout;
    }

    protected Boolean initJoinPoints() {
        // The Boolean is unboxed in getLayoutResId, so an override returning null throws
        // NullPointerException there.
        return true;
    }

    @Override
    protected HSAbsActionBarActivity.ActionBarViews createActionBarViews() {
        // Argument order must match the ActionBarViews constructor; each lookup runs against the
        // current content view, so any id absent from the chosen layout yields null.
        return new ActionBarViews(
                findViewById(R.id.base_action_bar),
                (ViewGroup) findViewById(R.id.base_action_bar_custom),
                (ViewGroup) findViewById(R.id.base_action_bar_right_custom),
                (ImageView) findViewById(R.id.base_action_bar_back_icon),
                (ImageView) findViewById(R.id.base_action_bar_action_icon),
                (ImageView) findViewById(R.id.base_action_bar_action_icon_2),
                (ProgressBar) findViewById(R.id.base_action_bar_action_progress_bar),
                (TextView) findViewById(R.id.base_action_bar_action_txt),
                (TextView) findViewById(R.id.base_action_bar_title),
                findViewById(R.id.base_back_and_title_margin_view),
                findViewById(R.id.base_action_bar_bottom_line),
                findViewById(R.id.action_bar_shadow),
                (TextView) findViewById(R.id.base_action_bar_left_title));
    }

}
