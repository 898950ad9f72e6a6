/*
 * Inline tips panel, not a window, that holds a resume-playback button; it is inflated into this
 * LinearLayout and hidden as soon as it is built. Callers toggle it with showDialog and hideDialog
 * and receive resume clicks through an optional listener.
 */
package com.quavivik.ocs.playv5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quavivik.ocs.player.R;
import com.quavivik.ocs.playv5.listener.OCSNotWifiClickListener;

public class OCSNotWifiTipsDialog extends LinearLayout implements View.OnClickListener{

    private View mView = null;
    private Button mResumtPlay;

    private OCSNotWifiClickListener ocsNotWifiClickListener;

    public OCSNotWifiTipsDialog(Context context) {
        super(context);
        initView(context);
    }

    public OCSNotWifiTipsDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OCSNotWifiTipsDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // Inflating with this view as root returns this view itself, so mView is the panel, and
        // hideDialog and showDialog change its own visibility.
        mView = LayoutInflater.from(context).inflate(R.layout.ocs_not_wifi_tips_view, this);
        setGravity(Gravity.CENTER_VERTICAL);
        mResumtPlay = (Button)mView.findViewById(R.id.player_btn_resume_play);
        mResumtPlay.setOnClickListener(this);

        hideDialog();
    }

    public void hideDialog() {

        mView.setVisibility(GONE);
    }


    public void showDialog(){

        mView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Resume clicks are forwarded only when a listener is set; otherwise they are ignored.
        if (view.getId() == R.id.player_btn_resume_play){
            if (ocsNotWifiClickListener != null){
                ocsNotWifiClickListener.onResumeClick();
            }
        }
    }

    public void setOcsNotWifiClickListener(OCSNotWifiClickListener listener){
        ocsNotWifiClickListener = listener;
    }
}
