/*
 * Manages @-mentions in a message EditText. The owner forwards text-change callbacks to
 * beforeTextChanged and onTextChanged. A single typed "@" with no ASCII letter or digit before it
 * asks the listener to open a picker. The chosen AtElement is then inserted as "@name " and
 * covered by an HJAtSpan. An edit inside a mention strips its span, leaving plain text. Delete
 * pressed right after a mention's trailing space removes the whole mention; mAtStart and
 * mDeleteAtStringFromEditContent carry that step from onKey into the following text callbacks.
 * parseMessageStringToRichText splits the text into text and at elements and sets the message
 * type.
 */
package com.quavivik.ralnotor.module.message.vo;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.quavivik.ralnotor.business.message.vo.AtElement;
import com.quavivik.ralnotor.business.message.vo.HJAtSpan;
import com.quavivik.ralnotor.business.message.vo.RichText;
import com.quavivik.ralnotor.business.message.vo.TextElement;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.widget.SendMsgViewV2;

import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Pattern;

public class AtProcessor implements View.OnKeyListener {
    private static final String TAG = "AtProcessor";
    /**
     * When the "@" offset is below this value, the check that the "@" directly follows an image
     * span is skipped.
     */
    private static final int EMO_SIZE = 6;
    public static final String FLAG_AT = "@";
    public static final String FLAG_SPACE = " ";
    /**
     * Only ASCII letters and digits match, so a space, punctuation or CJK character before "@"
     * does not block the picker.
     */
    private static final String REGEX_PATTERN = "^[A-Za-z0-9]+$";
    private int mGroupId;

    // 1: 文本消息, 12: 含@的消息
    private int mCurrMessageType = 1;
    /**
     * Set when delete is pressed right after a mention. onKey deletes from this offset up to the
     * cursor. Reset to 0 after each parse.
     */
    private int mAtStart; // save the start pos of new at
    /**
     * Set by onKey just before it deletes a whole mention. beforeTextChanged skips its in-mention
     * check while the flag is set, and then clears it.
     */
    private boolean mDeleteAtStringFromEditContent;
    private SendMsgViewV2.OnAtListener mOnAtListener;
    private EditText mEditText;

    public int getCurrMessageType() {
        return mCurrMessageType;
    }

    public AtProcessor(EditText editText) {
        mEditText = editText;
        // setOnKeyListener keeps a single listener, so this replaces any key listener already set
        // on the EditText.
        mEditText.setOnKeyListener(this);
    }

    public void setOnAtListener(SendMsgViewV2.OnAtListener listener) {
        mOnAtListener = listener;
    }

    public void beforeTextChanged(CharSequence s, int start, int count) {
        if (!mDeleteAtStringFromEditContent) {
            // A change that starts at the very end of the text is an append and cannot fall inside
            // a mention, so the check runs only for edits in the middle.
            if (s != null && s.length() != start) {
                processEditCursorInAt(s, start, count);
            }
        }
        mDeleteAtStringFromEditContent = false;
    }

    public void onTextChanged(CharSequence s, int start, int count) {
        // Only one inserted character counts, and the listener must grant permission. The
        // substring taken at start is exactly that new character.
        if (count == 1 && !mDeleteAtStringFromEditContent) {
            if (mOnAtListener != null && mOnAtListener.onAuthority()) {
                if (s != null && FLAG_AT.equals(s.toString().substring(start, start + count))) {
                    if (!isLetterOrDigitBeforeAtIndex(s, start)) {
                        if (mOnAtListener != null) {
                            //在@前面没有数字和字母的情况下，为用户弹出选择列表
                            mOnAtListener.onAt();
                        }
                    }
                }
            }
        }
    }

    private boolean isEditTextInitialized() {
        if (mEditText == null || mEditText.getText() == null) {
            LogUtils.e(TAG, "mEditText must be initialize");
            return false;
        }
        return true;
    }

    private String getUser(AtElement element) {
        return LogicVoConvertUtils.getUserShowName(element.getUserId(), element.getUserName(), element.getNickName(), "", element.getgNickName());
    }

    public void addAtToEditText(AtElement atElement, int inputType) {
        // 在@表情选择弹框选择@后面的字符串
        if (inputType == 1) {
            addAtToEditText(atElement);
        }
        // 在输入框输入的@后面字符串
        else if (inputType == 2) {
            addAtToEditTextInput(atElement);
        }
    }

    private void addAtToEditText(AtElement element) {
        if (!isEditTextInitialized()) {
            return;
        }
        String user = getUser(element);
        user = FLAG_AT + user + " ";// only add one space.
        // i is the cursor. The typed "@" sits just before it, so at least one character is
        // required.
        int i = mEditText.getSelectionStart();
        if (i < 1) {
            LogUtils.e(TAG, "mEditText.getSelectionStart() is wrong");
            return;
        }
        SpannableString span = new SpannableString(user);
        HJAtSpan hSpan = new HJAtSpan(element, user, Color.BLACK);
        span.setSpan(hSpan, 0, user.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable editable = mEditText.getText();
        // The "@" the user typed is replaced by the whole mention. For example, "hi @" with the
        // cursor at 4 becomes "hi @name " once range 3..4 is replaced.
        editable.replace(i - 1, i, span);
    }

    /**
     * 在输入框输入@后面字符串
     *
     * @param element
     */
    private void addAtToEditTextInput(AtElement element) {
        if (!isEditTextInitialized()) {
            return;
        }
        int i = mEditText.getSelectionStart();
        String user = FLAG_AT + getUser(element) + " ";// only add one space.
        SpannableString span = new SpannableString(user);
        HJAtSpan hSpan = new HJAtSpan(element, user, Color.BLACK);
        span.setSpan(hSpan, 0, user.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable editable = mEditText.getText();
        // Nothing is removed here; the mention is inserted at the cursor as a new string.
        editable.replace(i, i, span);
    }

    private boolean isLetterOrDigit(CharSequence s, int start) {
        Pattern pattern = Pattern.compile(REGEX_PATTERN);
        // Only the single character just before start is tested.
        return pattern.matcher(s.subSequence(start - 1, start)).matches();
    }

    private boolean isLetterOrDigitBeforeAtIndex(CharSequence s, int start) {
        if (s == null || start < 1) {
            return false;
        }
        // Above the threshold, an "@" that directly follows an image span is treated as not
        // preceded by a letter or digit, so the picker still opens.
        if (start < EMO_SIZE) {
            return isLetterOrDigit(s, start);
        } else {
            if (isJustFollowEmoJi(start)) {
                return false;
            }
        }
        return isLetterOrDigit(s, start);
    }

    /**
     * 判断紧跟着的是否是一个表情符号
     *
     * @param start
     * @return
     */
    private boolean isJustFollowEmoJi(int start) {
        if (!isEditTextInitialized()) {
            return false;
        }
        Editable text = mEditText.getText();
        // Only the last image span returned is compared. The "@" counts as following an emoji when
        // that span ends exactly at start.
        ImageSpan[] spans = text.getSpans(0, start, ImageSpan.class);
        if (spans != null && spans.length > 0) {
            int index = text.getSpanEnd(spans[spans.length - 1]);
            if (index == start) {
                return true;
            }
        }
        return false;
    }

    private HJAtSpan[] getAtSpans(int start, int end) {
        if (!isEditTextInitialized()) {
            return null;
        }
        final Editable text = mEditText.getText();
        HJAtSpan[] spans = text.getSpans(start, end, HJAtSpan.class);
        // getSpans gives the spans in the order they were added, which differs from text order
        // once a mention is inserted before an earlier one.
        Arrays.sort(spans, new Comparator<HJAtSpan>() {
            @Override
            public int compare(HJAtSpan a, HJAtSpan b) {
                // Subtraction is safe because span offsets are never negative. The result lists
                // mentions from left to right.
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        return spans;
    }

    private HJAtSpan[] getAtSpans() {
        if (!isEditTextInitialized()) {
            return null;
        }
        return getAtSpans(0, mEditText.getText().length());
    }

    /**
     * 当光标位于一个span中间时，把那个span移除
     *
     * @param editCursor
     */
    private void removeAtFromEditTextWhenCursorInAt(int editCursor) {
        if (!isEditTextInitialized()) {
            return;
        }
        Editable text = mEditText.getText();
        HJAtSpan[] spans = getAtSpans(0, editCursor);
        if (spans == null || spans.length == 0) {
            return;
        }
        // After sorting, this is the mention that starts last before the cursor. Only a cursor
        // strictly inside it strips the span, leaving the text as plain characters. For "@bob " at
        // 0..5, a cursor at 2 strips it, but one at 0 or 5 does not.
        HJAtSpan span = spans[spans.length - 1];
        int spanStart = text.getSpanStart(span);
        int spanEnd = text.getSpanEnd(span);
        if (editCursor > spanStart && editCursor < spanEnd) {
            mEditText.getText().removeSpan(span);
        }
    }

    /**
     * 当光标紧跟着一个span的尾部时，把这个span移除
     *
     * @param editCursor
     */
    private boolean removeAtFromEditTextWhenCursorJustFollowAt(int editCursor) {
        if (!isEditTextInitialized()) {
            return false;
        }
        Editable text = mEditText.getText();
        HJAtSpan[] spans = getAtSpans(0, editCursor);
        if (spans == null || spans.length == 0) {
            return false;
        }
        HJAtSpan span = spans[spans.length - 1];
        int spanEnd = text.getSpanEnd(span);
        // The cursor sits right at the mention's end. Its start is saved for onKey and the span is
        // dropped, so the text that remains can be deleted as one range.
        if (editCursor == spanEnd) {
            mAtStart = text.getSpanStart(span);
            mEditText.getText().removeSpan(span);
            return true;
        }
        return false;
    }

    /**
     * 判断编辑光标是否在一个AT中
     */
    private void processEditCursorInAt(CharSequence s, int start, int count) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        String str = s.toString();
        // Requiring an "@" before the cursor and a space after it is a cheap string check that
        // runs before the span lookup.
        if (str.length() < 2 || start >= str.length()) {
            return;
        }
        String beforeStr = str.substring(0, start);
        String afterStr = str.substring(start, str.length());
        if (beforeStr.contains(FLAG_AT) && afterStr.contains(FLAG_SPACE)) {
            removeAtFromEditTextWhenCursorInAt(start);
        }
    }

    /**
     * 编辑光标紧跟着At
     */
    private boolean isEditCursorJustFollowAt() {
        if (!isEditTextInitialized()) {
            return false;
        }
        int editCursorPosition = mEditText.getSelectionStart();
        String s = mEditText.getText().toString();
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        // The character just before the cursor must be a space, and a mention needs at least "@"
        // plus that space, so offsets 0 and 1 are ruled out.
        if (editCursorPosition < 2) {
            return false;
        }
        String beforeStr = s.substring(0, editCursorPosition);
        String curStr = s.substring(editCursorPosition - 1, editCursorPosition);
        if (beforeStr.contains(FLAG_AT) && FLAG_SPACE.equals(curStr)) {
            return removeAtFromEditTextWhenCursorJustFollowAt(editCursorPosition);
        }
        return false;
    }

    public RichText parseMessageStringToRichText() {
        if (!isEditTextInitialized()) {
            return null;
        }
        RichText richText = new RichText();
        int index = 0;
        Editable editable = mEditText.getText();
        String text = editable.toString();
        HJAtSpan[] spans = getAtSpans();

        // With no mentions, the whole text becomes one TextElement, even when it is empty.
        if (spans == null || spans.length == 0) {
            richText.addElement(new TextElement(text));
            mCurrMessageType = 1;
        } else {
            int spanLength, start;
            mCurrMessageType = 12;
            AtElement atElement = null;
            for (HJAtSpan span : spans) {
                // index moves forward by the span's content length, and a start of -1 marks a
                // detached span, which is skipped. For "hi @bob there" with "@bob " at 3..8, this
                // produces "hi ", then the at element, then "there" from index 8.
                spanLength = span.getContent().length();
                start = editable.getSpanStart(span);
                if (start != -1) {
                    if (start > index) {
                        richText.addElement(new TextElement(text.substring(index, start)));
                        index = start;
                    }
                    atElement = span.getAtElement();
                    richText.addElement(atElement);
                    index += spanLength;
                }
            }
            if (index < text.length()) {
                richText.addElement(new TextElement(text.substring(index, text.length())));
            }
        }
        mAtStart = 0;
        return richText;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isEditCursorJustFollowAt()) {
                // 删除整个@字符串
                int index = mEditText.getSelectionStart();
                // For "@bob " with the cursor at 5 and mAtStart 0, range 0..5 is deleted and the
                // key is consumed. Otherwise false lets the normal one-character delete run, with
                // the span already removed.
                if (mAtStart < index) {
                    // The flag is set before replace so that the text callbacks replace triggers
                    // do not treat this deletion as an edit inside a mention.
                    mDeleteAtStringFromEditContent = true;
                    mEditText.getText().replace(mAtStart, index, "");
                    return true;
                }
            }
        }
        return false;
    }
}
