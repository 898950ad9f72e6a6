/*
 * Plays a video from the path passed in the intent inside a trimming view. When a cut succeeds, it
 * opens VideoEditActivity with the trimmed file's path and passes on the other extras it received,
 * then closes. The cut listener is attached and playback started in onResume, both undone in
 * onPause, and the view is released in onDestroy.
 */
package com.quavivik.ralnotor.square.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavivik.ralnotor.square.R;
import com.quavivik.ralnotor.uikit.AbstractActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.qcloud.ugckit.UGCKitVideoCut;
import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.module.cut.IVideoCutKit;

import java.util.ArrayList;

public class VideoCutActivity extends AbstractActivity {
    UGCKitVideoCut mUGCKitVideoCut;
    private String mVideoPath;

    /**
     * Stays null if the intent has no "mediaList" extra; it is passed on to the edit screen
     * unchanged.
     */
    private ArrayList<LocalMedia> mediaList = null;
    private boolean isEdit;

    private String topicName;

    private String action;

    @Override
    protected boolean isConfigPadding() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout is inflated with this theme.
        setTheme(R.style.ralnotor_square_EditerActivityTheme);
        setContentView(R.layout.ralnotor_square_activity_video_cut);
        mUGCKitVideoCut = findViewById(R.id.video_cutter);
        mVideoPath = getIntent().getStringExtra("key_video_editer_path");
        mediaList = getIntent().getParcelableArrayListExtra("mediaList");
        isEdit = getIntent().getBooleanExtra("isEdit",false);
        topicName = getIntent().getStringExtra("topicName");
        action = getIntent().getStringExtra("action");

        mUGCKitVideoCut.setVideoPath(mVideoPath);
        mUGCKitVideoCut.getTitleBar().setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private IVideoCutKit.OnCutListener mOnCutListener = new IVideoCutKit.OnCutListener() {
        @Override
        public void onCutterCompleted(UGCKitResult result) {
            // Only error code 0 moves on; any other result leaves this screen open and does
            // nothing.
            if (result.errorCode == 0) {
                Bundle bundle = new Bundle();
                // The trimmed output path goes under the same key the input path arrived with, so
                // the edit screen reads the cut file.
                bundle.putString("key_video_editer_path", result.outputPath);
                bundle.putSerializable("mediaList",mediaList);
                bundle.putBoolean("isEdit",isEdit);
                bundle.putString("topicName",topicName);
                // Added only when present, so a missing action stays missing for the next screen.
                if (action != null) {
                    bundle.putString("action", action);
                }
                Intent intent = new Intent(VideoCutActivity.this, VideoEditActivity.class);
                // pass the values as extras, not as activity options
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing here means pressing back from the edit screen does not return to the
                // cutter.
                finish();
            }
        }

        @Override
        public void onCutterCanceled() {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Attached only while the activity is resumed, so cut results are delivered only in the
        // foreground.
        mUGCKitVideoCut.setOnCutListener(mOnCutListener);
        mUGCKitVideoCut.startPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUGCKitVideoCut.stopPlay();
        // Cleared on pause so no result starts the edit screen while this one is in the
        // background.
        mUGCKitVideoCut.setOnCutListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the trimming view's resources once the activity is being destroyed.
        mUGCKitVideoCut.release();
    }
}
