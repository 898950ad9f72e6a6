package com.quavivik.ralnotor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.core.base.SlideActivity;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;

/**
 * The choice of download line that SettingActivity opens: road index 0, 1 or 2
 * (SPDefaultContext.setDownLoadRoadIndex); a new choice comes back as RESULT_ROAD_CHANGED, on
 * which the settings re-read the label.
 */
public class DownLoadRoadActivity extends SlideActivity implements View.OnClickListener {

    public static final int RESULT_ROAD_CHANGED = 10001;

    private static final int[] ROAD_ITEMS = {R.id.road_item_1, R.id.road_item_2, R.id.road_item_3};
    private static final int[] ROAD_CHECKS = {R.id.road_check_1, R.id.road_check_2, R.id.road_check_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_road);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.setting_road_title);
        findViewById(R.id.image_back).setOnClickListener(this);
        for (int item : ROAD_ITEMS) {
            findViewById(item).setOnClickListener(this);
        }
        showRoad(SPDefaultContext.getInstance().getDownLoadRoadIndex());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_back) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
            return;
        }
        for (int i = 0; i < ROAD_ITEMS.length; i++) {
            if (v.getId() == ROAD_ITEMS[i] && i != SPDefaultContext.getInstance().getDownLoadRoadIndex()) {
                SPDefaultContext.getInstance().setDownLoadRoadIndex(i);
                showRoad(i);
                setResult(RESULT_ROAD_CHANGED);
            }
        }
    }

    private void showRoad(int road) {
        for (int i = 0; i < ROAD_CHECKS.length; i++) {
            findViewById(ROAD_CHECKS[i]).setVisibility(i == road ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
