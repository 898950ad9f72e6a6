/*
 * Bottom-anchored dialog for picking one of three card layouts, with an indicator image that
 * slides horizontally under the chosen option. It is built only through its Builder, which passes
 * the context, the type to mark first and an optional listener into the private constructor.
 * Tapping an option moves the indicator beneath it and reports the option's type, read from the
 * view tag, to the listener; dismissing the dialog also notifies the listener.
 */
package com.quavivik.ralnotor.weike.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.weike.R;

public class WeiKeTemplateSelectDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private Context mContext;
    private View mRlHorizontal;
    private View mRlVertical;
    private View mRlText;
    private ImageView mIvSelect;
    /**
     * Used only to place the indicator when the dialog first lays out; clicks move the indicator
     * but do not update this field.
     */
    private TemplateType mCurrentTemplateType;
    private TemplateSelectListener mTemplateSelectListener;

    /**
     * 横版、竖版、文本排版
     */
    public enum TemplateType {
        horizontal,
        text,
        vertical
    }

    public interface TemplateSelectListener {
        void onSelected(TemplateType type);

        void onDismiss();
    }

    public static class Builder {

        private Context context;
        private TemplateType currentTemplateType;
        private TemplateSelectListener templateSelectListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setCurrentTemplateType(TemplateType templateType) {
            this.currentTemplateType = templateType;
            return this;
        }

        public Builder setTemplateSelectListener(TemplateSelectListener templateSelectListener) {
            this.templateSelectListener = templateSelectListener;
            return this;
        }

        /**
         * The context must be set, since both the Dialog constructor and the layout inflation use
         * it; the type and the listener may be left null.
         */
        public WeiKeTemplateSelectDialog build() {
            return new WeiKeTemplateSelectDialog(this);
        }
    }

    private WeiKeTemplateSelectDialog(Builder builder) {
        super(builder.context);
        this.mContext = builder.context;
        this.mCurrentTemplateType = builder.currentTemplateType;
        this.mTemplateSelectListener = builder.templateSelectListener;
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.cc_weike_template_select_dialog, null);
        mRlHorizontal = rootView.findViewById(R.id.template_rl_horizontal);
        mRlVertical = rootView.findViewById(R.id.template_rl_vertical);
        mRlText = rootView.findViewById(R.id.template_rl_text);
        mIvSelect = (ImageView) rootView.findViewById(R.id.template_iv_select);

        // Each option carries its type as a tag, so onClick can report it without branching on
        // view ids.
        mRlHorizontal.setTag(TemplateType.horizontal);
        mRlVertical.setTag(TemplateType.vertical);
        mRlText.setTag(TemplateType.text);

        mRlHorizontal.setOnClickListener(this);
        mRlVertical.setOnClickListener(this);
        mRlText.setOnClickListener(this);

        setOnDismissListener(this);

        // Positions depend on measured widths and x offsets, which are zero before layout, so the
        // first indicator move is posted to run after the views are laid out.
        mIvSelect.post(new Runnable() {
            @Override
            public void run() {
                mIvSelect.setTranslationX(getTargetPostion(mCurrentTemplateType));
            }
        });

        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootView);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(com.quavivik.ralnotor.uikit.R.style.cc_uikit_popup_window_from_bottom);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * A null type matches no branch and yields 0, leaving the indicator at its start.
     */
    private float getTargetPostion(TemplateType templateType) {
        float targetPostion = 0;
        if (templateType == TemplateType.text) {
            targetPostion = getTargetPostion(mRlText);

        } else if (templateType == TemplateType.vertical) {
            targetPostion = getTargetPostion(mRlVertical);

        } else if (templateType == TemplateType.horizontal) {
            targetPostion = getTargetPostion(mRlHorizontal);
        }
        return targetPostion;
    }

    private float getTargetPostion(View selectView) {
        // Centers the indicator under the view; the int widths are halved with integer division,
        // so an option at x 200 with width 151 and an indicator 40 wide give 200 + 75 - 20 = 255.
        return selectView.getX() + selectView.getWidth() / 2 - mIvSelect.getWidth() / 2;
    }

    @Override
    public void onClick(View v) {
        // FastClickLimitUtil decides whether this click came too soon after an earlier one; such
        // clicks are dropped without moving the indicator or notifying the listener.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        float targetPostion = getTargetPostion(v);
        mIvSelect.setTranslationX(targetPostion);
        if (mTemplateSelectListener != null) {
            mTemplateSelectListener.onSelected((TemplateType) v.getTag());
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mTemplateSelectListener != null) {
            mTemplateSelectListener.onDismiss();
        }
    }
}
