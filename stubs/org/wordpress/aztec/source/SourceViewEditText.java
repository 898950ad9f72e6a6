/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): the HTML
 * source view of the editor. It shows the HTML one block a line with its tags coloured, gives back
 * the HTML without those line breaks, and keeps its own undo history (or the visual editor's, once
 * shared).
 */
package org.wordpress.aztec.source;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import org.wordpress.aztec.History;
import org.wordpress.aztec.IHistoryListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SourceViewEditText extends EditText implements TextWatcher {
    private static final Pattern TAG = Pattern.compile("<[^>]*>");
    private static final Pattern BLOCK_END = Pattern.compile(
            "(</(?:p|h[1-6]|pre|blockquote|ul|ol|li)>|<hr>|<br>)(?!\\n)", Pattern.CASE_INSENSITIVE);

    private History history = new History();
    private IHistoryListener historyListener;
    private boolean restoring;
    private boolean calypsoMode = true;

    public SourceViewEditText(Context context) {
        super(context);
    }

    public SourceViewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SourceViewEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Called once by each constructor of a subclass: starts keeping the history. */
    public void setup(AttributeSet attrs) {
        removeTextChangedListener(this);
        addTextChangedListener(this);
    }

    public History getHistory() {
        return history;
    }

    public void setHistory(History history) {
        this.history = history;
    }

    public void setHistoryListener(IHistoryListener listener) {
        this.historyListener = listener;
    }

    public void setCalypsoMode(boolean calypsoMode) {
        this.calypsoMode = calypsoMode;
    }

    /** Shows html one block a line, its tags coloured. */
    public void displayStyledAndFormattedHtml(String html) {
        String formatted = BLOCK_END.matcher(html == null ? "" : html).replaceAll("$1\n").trim();
        SpannableStringBuilder styled = new SpannableStringBuilder(formatted);
        Matcher m = TAG.matcher(formatted);
        while (m.find()) {
            styled.setSpan(new ForegroundColorSpan(Color.rgb(0x2F, 0x5A, 0xFF)), m.start(), m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        restoring = true;
        setText(styled);
        restoring = false;
    }

    /** The HTML without the line breaks that the view put between blocks. */
    public String getPureHtml(boolean withCursor) {
        return getText().toString().replaceAll(">\\n", ">");
    }

    public void undo() {
        restore(history.undo(getText().toString()));
    }

    public void redo() {
        restore(history.redo(getText().toString()));
    }

    private void restore(CharSequence state) {
        if (state == null) {
            return;
        }
        restoring = true;
        setText(state);
        restoring = false;
        setSelection(getText().length());
        notifyHistory();
    }

    private void notifyHistory() {
        if (historyListener != null) {
            historyListener.onUndoEnabled();
            historyListener.onRedoEnabled();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!restoring) {
            history.beforeChange(s.toString());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!restoring) {
            notifyHistory();
        }
    }
}
