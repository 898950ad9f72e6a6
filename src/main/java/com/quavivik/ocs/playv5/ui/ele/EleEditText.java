/*
 * Shows an input-text element as an EditText placed at scaled design coordinates, with optional
 * animations and focus triggers. The constructor stores the element info, layout attributes and
 * effects. initView then sets text, hint, input type and filters and wires the IME and focus
 * listeners. initAttributes reads position and size and runs the first widgetLayout. widgetLayout
 * recomputes text size, padding and layout params whenever the shared CoordinateUtils rate
 * changes, and onSizeChanged follows it with an animation update. A focus change sends a FOCUS_IN
 * or FOCUS_OUT command for each matching trigger given through setTriggers, and every animation
 * method does nothing when no effects were given.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.InputContentType;
import com.quavivik.ocs.player.djinni.InputTextElementInfo;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.player.djinni.TriggerConditionType;
import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;
import com.quavivik.ocs.playv5.listener.OCSTriggerListener;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;
import com.quavivik.ocs.playv5.listener.TextLoadedCallback;
import com.quavivik.ocs.playv5.model.EleLayoutAttributes;
import com.quavivik.ocs.playv5.model.OCSEffectInfo;
import com.quavivik.ocs.playv5.ui.ele.base.ITextView;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.HJAnimationUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;

import java.util.Arrays;
import java.util.List;

public class EleEditText extends EditText implements EleBaseView.IAnim, OCSViewUpdateListener, EleBaseView.ITriggerView, ITextView {

    /**
     * Rate used by the last layout; it is -1 until the first widgetLayout, so that call passes the
     * unchanged-rate check unless getRate itself returns -1.
     */
    private float mRate = -1;
    private InputTextElementInfo mInputTextElementInfo;
    private LayoutAttributes mLayoutAttributes;
    private List<OCSEffectInfo> mEffectInfos;

    // ele view position and size
    private int mX;
    private int mY;
    private int mWidth;
    private int mHeight;

    private String mViewId;
    private HJAnimationUtils mAnimation;

    /**
     * Set from outside through setTriggers and read by the focus listener on each focus change; a
     * null or empty list sends no commands.
     */
    private List<Trigger> mTriggers;
    private OCSTriggerListener mTriggerListener;

    private final OCSNotifyCommand mINotifyCommand;

    public EleEditText(Context context, InputTextElementInfo inputTextElementInfo,
                       LayoutAttributes layoutAttributes, List<OCSEffectInfo> effects, OCSNotifyCommand iNotifyCommand) {
        super(context);
        this.mInputTextElementInfo = inputTextElementInfo;
        this.mLayoutAttributes = layoutAttributes;
        this.mEffectInfos = effects;
        this.mINotifyCommand = iNotifyCommand;
        // The fields must be assigned before these calls, since initView reads the element info
        // and initAttributes reads the layout attributes and effects.
        initView();
        initAttributes();
    }

    private void initView() {
        setTextColor(getResources().getColor(R.color.ocs_input_text_color));
        setHint(mInputTextElementInfo.getPlaceHolderText());
        // Null or empty text leaves the field blank, so the placeholder hint shows.
        if (!TextUtils.isEmpty(mInputTextElementInfo.getText())) {
            setText(mInputTextElementInfo.getText());
        }
        setBackgroundResource(R.drawable.ocs_bg_ele_edit_text);
        setGravity(Gravity.TOP | Gravity.START);
        setIncludeFontPadding(false);
        // The cursor stays hidden until the focus listener below shows it when the field gains
        // focus.
        setCursorVisible(false);//设置光标不显示
        // The flag and the action value occupy separate bits, so adding them gives the same value
        // as combining them with |; the Done action set here is the one the editor action listener
        // below handles.
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI + EditorInfo.IME_ACTION_DONE);
        setSingleLine();//设置单行显示
        setHorizontallyScrolling(true);//设置显示横向滑动
        setInputType(InputType.TYPE_CLASS_TEXT);

        // A NUMBER field replaces the text input type set just above and installs the decimal
        // filter, which allows at most 2 digits after the point and values from -99999.99 to
        // 99999.99.
        if (mInputTextElementInfo.getType() == InputContentType.NUMBER) {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            // 限制小数位数和数值范围
            InputFilter[] filters = {getimitFilter(2, 99999.99, -99999.99)};
            setFilters(filters);
        }
        // -1 means no length limit. setFilters replaces the whole array rather than appending, so
        // the length filter is added to the filters already installed, also on NUMBER fields.
        if (mInputTextElementInfo.getMaxLength() != -1) {
            InputFilter[] originFilter = getFilters();
            // Example: with the decimal filter already installed, the copy has length 2 and the
            // LengthFilter goes into slot 1, so it runs after the decimal filter.
            InputFilter[] newFilters = Arrays.copyOf(originFilter, originFilter.length + 1);
            newFilters[originFilter.length] = new InputFilter.LengthFilter(mInputTextElementInfo.getMaxLength());
            setFilters(newFilters);
        }

        // Done clears focus, which runs the focus listener below, so the keyboard and cursor are
        // hidden and FOCUS_OUT may be sent; returning true marks the action as handled.
        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    //隐藏软键盘
                    clearFocus();
                    return true;
                }
                return false;
            }
        });
        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (mTriggers != null && mTriggers.size() > 0) {
                    if (mINotifyCommand != null) {
                        // Each trigger whose condition matches the new focus state sends one
                        // command, so two FOCUSIN triggers send COMMAND_FOCUS_IN twice; triggers
                        // with other condition types are skipped.
                        for (Trigger trigger : mTriggers) {
                            if (hasFocus && trigger.getTriggerConditionInfo().getConditionType() == TriggerConditionType.FOCUSIN) {
                                mINotifyCommand.notifyCommand(Constant.COMMAND_FOCUS_IN, null, v);
                            } else if (!hasFocus && trigger.getTriggerConditionInfo().getConditionType() == TriggerConditionType.FOCUSOUT) {
                                mINotifyCommand.notifyCommand(Constant.COMMAND_FOCUS_OUT, null, v);
                            }
                        }
                    }
                }
                // Cursor and keyboard handling runs whether or not there are triggers or a notify
                // command.
                if (!hasFocus) {
                    setCursorVisible(false);//失去焦点cursor消失；
                    OCSPlayerUtils.hideSoftInput(EleEditText.this);
                } else {
                    setCursorVisible(true);//取得焦点Cursor出现
                }
            }
        });
    }

    private void initAttributes() {
        // Coordinates are cast to int, so 10.7 becomes 10; they stay in design units and
        // widgetLayout scales them on every layout.
        mX = (int) mLayoutAttributes.getX();
        mY = (int) mLayoutAttributes.getY();
        mWidth = (int) mLayoutAttributes.getWidth();
        mHeight = (int) mLayoutAttributes.getHeight();
        // This goes through the setAlpha override below, so an element with alpha 0 starts out
        // GONE.
        setAlpha(mLayoutAttributes.getAlpha());
        setRotation(mLayoutAttributes.getRotation());
        // Without effects mAnimation stays null, and every animation and trigger-effect method
        // then does nothing.
        if (mEffectInfos != null && mEffectInfos.size() > 0) {
            mAnimation = new HJAnimationUtils(EleEditText.this, mEffectInfos);
            mAnimation.resetAnimation();
        }
        // Runs last because it needs mX to mHeight and the font size to be set.
        widgetLayout(false);
    }

    @Override
    public void widgetLayout(boolean isForce) {
        float currentRate = CoordinateUtils.getRate();
        // All work is skipped when the rate equals the one used by the last layout, unless isForce
        // is true.
        if (mRate == currentRate && !isForce) {
            return;
        }
        // The old rate is kept before overwriting so that rescaleTranslation below receives both
        // the previous and the new rate.
        float oldRate = mRate;
        mRate = currentRate;
        // Font size, the 12-unit padding, x and width are scaled by the X factor, while y and
        // height are scaled by the Y factor.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, CoordinateUtils.getInstance().getScaledX(mInputTextElementInfo.getFontSize()));
        int padding = CoordinateUtils.getInstance().getScaledX(12.0F);
        setPadding(padding, padding, padding, padding);
        setLayoutParams(OCSPlayerUtils.getLayoutParams(
                CoordinateUtils.getInstance().getScaledX(mX),
                CoordinateUtils.getInstance().getScaledY(mY),
                CoordinateUtils.getInstance().getScaledX(mWidth),
                CoordinateUtils.getInstance().getScaledY(mHeight)));
        // This scales the current translation by the change in rate. A translation of 10 at rate
        // 2 becomes 20, and a later rate of 1.5 makes it 15.
        OCSPlayerUtils.rescaleTranslation(this, oldRate, mRate);
    }


    /**
     * Returns null to accept the edit or "" to reject it.
     */
    private InputFilter getimitFilter(final int limitSize,
                                      final double maxNumber, final double minNumber) {
        // Builds the text the edit would produce and rejects the edit when that text has too many
        // decimals or lies outside minNumber to maxNumber.
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {

                // An empty source is a deletion, and deletions are always accepted, so digits can
                // be removed even when the remaining value would be out of range.
                if ("".equals(source.toString())) {
                    return null;
                }
                String dValue = dest.toString();
                String newVaule = dValue.substring(0, dstart) + source.subSequence(start, end)
                        + dValue.substring(dend);
                // split drops trailing empty strings, so "12." yields one part and passes the
                // decimal check, which lets the user type the point before any decimals.
                String[] splitArray = newVaule.split("\\.");
                if (splitArray.length > 1) {
                    String dotValue = splitArray[1];
                    // Example with limitSize 2: result "1.23" gives diff 0 and is accepted.
                    // Result "1.234" gives diff 1, so the edit is rejected.
                    int diff = dotValue.length() - limitSize;
                    if (diff > 0) {
                        return "";
                    }
                }
                // 验证输入数值的大小
                try {
                    // The candidate value is dest with the range dstart..dend replaced by the
                    // input.
                    double currentValue = Double.parseDouble(newVaule);
                    // Both bounds are inclusive, so 99999.99 is accepted; typing another 9 after
                    // "99999" gives 999999, which is rejected.
                    if (!(currentValue > maxNumber) && !(currentValue < minNumber)) {
                        return null;
                    }
                    return "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Text that does not parse, such as a lone "-" or ".", reaches this line and is
                // accepted, so a signed or decimal number can be started.
                return null;
            }
        };
        return filter;
    }

    @Override
    public void onSizeChanged() {
        widgetLayout(false);
        // The animation update is posted to the UI thread's message queue, so it runs after this
        // call returns instead of inside the size-change handling.
        post(new Runnable() {
            @Override
            public void run() {
                if (mAnimation != null) {
                    mAnimation.updateAnimation();
                    mAnimation.updateTrigger();
                }
            }
        });
    }

    @Override
    public void execAnimation(int loopCount) {
        if (mAnimation != null) {
            mAnimation.execAnimation(loopCount);
        }
    }

    @Override
    public void endAnimation() {
        if (mAnimation != null) {
            mAnimation.endAnimation();
        }
    }

    @Override
    public void clear() {
        if (mAnimation != null) {
            // clearAnimation stops any view animation on this view before resetAnimation is
            // called.
            clearAnimation();
            mAnimation.resetAnimation();
        }
    }

    @Override
    public void pauseAnimation() {
        if (mAnimation != null) {
            mAnimation.pause();
        }
    }

    @Override
    public void setTriggers(List<Trigger> triggers) {
        this.mTriggers = triggers;
    }

    @Override
    public List<Trigger> getTriggers() {
        return this.mTriggers;
    }

    @Override
    public EleLayoutAttributes getLayoutAttributes() {
        // Each call wraps the stored attributes in a new EleLayoutAttributes.
        return new EleLayoutAttributes(mLayoutAttributes);
    }

    @Override
    public void setViewId(String id) {
        this.mViewId = id;
    }

    @Override
    public String getViewId() {
        return this.mViewId;
    }

    @Override
    public boolean onClick() {
        // Returns false, while EleGroupView returns true, so a click is reported as not handled by
        // this element.
        return false;
    }

    @Override
    public void startTriggerEffect(List<OCSEffectInfo> triggerEffects) {
        if (mAnimation != null) {
            mAnimation.execTrigger(triggerEffects);
        }
    }

    @Override
    public void cancelTriggerEffect(List<OCSEffectInfo> triggerEffects) {
        if (mAnimation != null) {
            mAnimation.cancelTrigger(triggerEffects);
        }
    }

    @Override
    public void setVisible(boolean isVisible) {
        this.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public boolean isVisible() {
        // Counts as visible only when the view is VISIBLE and not fully transparent, the same
        // condition that onVisibilityChanged reports.
        return this.getVisibility() == VISIBLE && this.getAlpha() > 0;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The listener is null until setTriggerListener is called, so earlier visibility changes
        // are not reported.
        if (mTriggerListener != null) {
            mTriggerListener.onVisibilityChanged(this, this.getAlpha() != 0 && visibility == VISIBLE);
        }
    }

    @Override
    public void setTriggerListener(OCSTriggerListener triggerListener) {
        mTriggerListener = triggerListener;
    }

    @Override
    public void updateText(String text, TextLoadedCallback callback) {
        // The callback is never invoked.
        setText(text);
    }

    public void reset() {
        // Null text leaves the field empty, so the hint shows again.
        setText(null);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // Alpha 0 means GONE, which also removes the view from layout, and any other alpha means
        // VISIBLE, even after setVisible(false).
        if (alpha == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }
}
