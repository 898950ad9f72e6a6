/*
 * Builds a dialog that renders an HTML string in a WebView, under an optional title and divider,
 * above either a cancel/confirm button pair or a single close icon. Callers fill a Builder with
 * text configs, a template style and a listener, then create() passes the Builder to the
 * constructor, which inflates the layout and applies every setting once in init(). The dialog
 * keeps the Builder, and its click handlers read the listener from it at each click. A text
 * setting of -1 or empty text keeps the layout's default. Clicks go to the Builder's
 * OnDialogListener when one is set; otherwise they just dismiss.
 */
package com.quavivik.ralnotor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CCWebViewAlertDialog extends Dialog {

    //文本标题
    private TextView webTitleView;

    //webview内容
    private WebView contentWebView;

    /**
     * Divider under the title, shown only when Builder.showTitleLine is set.
     */
    private View titleLineView;

    private Button sureButton;

    private Button cancelButton;

    /**
     * Card container whose margins setDialogMargin sets from the screen size.
     */
    private RelativeLayout dialogContentView;

    private View bottomLine;

    /**
     * Holds both buttons. In confirm mode it is hidden together with bottomLine, and ivClose takes
     * their place.
     */
    private View sureCancelView;

    private ImageView ivClose;

    //配置信息
    private Builder builder;

    /**
     * Keeps the builder so the click handlers can read its listener later, then builds the whole
     * view at once.
     */
    public CCWebViewAlertDialog(Context context, Builder builder) {
        super(context, R.style.cc_dialog_full_theme);
        this.builder = builder;

        init(context);
    }

    private void init(Context context) {
        // Back presses and outside taps cannot close the dialog, so it ends only through a click
        // handler or a caller's dismiss().
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Must come before setContentView at the end of init(); Android rejects window features
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent and attached only by setContentView, once every view below is
        // configured.
        View view = LayoutInflater.from(context).inflate(R.layout.cc_dialog_webview_alert, null);

        webTitleView = (TextView) view.findViewById(R.id.webtitleTextView);
        sureButton = (Button) view.findViewById(R.id.sureButton);
        cancelButton = (Button) view.findViewById(R.id.cancelButton);
        titleLineView = view.findViewById(R.id.title_line);
        contentWebView = (WebView) view.findViewById(R.id.policy_webview);
        dialogContentView = (RelativeLayout) view.findViewById(R.id.view_dialog_content);
        bottomLine = view.findViewById(R.id.view_bottom_line);
        sureCancelView = view.findViewById(R.id.view_cancel_sure);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        //设置模板样式
        showOrHideView();
        //设置对话框边距
        setDialogMargin(context);
        //配置标题文本
        configTextView(context, webTitleView, builder.titleTextConfig);
        //配置内容文本
        configWebView(contentWebView, builder.contentTextConfig);
        //配置标题分割线
        if (builder.showTitleLine) {
            titleLineView.setVisibility(View.VISIBLE);
            // titleLineColor is a color resource id that is resolved here, not an ARGB value.
            titleLineView.setBackgroundColor(context.getResources().getColor(builder.titleLineColor));
            // -1 keeps the layout's side margins. Any other value is in pixels and replaces the
            // left and right margins, leaving top and bottom unchanged.
            if (builder.titleLineMargin != -1) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleLineView.getLayoutParams();
                lp.setMargins(builder.titleLineMargin, lp.topMargin, builder.titleLineMargin, lp.bottomMargin);
            }
        } else {
            titleLineView.setVisibility(View.GONE);
        }
        //配置确定按钮
        if (builder.sureTextConfig != null) {
            // Empty or null text falls back to the cc_dialog_sure string, so a blank setting still
            // shows the default label.
            if (!TextUtils.isEmpty(builder.sureTextConfig.text)) {
                sureButton.setText(builder.sureTextConfig.text);
            } else {
                sureButton.setText(R.string.cc_dialog_sure);
            }
            // Sizes are in pixels (COMPLEX_UNIT_PX), not sp; for example, 42f gives a 42 px text
            // size on any density.
            if (builder.sureTextConfig.textSize != -1) {
                sureButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.sureTextConfig.textSize);
            }
            // textColor holds a color resource id, resolved here; -1 keeps the layout color.
            if (builder.sureTextConfig.textColor != -1) {
                sureButton.setTextColor(context.getResources().getColor(builder.sureTextConfig.textColor));
            }
        }
        //配置取消按钮
        if (builder.cancelTextConfig != null) {
            // Same rules as the confirm button, falling back to the cc_dialog_cancel string.
            if (!TextUtils.isEmpty(builder.cancelTextConfig.text)) {
                cancelButton.setText(builder.cancelTextConfig.text);
            } else {
                cancelButton.setText(R.string.cc_dialog_cancel);
            }
            if (builder.cancelTextConfig.textSize != -1) {
                cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.cancelTextConfig.textSize);
            }
            if (builder.cancelTextConfig.textColor != -1) {
                cancelButton.setTextColor(context.getResources().getColor(builder.cancelTextConfig.textColor));
            }
        }
        //配置按钮的点击事件
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.dialogListener != null) {
                    builder.dialogListener.onPositive(CCWebViewAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        // Reports onNegative, with the same dismiss rule as the confirm button.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.dialogListener != null) {
                    builder.dialogListener.onNegative(CCWebViewAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        // The close icon, shown only in confirm mode, reports onPositive, the same callback as the
        // confirm button.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.dialogListener != null) {
                    builder.dialogListener.onPositive(CCWebViewAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });

        setContentView(view);

    }

    /**
     * Places the content card 12dp from each side and 7% of the screen height from the top, with
     * no bottom margin. For example, on a 2000 px tall screen at density 3.0 that gives 140 px at
     * the top and 36 px at the sides. If the window manager or display is unavailable, the
     * layout's margins stay.
     */
    private void setDialogMargin(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display defaultDisplay = wm.getDefaultDisplay();
            if (defaultDisplay != null) {
                defaultDisplay.getMetrics(metrics);
                int topAndBottom = (int) (metrics.heightPixels * 0.07);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dialogContentView.getLayoutParams();
                params.setMargins(dip2px(context, 12.0f), topAndBottom, dip2px(context, 12.0f), 0);
                dialogContentView.setLayoutParams(params);
            }
        }
    }

    /**
     * Switches between the two templates. Alert shows the button row and its top line; confirm
     * hides them and shows the close icon. Any other modeStyle value changes nothing and leaves
     * the layout's own visibility.
     */
    private void showOrHideView() {
        if (builder.modeStyle == Builder.MODE_STYLE_WEBVIEW_ALERT) {
            webTitleView.setVisibility(View.VISIBLE);
            contentWebView.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
            bottomLine.setVisibility(View.VISIBLE);
            sureCancelView.setVisibility(View.VISIBLE);
        } else if (builder.modeStyle == Builder.MODE_STYLE_WEBVIEW_CONFIRM) {
            webTitleView.setVisibility(View.VISIBLE);
            contentWebView.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.GONE);
            sureCancelView.setVisibility(View.GONE);
        }
    }

    /**
     * 配置TextView文本
     *
     * @param context
     * @param textView
     * @param config
     */
    private void configTextView(Context context, TextView textView, DialogTextConfig config) {
        // A title with empty text is hidden entirely rather than shown blank. Size and color
        // follow the same -1 rules as the buttons.
        if (!TextUtils.isEmpty(config.text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(config.text);
            if (config.textSize != -1) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize);
            }
            if (config.textColor != -1) {
                textView.setTextColor(context.getResources().getColor(config.textColor));
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 配置WebView文本
     *
     * @param webView
     * @param config
     */
    private void configWebView(WebView webView, DialogTextConfig config) {
        // Renders config.text as HTML with a null base URL. Empty or null content leaves the
        // WebView blank. Any exception is printed and swallowed, so the rest of the dialog still
        // gets built.
        try {
            if (config != null && !TextUtils.isEmpty(config.text)) {
                webView.loadDataWithBaseURL(null, config.text.toString(),
                        "text/html", "utf-8", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts dp to pixels, rounding by adding 0.5 before truncating. For example, 12dp at
     * density 2.75 gives 33.0 + 0.5 = 33.5, which truncates to 33.
     */
    public static int dip2px(Context context, float f) {
        return (int) ((context.getResources().getDisplayMetrics().density * f) + 0.5f);
    }

    /**
     * Collects settings in package-private fields that the dialog reads directly. Every setter
     * returns this for chaining. Each dialog from create() keeps a reference to this same Builder.
     */
    public static class Builder {

        /**
         * Alert template: title, web content and the cancel/confirm buttons.
         */
        public static final int MODE_STYLE_WEBVIEW_ALERT = 1;
        /**
         * Confirm template: title and web content, with a close icon instead of buttons.
         */
        public static final int MODE_STYLE_WEBVIEW_CONFIRM = 2;

        //标题文本配置
        DialogTextConfig titleTextConfig = new DialogTextConfig();

        //内容文本配置
        DialogTextConfig contentTextConfig = new DialogTextConfig();

        //确定按钮文本配置
        DialogTextConfig sureTextConfig = new DialogTextConfig();

        //取消按钮文本配置
        DialogTextConfig cancelTextConfig = new DialogTextConfig();

        //是否显示标题分割线
        boolean showTitleLine = false;

        //标题下面分割线距离左右边距
        int titleLineMargin = -1;

        //标题下面分割线颜色
        int titleLineColor = R.color.cc_dialog_simple_line_color;

        //模板样式
        int modeStyle = MODE_STYLE_WEBVIEW_ALERT;

        //对话框对应的监听器
        OnDialogListener dialogListener;

        public Builder() {
        }

        public Builder setTitle(CharSequence text) {
            this.titleTextConfig.text = text;
            return this;
        }

        /**
         * Pixels; -1 keeps the layout default.
         */
        public Builder setTitleTextSize(float textSize) {
            this.titleTextConfig.textSize = textSize;
            return this;
        }

        /**
         * Takes a color resource id, not an ARGB value; -1 keeps the layout color.
         */
        public Builder setTitleTextColor(int textColor) {
            this.titleTextConfig.textColor = textColor;
            return this;
        }

        /**
         * Treated as an HTML string and loaded into the WebView.
         */
        public Builder setContent(CharSequence text) {
            this.contentTextConfig.text = text;
            return this;
        }

        public Builder setContentTextSize(float textSize) {
            this.contentTextConfig.textSize = textSize;
            return this;
        }

        public Builder setContentTextColor(int textColor) {
            this.contentTextConfig.textColor = textColor;
            return this;
        }

        public Builder setSureText(CharSequence text) {
            this.sureTextConfig.text = text;
            return this;
        }

        public Builder setSureTextSize(float textSize) {
            this.sureTextConfig.textSize = textSize;
            return this;
        }

        public Builder setSureTextColor(int textColor) {
            this.sureTextConfig.textColor = textColor;
            return this;
        }

        public Builder setCancelText(CharSequence text) {
            this.cancelTextConfig.text = text;
            return this;
        }

        public Builder setCancelTextSize(float textSize) {
            this.cancelTextConfig.textSize = textSize;
            return this;
        }

        public Builder setCancelTextColor(int textColor) {
            this.cancelTextConfig.textColor = textColor;
            return this;
        }

        /**
         * Once a listener is set, clicks no longer dismiss the dialog by themselves.
         */
        public Builder setDialogListener(OnDialogListener dialogListener) {
            this.dialogListener = dialogListener;
            return this;
        }

        public Builder setShowTitleLine(boolean isShow) {
            this.showTitleLine = isShow;
            return this;
        }

        /**
         * Pixels applied to both sides of the divider; used only when setShowTitleLine(true).
         */
        public Builder setTitleLineMargin(int titleLineMargin) {
            this.titleLineMargin = titleLineMargin;
            return this;
        }

        public Builder setTitleLineColor(int titleLineColor) {
            this.titleLineColor = titleLineColor;
            return this;
        }

        /**
         * 设置对话框模板样式
         * @param modeStyle
         * @return
         */
        public Builder setModeStyle(int modeStyle) {
            this.modeStyle = modeStyle;
            return this;
        }

        /**
         * Builds the dialog but does not show it; the caller must call show().
         */
        public CCWebViewAlertDialog create(Context context) {
            return new CCWebViewAlertDialog(context, this);
        }

    }


    /**
     * Both callbacks receive the dialog so the handler can dismiss it. The close icon also calls
     * onPositive.
     */
    public interface OnDialogListener {
        void onPositive(DialogInterface dialog);

        void onNegative(DialogInterface dialog);
    }
}
