/*
 * Builds a question-style alert panel by inflating a fixed layout into this RelativeLayout.
 * Setters then change a title, two description lines and two buttons. The constructor binds the
 * five child views once, so every setter relies on the layout containing all five ids. Setters
 * that supply text also make their view visible, while colour, size and gravity setters leave
 * visibility unchanged.
 */
package com.quavivik.ocs.playv5.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ocs.player.R;

public class OCSQuestionAlertView extends RelativeLayout
{
    TextView mTitleTextView = null;
    TextView mFirstDescriptionTextView = null;
    TextView mSecondDescriptionTextView = null;

    Button mLeftButton = null;
    Button mRightButton = null;

    public OCSQuestionAlertView(Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
        // Inflating with this view as the root attaches the layout's children directly, which lets
        // findViewById on this view resolve the ids straight after.
        LayoutInflater.from(getContext()).inflate(R.layout.ocs_player_question_alert, this);
        mTitleTextView = (TextView) findViewById(R.id.title);
        mFirstDescriptionTextView = (TextView) findViewById(R.id.first_description);
        mSecondDescriptionTextView = (TextView) findViewById(R.id.second_description);
        mLeftButton = (Button) findViewById(R.id.left_button);
        mRightButton = (Button) findViewById(R.id.right_button);
    }

    public void setSencondDescriptionMessage(String msg)
    {
        mSecondDescriptionTextView.setText(msg);
        mSecondDescriptionTextView.setVisibility(VISIBLE);
    }

    /**
     * Unlike the other size setters, this one also makes the second description visible; the float
     * goes to TextView.setTextSize, which reads it as scaled pixels.
     */
    public void setSencondDescriptionMessageTextSize(float dimen){
        mSecondDescriptionTextView.setTextSize(dimen);
        mSecondDescriptionTextView.setVisibility(VISIBLE);
    }

    public void setMessage(String msg)
    {
        mFirstDescriptionTextView.setText(msg);
        mFirstDescriptionTextView.setVisibility(VISIBLE);
    }

    public void setMessageGravity(int gravity)
    {
        mFirstDescriptionTextView.setGravity(gravity);
    }

    public void setTitle(String str)
    {
        mTitleTextView.setText(str);
        mTitleTextView.setVisibility(VISIBLE);
    }

    public void setTitleColor(int color)
    {
        mTitleTextView.setTextColor(color);
    }

    public void setMessgeColor(int color)
    {
        mFirstDescriptionTextView.setTextColor(color);
    }

    public void setMessageTextSize(float dimen)
    {
        mFirstDescriptionTextView.setTextSize(dimen);
    }

    public void setTitleTextSize(float dimen)
    {
        mTitleTextView.setTextSize(dimen);
    }

    /**
     * GONE frees the button's space as well as hiding it, and nothing in this class makes it
     * visible again.
     */
    public void setLeftButtomGone()
    {
        mLeftButton.setVisibility(GONE);
    }

    public void setLeftButtonTextColor(int color)
    {
        mLeftButton.setTextColor(color);
    }

    public void setRightButtonTextColor(int color)
    {
        mRightButton.setTextColor(color);
    }

    public void setLeftButtonTextSize(float dimen)
    {
        mLeftButton.setTextSize(dimen);
    }

    public void setRightButtonTextSize(float dimen)
    {
        mRightButton.setTextSize(dimen);
    }

    public void setRightButtomGone()
    {
        mRightButton.setVisibility(GONE);
    }

    /**
     * Label and click handler are set together; a null listener clears any earlier handler.
     */
    public void setLeftButton(String str, OnClickListener listener)
    {
        mLeftButton.setText(str);
        mLeftButton.setOnClickListener(listener);
    }

    public void setRightButton(String str, OnClickListener listener)
    {
        mRightButton.setText(str);
        mRightButton.setOnClickListener(listener);
    }

    public void setRightButtonBackground(int res){
        mRightButton.setBackgroundResource(res);
    }
}
