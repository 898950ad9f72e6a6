/*
 * Reusable alert dialog built from a fixed layout: a top view, a title, two description lines, an
 * image, and left and right buttons with a vertical line between them. The constructor inflates
 * the layout and looks up each view, so every setter works right after construction. Each text
 * setter also makes its view visible, while color, size and gravity setters leave visibility
 * alone. Callers set text, style and click handlers and then call show, which catches exceptions
 * from showing the window.
 */
package com.quavivik.framework.studytool.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.framework.studytool.R;

/**
 * 描述:通用提示框
 */
public class CommonDialog extends Dialog {

    //根view
    private ViewGroup bootView;
    private View topView;

    //标题
    private TextView titleView = null;
    //描述文字
    private TextView firstDescriptionView = null;
    //描述文字
    private TextView secondDescriptionView = null;
    //左边按钮
    private Button leftButton = null;
    //右边按钮
    private Button rightButton = null;
    //竖分割线
    private View verticalLineView;
    //上上边插入的图片
    private ImageView imageView;

    private Context hostContext;

    public CommonDialog(Context context) {
        super(context);
        this.hostContext = context;
        initViews();
    }

    /**
     * requestWindowFeature has to come before setContentView, or Android throws. An empty
     * ColorDrawable is transparent, so only the layout's own background shows. The left button
     * dismisses the dialog by default.
     */
    public void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable());
        setContentView(R.layout.st_widget_dialog_alert);
        bootView = (ViewGroup) findViewById(R.id.common_dialog_boot);
        topView = findViewById(R.id.top_view);
        titleView = (TextView) findViewById(R.id.title);
        firstDescriptionView = (TextView) findViewById(R.id.first_description);
        secondDescriptionView = (TextView) findViewById(R.id.second_description);
        leftButton = (Button) findViewById(R.id.left_button);
        rightButton = (Button) findViewById(R.id.right_button);
        verticalLineView = findViewById(R.id.vertical_line_view);
        imageView = (ImageView) findViewById(R.id.imageview);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setSecondDescription(String str) {
        secondDescriptionView.setText(str);
        secondDescriptionView.setVisibility(View.VISIBLE);
    }

    public void setSecondDescriptionSize(float size) {
        secondDescriptionView.setTextSize(size);
        secondDescriptionView.setVisibility(View.VISIBLE);
    }

    /**
     * A null drawable throws NullPointerException here.
     */
    public void setFirstDescriptionWithIcon(CharSequence str, Drawable drawable) {
        firstDescriptionView.setText(str);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size. For example, a 24x24 icon gets bounds 0,0,24,24 and appears left of the
        // text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        firstDescriptionView.setCompoundDrawables(drawable, null, null, null);
        firstDescriptionView.setVisibility(View.VISIBLE);
    }

    public void setFirstDescription(String str) {
        firstDescriptionView.setText(str);
        firstDescriptionView.setVisibility(View.VISIBLE);
    }

    public void setSecondDescriptionResource(int res) {
        secondDescriptionView.setText(res);
        secondDescriptionView.setVisibility(View.VISIBLE);
    }

    /**
     * 是否设置单行
     *
     * @param res
     * @param isSingleLine
     */
    public void setFirstDescriptionResourceSingleLine(int res, boolean isSingleLine) {
        firstDescriptionView.setText(res);
        firstDescriptionView.setVisibility(View.VISIBLE);
        firstDescriptionView.setSingleLine(isSingleLine);
    }

    /**
     * Changes alignment only; the view is not made visible.
     */
    public void setFirstDescriptionGravity(int gravity) {
        firstDescriptionView.setGravity(gravity);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Dialog#setTitle(java.lang.CharSequence)
     */
    @Override
    public void setTitle(CharSequence text) {
        titleView.setText(text);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setTitleSingleLine(CharSequence text, boolean isSingleLine) {
        titleView.setText(text);
        titleView.setVisibility(View.VISIBLE);
        titleView.setSingleLine(isSingleLine);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Dialog#setTitle(int)
     */
    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setTitleResourceSingleLine(int titleId, boolean isSingleLine) {
        titleView.setText(titleId);
        titleView.setVisibility(View.VISIBLE);
        titleView.setSingleLine(isSingleLine);
    }

    public void setTitleText(String titleText) {
        titleView.setText(titleText);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setFirstDescriptionColor(int color) {
        firstDescriptionView.setTextColor(color);
    }

    public void setFirstDescriptionTextSize(float size) {
        firstDescriptionView.setTextSize(size);
    }

    public void setTitleSize(float size) {
        titleView.setTextSize(size);
    }

    /**
     * Also hides the vertical line. hideRightButton leaves the line visible.
     */
    public void hideLeftButton() {
        leftButton.setVisibility(View.GONE);
        verticalLineView.setVisibility(View.GONE);
    }

    public void setLeftButtonTextColor(int color) {
        leftButton.setTextColor(color);
    }

    public void setRightButtonTextColor(int color) {
        rightButton.setTextColor(color);
    }

    public void setLeftButtonTextSize(float size) {
        leftButton.setTextSize(size);
    }

    public void setRightButtonTextSize(float size) {
        rightButton.setTextSize(size);
    }

    public void hideRightButton() {
        rightButton.setVisibility(View.GONE);
    }

    /**
     * Replaces the default dismiss listener, so the dialog no longer closes on this click unless
     * the new listener calls dismiss(). Passing null makes the button do nothing.
     */
    public void setLeftButton(String text, View.OnClickListener l) {
        leftButton.setText(text);
        leftButton.setOnClickListener(l);
    }

    public void setLeftButtonResource(int text, View.OnClickListener l) {
        leftButton.setText(text);
        leftButton.setOnClickListener(l);
    }

    public void setRightButton(String text, View.OnClickListener l) {
        rightButton.setText(text);
        rightButton.setOnClickListener(l);
    }

    public void setRightButtonResource(int text, View.OnClickListener l) {
        rightButton.setText(text);
        rightButton.setOnClickListener(l);
    }

    /**
     * Changes only the text, so the current listener stays, which is dismiss unless it was
     * replaced.
     */
    public void setLeftButtonText(String text) {
        leftButton.setText(text);
    }

    public void setRightButtonBackground(int resId) {
        rightButton.setBackgroundResource(resId);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void hideImage() {
        imageView.setVisibility(View.GONE);
    }

    /**
     * 隐藏里面的content内容
     */
    public void hideContentLayout() {
        // The content block is looked up by id on each call. If the layout has no view with that
        // id, this throws NullPointerException.
        View contentLayout = bootView.findViewById(R.id.ll);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * replace topview
     *
     * @param view
     */
    public void replaceTopView(View view) {
        // Treats child 0 of the root as the top area. Each call replaces whatever is first,
        // including a view passed in by an earlier call.
        bootView.removeViewAt(0);
        bootView.addView(view, 0);
    }

    @Override
    public void show() {
        // An exception from showing, such as when the host activity's window is already gone, is
        // printed and swallowed, so the dialog just does not appear.
        try {
            super.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Applies the cancelable setting before showing, so it holds for the whole time the dialog is
     * open.
     */
    public void showCancelable(boolean isCancelable) {
        setCancelable(isCancelable);
        show();

    }
}
