/*
 * A sample screen that sets a 56 dp bar height before super.onCreate, adds activity_main to the
 * content area and tints the bar.
 */
package com.quavivik.acionbar;

import android.os.Bundle;

public class DemoActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActionBarHeightByDP(56);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setActionBarBackgroundColor(getResources().getColor(R.color.action_bar_test_color));
    }
}
