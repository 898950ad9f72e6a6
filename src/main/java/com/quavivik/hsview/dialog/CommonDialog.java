/*
 * Builds a styled alert dialog from one fixed layout. initView looks up the title, two description
 * lines, image and two buttons once, so every setter can be called right after construction,
 * before or after show. Text setters also force their view visible, while color, size and gravity
 * setters leave visibility alone. Clicks on the left button and on the root view dismiss the
 * dialog until a caller supplies its own left-button listener, and the first child of the content
 * area can be swapped for a custom view.
 */
package com.quavivik.hsview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.hsview.R;

/**
 * 轻量级的Dialog提示对话框
 * 
 */
public class CommonDialog extends Dialog implements android.view.View.OnClickListener {

    private TextView titleView = null;
    private TextView firstDescription = null;
    private TextView secondDescription = null;
    private Button leftButton = null;
    private Button rightButton = null;
    /**
     * Content area; it is given a click listener in initView so taps inside it are consumed here
     * rather than reaching bootView and dismissing the dialog.
     */
    private ViewGroup containerLayout;
    /**
     * Root view of the layout; a tap on it outside the content area dismisses the dialog through
     * onClick.
     */
    private ViewGroup bootView;
    private ImageView imageView;
    private Context context;
    private View topView;

    public CommonDialog(Context context) {
        super(context, R.style.CommonDialog);
        this.context = context;
        initView();
    }

    public void initView() {
        // An empty ColorDrawable is transparent, so it replaces the window's default background
        // and only the layout's own drawing shows.
        this.getWindow().setBackgroundDrawable(new ColorDrawable());
        setContentView(R.layout.widget_common_dialog_alert);

        bootView = findViewById(R.id.common_dialog_boot);
        containerLayout = findViewById(R.id.common_dialog_container);

        topView = findViewById(R.id.top_view);
        titleView = findViewById(R.id.title);
        firstDescription = findViewById(R.id.first_description);
        secondDescription = findViewById(R.id.second_description);
        leftButton = findViewById(R.id.left_button);
        rightButton = findViewById(R.id.right_button);
        imageView=findViewById(R.id.imageview);

        // The left button starts with this dialog as its listener, so it dismisses by default. The
        // right button gets no listener here and does nothing until setRightButton or
        // setRightButtonRes is called.
        leftButton.setOnClickListener(this);
        bootView.setOnClickListener(this);
        containerLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The container id is registered too but matches neither check, so taps on the content do
        // nothing.
        if (id == R.id.left_button || id == R.id.common_dialog_boot) {
            dismiss();
        }
    }

    public void setSecondDescription(String s) {
        secondDescription.setText(s);
        secondDescription.setVisibility(View.VISIBLE);
    }

    /**
     * Changing only the size still forces this view visible, unlike the other size setters.
     */
    public void setSecondDescriptionSize(float size) {
        secondDescription.setTextSize(size);
        secondDescription.setVisibility(View.VISIBLE);
    }

    public void setFirstDescription(CharSequence content, Drawable drablable) {
        firstDescription.setText(content);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first; the drawable must therefore be non-null.
        drablable.setBounds(0, 0, drablable.getMinimumWidth(), drablable.getMinimumHeight());
        firstDescription.setCompoundDrawables(drablable, null, null, null);
        firstDescription.setVisibility(View.VISIBLE);
    }

    public void setFirstDescriptionText(String s) {
        firstDescription.setText(s);
        firstDescription.setVisibility(View.VISIBLE);
    }

    public void setFirstDescriptionRes(int id) {
        firstDescription.setText(id);
        firstDescription.setVisibility(View.VISIBLE);
    }

    public void setFirstDescriptionRes(int id, boolean sigline) {
        firstDescription.setText(id);
        firstDescription.setVisibility(View.VISIBLE);
        firstDescription.setSingleLine(sigline);
    }

    public void setFirstDescriptionGravity(int gravity) {
        firstDescription.setGravity(gravity);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog.setTitle so the text goes into the layout's own title view instead of
        // the window title.
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setTitleSingleLine(CharSequence title, boolean sigline) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setSingleLine(sigline);
    }

    @Override
    public void setTitle(int id) {
        titleView.setText(id);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setTitleResSingleLine(int id, boolean sigline) {
        titleView.setText(id);
        titleView.setVisibility(View.VISIBLE);
        titleView.setSingleLine(sigline);
    }

    public void setTitleText(String s) {
        titleView.setText(s);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setFirstDescriptionColor(int color) {
        firstDescription.setTextColor(color);
    }

    public void setFirstDescriptionSize(float size) {
        firstDescription.setTextSize(size);
    }

    public void setTitleSize(float size) {
        titleView.setTextSize(size);
    }

    public void hideLeftButton() {
        leftButton.setVisibility(View.GONE);
    }

    public void setLeftButtonColor(int color) {
        leftButton.setTextColor(color);
    }

    public void setRightButtonColor(int color) {
        rightButton.setTextColor(color);
    }

    public void setLeftButtonSize(float size) {
        leftButton.setTextSize(size);
    }

    public void setRightButtonSize(float size) {
        rightButton.setTextSize(size);
    }

    public void hideRightButton() {
        rightButton.setVisibility(View.GONE);
    }

    public void setLeftButton(String s, android.view.View.OnClickListener onClickListener) {
        // The new listener replaces the default dismiss on this button, so it must call dismiss
        // itself if the dialog should close.
        leftButton.setText(s);
        leftButton.setOnClickListener(onClickListener);
    }

    public void setLeftButtonRes(int id, android.view.View.OnClickListener onClickListener) {
        leftButton.setText(id);
        leftButton.setOnClickListener(onClickListener);
    }

    public void setRightButton(String s, android.view.View.OnClickListener onClickListener) {
        rightButton.setText(s);
        rightButton.setOnClickListener(onClickListener);
    }

    public void setRightButtonRes(int id, android.view.View.OnClickListener onClickListener) {
        rightButton.setText(id);
        rightButton.setOnClickListener(onClickListener);
    }

    public void setLeftButtonText(String text){
        leftButton.setText(text);
    }

    public void setRightButtonBackground(int id) {
        rightButton.setBackgroundResource(id);
    }

    public void  setImageResource(int id) {
        imageView.setImageResource(id);
    }

    public void  hideImage() {
        imageView.setVisibility(View.GONE);
    }
    public void hideInnerLayout() {
        // Searches inside the content container for the child with id ll and hides only that
        // child.
        containerLayout.findViewById(R.id.ll).setVisibility(View.GONE);
    }

    /**
     * 替换内容区域为自定义的View
     *
     * @param view：自定义的视图
     */
    public void replaceContainerView(View view) {
        // Swaps only the first child: with children [content, footer] the result is [view,
        // footer]. The container must hold at least one child.
        containerLayout.removeViewAt(0);
        containerLayout.addView(view, 0);
    }

    @Override
    public void show() {
        // Any exception from super.show is printed and swallowed, so a failed show leaves the
        // dialog hidden without crashing the caller.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showWithCancelable(boolean cancelable) {
        // Cancelable is set before showing, so it decides from the start whether the back key can
        // cancel the dialog.
        setCancelable(cancelable);
        show();
    }
}
