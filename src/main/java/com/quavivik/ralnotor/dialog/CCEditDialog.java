/*
 * Shows a no-title dialog with an optional title and message, one text input and sure/cancel
 * buttons, all set up from a Builder in the constructor. Order inside init matters. The input
 * filter and input type are applied first, then a watcher that toggles a clear icon, then the
 * initial content. That way the preset text passes through the filter and the icon matches it. The
 * sure button passes the trimmed input to the listener, and show() can raise the soft keyboard on
 * the input after a short delay.
 */
package com.quavivik.ralnotor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class CCEditDialog extends Dialog {
    /**
     * Kept because show() reads autoSoftInput from it and the click handlers read the listener at
     * click time.
     */
    private Builder             builder;

    private TextView            titleTextView;
    private TextView            messageTextView;
    private EditText            contentEditText;
    private ImageView           cancelImageView;
    private Button              cancelButton;
    private Button              sureButton;

    public CCEditDialog(Context context, Builder builder) {
        super(context, R.style.cc_dialog_theme);
        this.builder = builder;
        init(context);
    }

    /**
     * The keyboard request is made after super.show(), so the dialog is already showing when the
     * delayed focus request runs.
     */
    @Override
    public void show() {
        super.show();
        if (builder.autoSoftInput) {
            showKeyboard(contentEditText);
        }
    }

    /**
     * Adds to the internal watcher that toggles the clear icon rather than replacing it. It can be
     * called before or after show().
     */
    public void addTextWatcher(TextWatcher textWatcher) {
        this.contentEditText.addTextChangedListener(textWatcher);
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(false);// 触摸消失
        setCancelable(false);//物理键消失
        // Must precede the setContentView call at the end of init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View layout = LayoutInflater.from(context).inflate(R.layout.cc_dialog_edit, null);
        titleTextView = (TextView) layout.findViewById(R.id.titleTextView);
        messageTextView = (TextView) layout.findViewById(R.id.messageTextView);
        contentEditText = (EditText) layout.findViewById(R.id.contentEditText);
        cancelImageView = (ImageView) layout.findViewById(R.id.cancelImageView);
        sureButton = (Button) layout.findViewById(R.id.sureButton);
        cancelButton = (Button) layout.findViewById(R.id.cancelButton);

        // Only the message handles link taps. The transparent highlight hides the colour drawn
        // behind a pressed link.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        messageTextView.setHighlightColor(Color.TRANSPARENT);

        configTextView(context, titleTextView, builder.titleTextConfig);
        configTextView(context, messageTextView, builder.messageTextConfig);
        // Buttons always stay visible. Empty text falls back to the default string, and a size or
        // colour of -1 keeps the layout's value. Sizes are pixels, so setCancelTextSize(40f) means
        // 40 px.
        if (builder.sureTextConfig != null) {
            if (!TextUtils.isEmpty(builder.sureTextConfig.text)) {
                sureButton.setText(builder.sureTextConfig.text);
            } else {
                sureButton.setText(R.string.cc_dialog_sure);
            }
            if (builder.sureTextConfig.textSize != -1) {
                sureButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.sureTextConfig.textSize);
            }
            if (builder.sureTextConfig.textColor != -1) {
                sureButton.setTextColor(context.getResources().getColor(builder.sureTextConfig.textColor));
            }
        }
        if (builder.cancelTextConfig != null) {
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

        // The clear icon starts hidden, and the watcher below shows it once the input has text.
        // Tapping it empties the input, which fires the watcher and hides the icon again.
        cancelImageView.setVisibility(View.GONE);
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditText.setText("");
            }
        });

        // setFilters replaces every filter on the input with this single one, including any filter
        // the layout set.
        if (builder.inputFilter != null) {
            contentEditText.setFilters(new InputFilter[]{builder.inputFilter});
        }
        // -1 keeps the input type defined in the layout.
        if (builder.inputType != -1) {
            contentEditText.setInputType(builder.inputType);
        }

        // Registered before the initial content is set, so prefilled text already makes the clear
        // icon visible.
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    cancelImageView.setVisibility(View.GONE);
                } else {
                    cancelImageView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The hint is applied only when no content text is given. Size and colour apply in both
        // cases.
        if (builder.contentTextConfig != null) {
            if (!TextUtils.isEmpty(builder.contentTextConfig.text)) {
                contentEditText.setText(builder.contentTextConfig.text);
                // the input filter may have shortened the text
                contentEditText.setSelection(contentEditText.getText().length());
            } else if (!TextUtils.isEmpty(builder.hint)) {
                contentEditText.setHint(builder.hint);
            }
            if (builder.contentTextConfig.textSize != -1) {
                contentEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.contentTextConfig.textSize);
            }
            if (builder.contentTextConfig.textColor != -1) {
                contentEditText.setTextColor(context.getResources().getColor(builder.contentTextConfig.textColor));
            }
        }

        // 设置监听
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.dialogListener != null) {
                    builder.dialogListener.onPositive(CCEditDialog.this,contentEditText.getText().toString().trim());
                } else {
                    dismiss();
                }
            }
        });

        // Same rule as the sure button. The typed text is not passed to onNegative.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.dialogListener != null) {
                    builder.dialogListener.onNegative(CCEditDialog.this);
                } else {
                    dismiss();
                }
            }
        });

        setContentView(layout);
    }

    /**
     * Null or empty text hides the view and skips its size and colour.
     */
    private void configTextView(Context context, TextView textView, DialogTextConfig config) {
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
     * Runs 100 ms later from the view's message queue: it requests focus, then asks the input
     * method manager to show the keyboard with no flags. It is only called when autoSoftInput is
     * true.
     */
    private void showKeyboard(final View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(view, 0);
            }
        }, 100);
    }

    /**
     * onPositive receives the trimmed input text, and both callbacks receive the dialog so the
     * receiver can dismiss it.
     */
    public interface OnDialogListener {
        void onPositive(DialogInterface dialog,String content);
        void onNegative(DialogInterface dialog);
    }

    public static class Builder {
        DialogTextConfig            titleTextConfig     = new DialogTextConfig();
        DialogTextConfig            messageTextConfig   = new DialogTextConfig();
        DialogTextConfig            contentTextConfig   = new DialogTextConfig();
        DialogTextConfig            sureTextConfig      = new DialogTextConfig();
        DialogTextConfig            cancelTextConfig    = new DialogTextConfig();
        InputFilter                 inputFilter;
        /**
         * -1 means the layout's input type is kept.
         */
        int                         inputType           = -1;
        /**
         * Defaults to true, so show() raises the keyboard unless this is turned off.
         */
        boolean                     autoSoftInput       = true;
        /**
         * Shown only when no content text is set.
         */
        String hint;
        OnDialogListener            dialogListener;

        public Builder setTitle(CharSequence message) {
            titleTextConfig.text = message;
            return this;
        }

        /**
         * Stored as a pixel size, like the other size setters.
         */
        public Builder setTitleTextSize(int textSize) {
            titleTextConfig.textSize = textSize;
            return this;
        }

        /**
         * Expects a colour resource id, because the dialog resolves it through
         * getResources().getColor.
         */
        public Builder setTitleTextColor(int colorRes) {
            titleTextConfig.textColor = colorRes;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            messageTextConfig.text = message;
            return this;
        }

        public Builder setMessageTextSize(float textSize) {
            messageTextConfig.textSize = textSize;
            return this;
        }

        public Builder setMessageTextColor(int colorRes) {
            messageTextConfig.textColor = colorRes;
            return this;
        }

        public Builder setContent(CharSequence message) {
            contentTextConfig.text = message;
            return this;
        }

        public Builder setContentTextSize(float textSize) {
            contentTextConfig.textSize = textSize;
            return this;
        }

        public Builder setContentTextColor(int colorRes) {
            contentTextConfig.textColor = colorRes;
            return this;
        }

        public Builder setSureText(CharSequence text) {
            sureTextConfig.text = text;
            return this;
        }

        public Builder setSureTextSize(float textSize) {
            sureTextConfig.textSize = textSize;
            return this;
        }

        public Builder setSureTextColor(int colorRes) {
            sureTextConfig.textColor = colorRes;
            return this;
        }

        public Builder setCancelText(CharSequence text) {
            cancelTextConfig.text = text;
            return this;
        }

        public Builder setCancelTextSize(float textSize) {
            cancelTextConfig.textSize = textSize;
            return this;
        }

        public Builder setCancelTextColor(int colorRes) {
            cancelTextConfig.textColor = colorRes;
            return this;
        }

        /**
         * Ignored when setContent supplies non-empty text.
         */
        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * Only one filter is kept, so a second call replaces the first.
         */
        public Builder setInputFilter(InputFilter inputFilter) {
            this.inputFilter = inputFilter;
            return this;
        }

        public Builder setInputType(int type) {
            this.inputType = type;
            return this;
        }

        public Builder setDialogListener(OnDialogListener listener) {
            this.dialogListener = listener;
            return this;
        }

        public Builder setAutoSoftInput(boolean autoSoftInput) {
            this.autoSoftInput = autoSoftInput;
            return this;
        }

        /**
         * Each call builds a new dialog that keeps a reference to this builder and its config
         * objects.
         */
        public CCEditDialog create(Context context) {
            return new CCEditDialog(context, this);
        }
    }
}
