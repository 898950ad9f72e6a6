/*
 * A composite input bar that inflates an edit field, a send label and a keyboard panel, then
 * attaches the panel to the host Activity through KeyboardUtil. Keyboard show and hide events are
 * passed on to an optional OnKeyboardShowingListener. The public methods delegate to the inner
 * EditText or the send TextView. Every constructor runs initViews, which casts the context to
 * Activity, so the view must be created with an Activity context.
 */
package com.quavivik.ralnotor.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.live.R;

public class DrawTextEditView extends LinearLayout {
    private KPSwitchPanelLinearLayout kpSwitchPanelLinearLayout;
    private EditText drawEditText;
    private TextView sendTextView;
    private Context context;

    private OnKeyboardShowingListener showingListener;

    public void setShowingListener(OnKeyboardShowingListener showingListener) {
        this.showingListener = showingListener;
    }

    public DrawTextEditView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DrawTextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public DrawTextEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With a null root, the inflated root's layout_ attributes are dropped, and addView gives
        // it this LinearLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.live_view_draw_ext_edit_view, null);
        kpSwitchPanelLinearLayout = view.findViewById(R.id.kpSwitchPanelLinearLayout);
        drawEditText = view.findViewById(R.id.drawEditText);
        sendTextView = view.findViewById(R.id.sendTextView);
        addView(view);

        // Throws ClassCastException when the context is not an Activity. The callback reads
        // showingListener on each event, so setShowingListener also works after construction.
        KeyboardUtil.attach((Activity) context, kpSwitchPanelLinearLayout, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                LogUtils.d("DrawTextEditView: isShowing = " + isShowing);
                if (showingListener != null) {
                    showingListener.onKeyboardShowing(isShowing);
                }
            }
        });
    }

    public void setSendClickListener(OnClickListener listener) {
        sendTextView.setOnClickListener(listener);
    }

    /**
     * setOnClickListener makes a view clickable again, so call this after setSendClickListener for
     * a false value to stick.
     */
    public void setSendable(boolean send) {
        sendTextView.setClickable(send);
        if (send) {
            sendTextView.setTextColor(getResources().getColor(R.color.live_app_color));
        } else {
            sendTextView.setTextColor(getResources().getColor(R.color.live_chat_send_btn));
        }
    }

    /**
     * Returns the current contents, or an empty string when nothing has been typed.
     */
    public String getEditText() {
        return drawEditText.getEditableText().toString();
    }

    /**
     * The keyboard is hidden first, then focus is dropped from the field.
     */
    public void hideKeyboard() {
        KeyboardUtil.hideKeyboard(drawEditText);
        drawEditText.clearFocus();
    }

    /**
     * Focus is requested first so the keyboard opens for this field.
     */
    public void showKeyboard() {
        drawEditText.requestFocus();
        KeyboardUtil.showKeyboard(drawEditText);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        drawEditText.addTextChangedListener(watcher);
    }

    /**
     * Also resets the send label to the inactive color, but leaves its clickable state unchanged.
     */
    public void removeTextChangedListener(TextWatcher watcher) {
        drawEditText.removeTextChangedListener(watcher);
        sendTextView.setTextColor(getResources().getColor(R.color.live_chat_send_btn));
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        drawEditText.setOnEditorActionListener(listener);
    }

    public void setText(CharSequence charSequence) {
        drawEditText.setText(charSequence);
    }

    /**
     * Consumes every touch that reaches this view, so touches on its empty areas do not pass to
     * views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean isShowing);
    }
}
