/*
 * Notice content view that shows either a text message or a picture decoded from a file, never
 * both at once.
 */
package com.quavivik.ocs.playv5.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ocs.player.R;

/**
 * 显示文字或图片的通知
 */
public class OCSAlertNoteView extends RelativeLayout {

    private TextView mTvMsg;
    private ImageView mImv;

    public OCSAlertNoteView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflates the layout with this view as its parent, so the text and image views looked up
        // next are its own children.
        layoutInflater.inflate(R.layout.ocs_alert_dialog_view, this);
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
        mImv = (ImageView) findViewById(R.id.imv_bg);
    }

    public void setMessage(String message) {
        mTvMsg.setText(message);
        mTvMsg.setVisibility(View.VISIBLE);
        mImv.setVisibility(View.GONE);
    }

    public void setImageUrl(String url) {
        mTvMsg.setVisibility(View.GONE);
        mImv.setVisibility(View.VISIBLE);
        // The argument is a local file path passed to BitmapFactory.decodeFile, which returns null
        // when the file cannot be decoded, leaving the image view empty.
        mImv.setImageBitmap(BitmapFactory.decodeFile(url));
    }
}
