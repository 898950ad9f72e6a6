/*
 * Shows a pause countdown that pops up at one second of playback and hides again when it finishes
 * or is dismissed. loadContent inflates the layout, reads the trigger second from the item's stop
 * attribute and the countdown length from its delay attribute, positions the view and hides it.
 * procTimer shows it through showTimer when the given second matches, and hides it through
 * exitTimer otherwise. While it is visible, onHandleMessage ticks once per second on mHandler.
 * showTimer and exitTimer send messages 25 and 26 through CommonSubject to stop and resume audio.
 */
package com.quavivik.ocs.player.ui.view.element;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjplayer.R;
import com.quavivik.ocs.player.android.HJPlayerViewPager;
import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.entity.HJXmlAttributes;
import com.quavivik.ocs.player.utils.HJXMLUtils;
import com.quavivik.ocs.player.utils.LocalCoordinate;
import com.quavivik.ocs.player.utils.WeakReferenceHandler;

import common.utils.observer.impl.CommonSubject;
import common.utils.xml.BaseXMLItem;

import o.sd;
import o.se;
import o.sh;
import o.sr;

/**
 * <p>Title:精品播放器PPT播放计时器</p><br>
 *
 */
public class EleTimerView extends RelativeLayout implements se, sh, WeakReferenceHandler.if_, HJPlayerViewPager.u2ca
{
    private TextView                mTextView       = null;
    private Button                  mContinueButton = null;
    /**
     * The second of playback at which procTimer shows the timer.
     */
    private int                     mTriggerSec     = 0;
    /**
     * The delay attribute as read at load time and never changed. A value of 0 makes the shown
     * timer display a fixed label instead of counting.
     */
    private int                     mDelayCount     = 0;
    /**
     * Remaining countdown seconds. Each tick decreases it, and exitTimer reloads it from the delay
     * attribute.
     */
    private int                     mCount          = 0;
    /**
     * Set when the countdown ends or the button is pressed, so procTimer will not show the timer
     * again at the same second. resumed() clears it.
     */
    private boolean                 mSkip           = false;
    private WeakReferenceHandler    mHandler        = null;

    /**
     * constructor
     * @param context
     * @param attrs
     */
    public EleTimerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * constructor
     * @param context
     * @param attrs
     * @param defStyle
     */
    public EleTimerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * constructor
     * @param context
     * @param item
     */
    public EleTimerView(Context context, Object item)
    {
        super(context);
        mHandler = new WeakReferenceHandler(this);
        setTag(item);
        loadContent();
    }

    
    
    @Override
    public void onHandleMessage(Message msg) {
        // Pending ticks are removed first, so a tick that arrives twice cannot start a second
        // one-second chain.
        mHandler.removeMessages(0);
        if (View.VISIBLE == getVisibility()) {
            // With no delay configured, the label is shown and no further tick is scheduled, so
            // the timer stays up until exitTimer hides it.
            if (mDelayCount == 0) {
                mTextView.setText("暂停");
            } else if (mCount > 0) {
                mCount--;
                String count = sr.ˊ(mCount * 1000L, "mm:ss");
                mTextView.setText(count);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(0), 1000L);
            } else {
                // Ending the countdown works like pressing the continue button: procTimer will not
                // show the timer again until resumed() clears the flag.
                mSkip = true;
                exitTimer();
            }
        }
    }

    /**
     * load content
     */
    private void loadContent()
    {
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflate.inflate(R.layout.hjplayer_ele_timer_layout, null);
        addView(layout);
        mTextView = (TextView) layout.findViewById(R.id.txtTimer);
        mContinueButton = (Button) layout.findViewById(R.id.btnEleTimer);
        // The continue button ends the pause early, the same way a finished countdown does.
        mContinueButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mSkip = true;
                exitTimer();
            }
        });

        Object obj = getTag();
        if ((null != obj) && obj instanceof BaseXMLItem)
        {
            BaseXMLItem data = (BaseXMLItem) obj;
            // 停住的时长
            long offsetTime = sr.ˊ(HJXMLUtils.getTrimmedAttribute(data, HJXmlAttributes.ELEMENT_ATTRIBUTE_STOP.toString()), "mm:ss");
            // The returned value is divided by 1000 to get seconds. For example, 90000 gives a
            // trigger second of 90, which procTimer compares with its argument.
            mTriggerSec = (int) (offsetTime / 1000);
            // 暂停计时器时长
            mCount = HJXMLUtils.getIntAttribute(data, HJXmlAttributes.ELEMENT_ATTRIBUTE_DELAY.toString(), 0);
            // Kept apart from mCount because mCount is counted down while this value is only
            // tested for zero.
            mDelayCount = mCount;
            widgetLayout(HJXMLUtils.getIntAttribute(data, HJXmlAttributes.ELEMENT_ATTRIBUTE_X.toString(), 0),
                    HJXMLUtils.getIntAttribute(data, HJXmlAttributes.ELEMENT_ATTRIBUTE_Y.toString(), 0));
            // 设置默认不显示
            setVisibility(View.GONE);
            return;
        }
        DebugInfo.loge("no content.");
    }

    /* (non-Javadoc)
     * @see o.se#release()
     */
    @Override
    public void release()
    {
        // The tag is cleared before exitTimer, so exitTimer hides the view and sends message 26
        // but does not reload mCount. The handler is then emptied and dropped.
        setTag(null);
        exitTimer();
        if (null != mHandler)
        {
            mHandler.removeMessages(0);
            mHandler = null;
        }
    }

    /* (non-Javadoc)
     * @see o.se#pending()
     */
    @Override
    public void pending()
    {
        // nothing
    }

    /* (non-Javadoc)
     * @see o.se#resumed()
     */
    @Override
    public void resumed()
    {
        // Any visible timer is hidden and the skip flag is cleared, so the pause can trigger again
        // on the next pass through its second.
        exitTimer();
        mSkip = false;
    }

    private void widgetLayout(int x, int y)
    {
        // Only the position is scaled; the size wraps the inflated content.
        setLayoutParams(sd.ˊ(LocalCoordinate.getInstance(getContext()).getOffsetX(x), LocalCoordinate.getInstance(getContext()).getOffsetY(y),
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /* (non-Javadoc)
     * @see o.sh#procTimer(int)
     */
    @Override
    public void procTimer(int seconds)
    {
        // 用户中断播放完成暂停计时器
        if ((mTriggerSec == seconds) && !mSkip)
        {
            showTimer();
        }
        else
        {
            exitTimer();
        }
    }

    private void showTimer()
    {
        // Showing only from GONE means repeated calls at the trigger second do not restart the
        // tick or send message 25 again.
        if (View.GONE == getVisibility())
        {
            setVisibility(View.VISIBLE);
            if (null != mHandler)
            {
                // 触发定时更新
                mHandler.sendMessage(mHandler.obtainMessage(0));
            }
            // 暂停计时时停住所有的Audio播放
            CommonSubject.ˊ().ˋ(25, 0);
        }
    }

    private void exitTimer()
    {
        // Acts only when visible, so calling it on a hidden timer does not send message 26 or
        // reset the text.
        if (View.VISIBLE == getVisibility())
        {
            setVisibility(View.GONE);
            mTextView.setText("00:00");
            if (null != mHandler)
            {
                mHandler.removeMessages(0);
            }
            // 继续播放音频
            CommonSubject.ˊ().ˋ(26, 0);

            Object obj = getTag();
            if (null != obj && obj instanceof BaseXMLItem)
            {
                BaseXMLItem data = (BaseXMLItem) obj;
                // 暂停计时器时长
                mCount = HJXMLUtils.getIntAttribute(data, HJXmlAttributes.ELEMENT_ATTRIBUTE_DELAY.toString(), 0);
            }
        }
    }
}
