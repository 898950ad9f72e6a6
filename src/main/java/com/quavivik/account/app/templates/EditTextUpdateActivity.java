/*
 * Provides a reusable edit screen for a username, nickname or email. start() packs a title, the
 * current text and the type name into the intent. onCreate reads them back and wires the OK button
 * to a click handler that EditTextUpdateClickImplFactory picks for that type. The OK button is
 * enabled only while the typed text differs from the original. The handlers read the input through
 * getEditText and report success with setResult before finishing.
 */
package com.quavivik.account.app.templates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.quavivik.account.AccountTheme;
import com.quavivik.account.R;
import com.quavivik.account.app.BaseActivity;
import com.quavivik.hsview.edittext.ClearEditText;

/**
 * 用来进行用户的用户名，昵称，邮箱等更新操作
 */
public class EditTextUpdateActivity extends BaseActivity
{
    public static final String EXTRA_ACTIVITY_TITLE = "extra_templates_activity_title";

    public static final String EXTRA_EDIT_TEXT = "extra_templates_edit_text";

    public static final String EXTRA_EDIT_TYPE = "exta_template_edit_type";

    public static final String EXTRA_EDIT_HINT = "";

    private ClearEditText mEditText;

    private Button mModifyOKButton;

    private String mOriginalText;

    private String mOriginalType;

    private String mTitle;

    public enum EditTextUpdateType
    {
        USERNAME, NICKNAME, EMAIL
    }

    /**
     * Null or empty title and text become empty strings, so onCreate reads non-null values for
     * them. The type is stored by name() and must not be null, since name() is called on it.
     */
    public static void start(Activity context, String title, String text, int requestCode,
            EditTextUpdateType type)
    {
        Intent intent = new Intent(context, EditTextUpdateActivity.class);
        intent.putExtra(EXTRA_ACTIVITY_TITLE, TextUtils.isEmpty(title) ? "" : title);
        intent.putExtra(EXTRA_EDIT_TEXT, TextUtils.isEmpty(text) ? "" : text);
        intent.putExtra(EXTRA_EDIT_TYPE, type.name());
        context.startActivityForResult(intent, requestCode);
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        // 先从启动Intent中读取参数
        onNewIntent(getIntent());
        // The extras are read before super.onCreate, so mTitle, mOriginalText and mOriginalType
        // are set before anything after it runs. The code below uses mModifyOKButton and
        // mEditText, which are only assigned in onInitView, so that hook must have run by this
        // point.
        super.onCreate(savedInstanceState);
        setTitle(mTitle);

        mModifyOKButton.setOnClickListener(EditTextUpdateClickImplFactory
                .createViewListener(this,
                        EditTextUpdateType.valueOf(mOriginalType)));

        mEditText.addTextChangedListener(new SelfTextWatch(mModifyOKButton,
                mOriginalText));
        // The text is set after the watcher is added, so the watcher sees the original text and
        // leaves the button disabled. For original "tom", the new text equals it and
        // setEnabled(false) runs.
        mEditText.setText(mOriginalText);
        switch (EditTextUpdateType.valueOf(mOriginalType)){
            // EMAIL sets no hint and keeps whatever hint the layout gives.
            case EMAIL:
                break;
            case NICKNAME:
                mEditText.setHint(R.string.edit_nickname_hint);
                break;
            case USERNAME:
                mEditText.setHint(R.string.edit_username_hint);
                break;
            default:
                mEditText.setHint(EXTRA_EDIT_HINT);
                break;
        }
    }

    @Override protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent. A null intent leaves the
        // fields as they were.
        setIntent(intent);
        if (intent != null)
        {
            mTitle = intent.getStringExtra(EXTRA_ACTIVITY_TITLE);
            mOriginalText = intent.getStringExtra(EXTRA_EDIT_TEXT);
            mOriginalType = intent.getStringExtra(EXTRA_EDIT_TYPE);
        }
    }

    @Override protected int onLoadContentViewResId()
    {
        return R.layout.activity_modify_username;
    }

    @Override protected void onApplyTheme()
    {
        super.onApplyTheme();
        mEditText.setTextColor(AccountTheme.mainNormalColor);
        mEditText.setHintTextColor(AccountTheme.mainThinColor);
        mModifyOKButton.setBackgroundResource(AccountTheme.buttonBgId);
    }

    @Override protected void onInitView()
    {
        mEditText = (ClearEditText) findViewById(R.id.user_name_edit);
        mModifyOKButton = (Button) findViewById(R.id.button_ok);
    }

    /**
     * Enables a view only while the text differs from a fixed original. For each edit,
     * onTextChanged runs after beforeTextChanged, so its result is the one that stands. With
     * original "tom", typing "tomx" enables the view, and deleting back to "tom" disables it.
     */
    static class SelfTextWatch implements TextWatcher
    {

        private View mTextWatcher;

        private String originalText;

        public SelfTextWatch(View setEditStatusEnableText, String originalText)
        {
            super();
            this.mTextWatcher = setEditStatusEnableText;
            this.originalText = originalText;
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            mTextWatcher.setEnabled(!TextUtils.equals(s.toString(), originalText));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            mTextWatcher.setEnabled(!TextUtils.isEmpty(s) && !TextUtils.equals(s.toString(),
                    originalText));
        }

        @Override public void afterTextChanged(Editable s)
        {
        }

    }

    /**
     * Lets the click handlers read, check and refocus the input field.
     */
    public ClearEditText getEditText()
    {
        return mEditText;
    }
}
