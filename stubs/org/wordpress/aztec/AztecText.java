/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): the rich
 * text editor view. An EditText that formats the selection with spans (inline styles, paragraph
 * formats, links, rules), holds media spans (images, audio) with their HTML attributes, reads and
 * writes HTML (AztecHtml, over android.text.Html), keeps an undo history and tells its listeners
 * of taps, deletions and selection changes. Written from the project's callers; only the members
 * that they call.
 */
package org.wordpress.aztec;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.NoCopySpan;
import android.text.SpanWatcher;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.wordpress.aztec.plugins.IAztecPlugin;
import org.wordpress.aztec.spans.AztecAudioSpan;
import org.wordpress.aztec.spans.AztecHorizontalRuleSpan;
import org.wordpress.aztec.spans.AztecImageSpan;
import org.wordpress.aztec.spans.AztecMediaSpan;
import org.wordpress.aztec.spans.IAztecBlockSpan;
import org.wordpress.aztec.spans.UploadIdListCache;
import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AztecText extends EditText implements TextWatcher {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selStart, int selEnd);
    }

    public interface OnImeBackListener {
        void onImeBack();
    }

    public interface OnImageTappedListener {
        void onImageTapped(AztecAttributes attrs, int naturalWidth, int naturalHeight);
    }

    public interface OnMediaDeletedListener {
        void onMediaDeleted(AztecAttributes attrs);
    }

    public interface OnAudioTappedListener {
        void onAudioTapped(AztecAttributes attrs);
    }

    public interface OnLinkTappedListener {
        void onLinkTapped(String url);
    }

    /** Picks the media spans whose attributes match. */
    public interface AttributePredicate {
        boolean matches(Attributes attrs);
    }

    /** Loads the picture of an image (or a video's thumbnail) for the editor. */
    public interface ImageGetter {
        void loadImage(String source, Callbacks callbacks, int maxWidth);

        interface Callbacks {
            void onImageLoaded(Drawable drawable);

            void onImageFailed();
        }
    }

    private static final int FORMAT_SPAN_FLAGS = Spanned.SPAN_EXCLUSIVE_INCLUSIVE;

    private ImageGetter imageGetter;
    private ImageGetter videoThumbnailGetter;
    private OnSelectionChangedListener onSelectionChangedListener;
    private OnImeBackListener onImeBackListener;
    private OnImageTappedListener onImageTappedListener;
    private OnMediaDeletedListener onMediaDeletedListener;
    private OnAudioTappedListener onAudioTappedListener;
    private OnLinkTappedListener onLinkTappedListener;
    private IHistoryListener historyListener;
    private History history = new History();
    private final UploadIdListCache uploadIdListCache = new UploadIdListCache();
    private final List<IAztecPlugin> plugins = new ArrayList<>();
    private final List<AztecMediaSpan> deleting = new ArrayList<>();
    /** Tags that reading HTML leaves out (their text stays). */
    private final List<String> ignoredTags = new ArrayList<>();
    /** Styles for the text typed next, set while nothing is selected; null when none was chosen. */
    private List<ITextFormat> selectedStyles;
    private boolean watching;
    private boolean programmatic;
    private boolean calypsoMode = true;
    private boolean focusParent;
    private int widthMeasureSpec;
    private int newLineAt = -1;

    public AztecText(Context context) {
        super(context);
        init();
    }

    public AztecText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AztecText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addTextChangedListener(this);
        setMovementMethod(EnhancedMovementMethod.INSTANCE);
        watching = true;
    }

    // region listeners and settings

    public ImageGetter getImageGetter() {
        return imageGetter;
    }

    public void setImageGetter(ImageGetter imageGetter) {
        this.imageGetter = imageGetter;
    }

    public void setVideoThumbnailGetter(ImageGetter videoThumbnailGetter) {
        this.videoThumbnailGetter = videoThumbnailGetter;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.onSelectionChangedListener = listener;
    }

    public void setOnImeBackListener(OnImeBackListener listener) {
        this.onImeBackListener = listener;
    }

    public OnImageTappedListener getOnImageTappedListener() {
        return onImageTappedListener;
    }

    public void setOnImageTappedListener(OnImageTappedListener listener) {
        this.onImageTappedListener = listener;
        for (AztecImageSpan span : getText().getSpans(0, getText().length(), AztecImageSpan.class)) {
            span.setOnImageTappedListener(listener);
        }
    }

    public OnMediaDeletedListener getOnMediaDeletedListener() {
        return onMediaDeletedListener;
    }

    public void setOnMediaDeletedListener(OnMediaDeletedListener listener) {
        this.onMediaDeletedListener = listener;
        for (AztecMediaSpan span : getText().getSpans(0, getText().length(), AztecMediaSpan.class)) {
            span.setOnMediaDeletedListener(listener);
        }
    }

    public OnAudioTappedListener getOnAudioTappedListener() {
        return onAudioTappedListener;
    }

    public void setOnAudioTappedListener(OnAudioTappedListener listener) {
        this.onAudioTappedListener = listener;
        for (AztecAudioSpan span : getText().getSpans(0, getText().length(), AztecAudioSpan.class)) {
            span.setOnAudioTappedListener(listener);
        }
    }

    public OnLinkTappedListener getOnLinkTappedListener() {
        return onLinkTappedListener;
    }

    public void setOnLinkTappedListener(OnLinkTappedListener listener) {
        this.onLinkTappedListener = listener;
    }

    public void setHistoryListener(IHistoryListener listener) {
        this.historyListener = listener;
    }

    public History getHistory() {
        return history;
    }

    public UploadIdListCache getUploadIdListCache() {
        return uploadIdListCache;
    }

    public List<IAztecPlugin> getPlugins() {
        return plugins;
    }

    /** WordPress's Calypso paragraph mode; the HTML this editor writes is the same in both. */
    public void setCalypsoMode(boolean calypsoMode) {
        this.calypsoMode = calypsoMode;
    }

    public boolean isInCalypsoMode() {
        return calypsoMode;
    }

    /** Text mode: the text is shown and can be selected, but not edited. */
    public void setTextModel(boolean textModel) {
        setShowSoftInputOnFocus(!textModel);
        setCursorVisible(!textModel);
        if (textModel) {
            setRawInputType(InputType.TYPE_NULL);
        }
    }

    /** When set, a focus request goes to the parent view instead of the editor. */
    public void setFocusParent(boolean focusParent) {
        this.focusParent = focusParent;
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        if (focusParent && getParent() instanceof View) {
            return ((View) getParent()).requestFocus();
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    public int getWidthMeasureSpec() {
        return widthMeasureSpec;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.widthMeasureSpec = widthMeasureSpec;
        AztecMediaSpan[] spans = getText().getSpans(0, getText().length(), AztecMediaSpan.class);
        for (AztecMediaSpan span : spans) {
            span.setMeasuring(true);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (AztecMediaSpan span : spans) {
            span.setMeasuring(false);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && onImeBackListener != null) {
            onImeBackListener.onImeBack();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (!watching) {
            return;
        }
        if (!programmatic) {
            selectedStyles = null;
        }
        if (onSelectionChangedListener != null) {
            onSelectionChangedListener.onSelectionChanged(selStart, selEnd);
        }
    }

    // endregion

    // region HTML

    public void fromHtml(String source) {
        showHtmlParserResult(parserHtml(source));
    }

    /** Reads the HTML off the main thread and shows it on the main thread. */
    public void fromHtmlAsync(final String source) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final SpannableStringBuilder builder = parserHtml(source);
            main.post(() -> showHtmlParserResult(builder));
        }).start();
    }

    public SpannableStringBuilder parserHtml(String source) {
        for (String tag : ignoredTags) {
            source = source.replaceAll("(?i)</?" + java.util.regex.Pattern.quote(tag) + "(\\s[^>]*)?/?>", "");
        }
        return AztecHtml.fromHtml(source, this);
    }

    public void addIgnoredTags(List<String> tags) {
        ignoredTags.addAll(tags);
    }

    public void showHtmlParserResult(SpannableStringBuilder builder) {
        runProgrammatic(() -> setText(builder));
        history.clear();
        notifyHistory();
        for (AztecMediaSpan span : getText().getSpans(0, getText().length(), AztecMediaSpan.class)) {
            loadMedia(span);
        }
    }

    /** The text as HTML; this editor writes no cursor mark, whatever withCursor says. */
    public String toPlainHtml(boolean withCursor) {
        return AztecHtml.toHtml(getText());
    }

    public String toHtml(boolean withCursor) {
        return toPlainHtml(withCursor);
    }

    public boolean isEmpty() {
        return getText().length() == 0;
    }

    /** True when there is neither visible text nor media. */
    public boolean isEmptyContent() {
        String text = getText().toString().replace("\u200B", "").replace("\uFEFF", "")
                .replace(String.valueOf(AztecHtml.OBJECT), "");
        return TextUtils.getTrimmedLength(text) == 0
                && getText().getSpans(0, getText().length(), AztecMediaSpan.class).length == 0
                && getText().getSpans(0, getText().length(), AztecHorizontalRuleSpan.class).length == 0;
    }

    AztecMediaSpan createMediaSpan(String tag, AztecAttributes attributes) {
        AztecMediaSpan span = AztecHtml.newMediaSpan(getContext(), tag, attributes, this);
        if (span.getDrawable() == null) {
            span.setDrawable(placeholder(attributes));
        }
        return span;
    }

    // endregion

    // region media

    public void insertImage(String source, AztecAttributes attributes, Function1<? super AztecImageSpan, Unit> onInserted) {
        if (!attributes.hasAttribute("src")) {
            attributes.setValue("src", source);
        }
        AztecImageSpan span = (AztecImageSpan) createMediaSpan("img", attributes);
        insertMedia(span);
        loadMedia(span);
        if (onInserted != null) {
            onInserted.invoke(span);
        }
    }

    public AztecAudioSpan insertAudio(AztecAttributes attributes) {
        AztecAudioSpan span = (AztecAudioSpan) createMediaSpan("audio", attributes);
        insertMedia(span);
        return span;
    }

    private void insertMedia(Object span) {
        Editable text = getText();
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        text.replace(start, end, String.valueOf(AztecHtml.OBJECT));
        text.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(Math.min(start + 1, text.length()));
    }

    private Drawable placeholder(AztecAttributes attributes) {
        float density = getResources().getDisplayMetrics().density;
        int width = number(attributes.getValue("width"), (int) (160 * density));
        int height = number(attributes.getValue("height"), (int) (120 * density));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFFE0E0E0);
        drawable.setSize(width, height);
        return drawable;
    }

    private static int number(String value, int fallback) {
        try {
            int n = Integer.parseInt(value.replace("px", "").trim());
            return n > 0 ? n : fallback;
        } catch (Exception e) {
            return fallback;
        }
    }

    private void loadMedia(final AztecMediaSpan span) {
        if (!(span instanceof AztecImageSpan)) {
            return;
        }
        String source = ((AztecImageSpan) span).getSource();
        boolean video = span.getAttributes().hasAttribute("video");
        ImageGetter getter = video && videoThumbnailGetter != null ? videoThumbnailGetter : imageGetter;
        if (getter == null || TextUtils.isEmpty(source)) {
            return;
        }
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (maxWidth <= 0) {
            maxWidth = getResources().getDisplayMetrics().widthPixels;
        }
        getter.loadImage(source, new ImageGetter.Callbacks() {
            @Override
            public void onImageLoaded(Drawable drawable) {
                span.setDrawable(drawable);
                resetSpan(span);
            }

            @Override
            public void onImageFailed() {
            }
        }, maxWidth);
    }

    private <T extends AztecMediaSpan> T findMedia(Class<T> type, AttributePredicate predicate) {
        for (T span : getText().getSpans(0, getText().length(), type)) {
            if (predicate.matches(span.getAttributes())) {
                return span;
            }
        }
        return null;
    }

    public AztecImageSpan getImageSpan(AttributePredicate predicate) {
        return findMedia(AztecImageSpan.class, predicate);
    }

    public AztecAudioSpan getAudioSpan(AttributePredicate predicate) {
        return findMedia(AztecAudioSpan.class, predicate);
    }

    /** Gives the matching media span the values of attributes. */
    public void updateElementAttributes(AttributePredicate predicate, AztecAttributes attributes) {
        AztecMediaSpan span = findMedia(AztecMediaSpan.class, predicate);
        if (span != null && span.getAttributes() != attributes) {
            span.setAttributes(new AztecAttributes(attributes));
        }
    }

    /** Lays the matching media spans out again, so a change of their state shows. */
    public void resetAttributedMediaSpan(AttributePredicate predicate) {
        for (AztecMediaSpan span : getText().getSpans(0, getText().length(), AztecMediaSpan.class)) {
            if (predicate.matches(span.getAttributes())) {
                resetSpan(span);
            }
        }
    }

    public void setOverlay(AttributePredicate predicate, int index, Drawable overlay, int gravity) {
        AztecMediaSpan span = findMedia(AztecMediaSpan.class, predicate);
        if (span != null) {
            span.setOverlay(index, overlay, gravity);
            resetSpan(span);
        }
    }

    public void clearOverlays(AttributePredicate predicate) {
        AztecMediaSpan span = findMedia(AztecMediaSpan.class, predicate);
        if (span != null) {
            span.clearOverlays();
            resetSpan(span);
        }
    }

    /** Lays every media span out again. */
    public void refreshText() {
        for (AztecMediaSpan span : getText().getSpans(0, getText().length(), AztecMediaSpan.class)) {
            resetSpan(span);
        }
        invalidate();
    }

    private void resetSpan(Object span) {
        Editable text = getText();
        int start = text.getSpanStart(span);
        if (start < 0) {
            return;
        }
        int end = text.getSpanEnd(span);
        int flags = text.getSpanFlags(span);
        text.removeSpan(span);
        text.setSpan(span, start, end, flags);
        invalidate();
    }

    // endregion

    // region formatting

    public boolean isTextSelected() {
        return getSelectionStart() != getSelectionEnd();
    }

    /** The formats that cover the range [selStart, selEnd) (at the cursor: the text before it). */
    public List<ITextFormat> getAppliedStyles(int selStart, int selEnd) {
        List<ITextFormat> styles = new ArrayList<>();
        int start = Math.max(0, Math.min(selStart, selEnd));
        int end = Math.min(getText().length(), Math.max(selStart, selEnd));
        for (AztecTextFormat format : AztecTextFormat.values()) {
            if (format.isInline() ? coversInline(format, start, end) : hasBlock(format, start, end)) {
                styles.add(format);
            }
        }
        return styles;
    }

    private boolean coversInline(AztecTextFormat format, int start, int end) {
        Editable text = getText();
        if (start == end) {
            if (start == 0) {
                return false;
            }
            start--;
        }
        for (int i = start; i < end; i++) {
            boolean covered = false;
            for (Object span : text.getSpans(i, i + 1, Object.class)) {
                if (AztecHtml.isInlineSpanOf(span, format) && text.getSpanStart(span) <= i && text.getSpanEnd(span) > i) {
                    covered = true;
                    break;
                }
            }
            if (!covered) {
                return false;
            }
        }
        return true;
    }

    private boolean hasBlock(AztecTextFormat format, int start, int end) {
        int[] paragraph = paragraph(start, end);
        if (format == AztecTextFormat.FORMAT_HORIZONTAL_RULE) {
            return getText().getSpans(paragraph[0], paragraph[1], AztecHorizontalRuleSpan.class).length > 0;
        }
        for (Object span : AztecHtml.paragraphSpans(getText(), paragraph[0], paragraph[1])) {
            if (AztecHtml.isBlockSpanOf(span, format)) {
                return true;
            }
        }
        return false;
    }

    /** The lines that [start, end) touches: from the start of the first to the end of the last. */
    private int[] paragraph(int start, int end) {
        String text = getText().toString();
        int from = start == 0 ? 0 : text.lastIndexOf('\n', start - 1) + 1;
        int to = text.indexOf('\n', end);
        return new int[]{from, to < 0 ? text.length() : to};
    }

    /** The styles of the text typed next, while nothing is selected. */
    public void setSelectedStyles(List<? extends ITextFormat> styles) {
        selectedStyles = new ArrayList<>(styles);
    }

    public void toggleFormatting(ITextFormat textFormat) {
        if (!(textFormat instanceof AztecTextFormat) || textFormat == AztecTextFormat.FORMAT_NONE) {
            return;
        }
        AztecTextFormat format = (AztecTextFormat) textFormat;
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        if (format == AztecTextFormat.FORMAT_HORIZONTAL_RULE) {
            insertRule(start, end);
            return;
        }
        if (format.isInline()) {
            if (start == end) {
                List<ITextFormat> styles = selectedStyles != null ? selectedStyles : getAppliedStyles(start, end);
                List<ITextFormat> next = new ArrayList<>(styles);
                if (!next.remove(format)) {
                    next.add(format);
                }
                selectedStyles = next;
                return;
            }
            recordChange();
            if (coversInline(format, start, end)) {
                removeInline(format, start, end);
            } else {
                getText().setSpan(AztecHtml.newInlineSpan(format, ""), start, end, FORMAT_SPAN_FLAGS);
            }
        } else {
            recordChange();
            toggleBlock(format, start, end);
        }
        notifyHistory();
        if (onSelectionChangedListener != null) {
            onSelectionChangedListener.onSelectionChanged(getSelectionStart(), getSelectionEnd());
        }
    }

    private void removeInline(AztecTextFormat format, int start, int end) {
        Editable text = getText();
        for (Object span : text.getSpans(start, end, Object.class)) {
            if (!AztecHtml.isInlineSpanOf(span, format)) {
                continue;
            }
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            String url = span instanceof URLSpan ? ((URLSpan) span).getURL() : "";
            text.removeSpan(span);
            if (spanStart < start) {
                text.setSpan(AztecHtml.newInlineSpan(format, url), spanStart, start, flags);
            }
            if (spanEnd > end) {
                text.setSpan(AztecHtml.newInlineSpan(format, url), end, spanEnd, flags);
            }
        }
    }

    private void toggleBlock(AztecTextFormat format, int start, int end) {
        int[] paragraph = paragraph(start, end);
        boolean had = hasBlock(format, start, end);
        Editable text = getText();
        boolean heading = format.headingLevel() > 0;
        for (Object span : AztecHtml.paragraphSpans(text, paragraph[0], paragraph[1])) {
            boolean sameKind = AztecHtml.isBlockSpanOf(span, format)
                    || (heading && span instanceof org.wordpress.aztec.spans.AztecHeadingSpan)
                    || format == AztecTextFormat.FORMAT_PARAGRAPH
                    || (format == AztecTextFormat.FORMAT_PREFORMAT && span instanceof org.wordpress.aztec.spans.AztecHeadingSpan)
                    || (heading && span instanceof org.wordpress.aztec.spans.AztecPreformatSpan)
                    || ((format == AztecTextFormat.FORMAT_ORDERED_LIST || format == AztecTextFormat.FORMAT_UNORDERED_LIST)
                    && span instanceof org.wordpress.aztec.spans.AztecListItemSpan);
            if (sameKind) {
                text.removeSpan(span);
            }
        }
        if (!had && format != AztecTextFormat.FORMAT_PARAGRAPH) {
            text.setSpan(AztecHtml.newBlockSpan(format), paragraph[0], paragraph[1],
                    paragraph[0] == paragraph[1] ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : FORMAT_SPAN_FLAGS);
        }
    }

    private void insertRule(int start, int end) {
        recordChange();
        Editable text = getText();
        runProgrammatic(() -> {
            text.replace(start, end, AztecHtml.OBJECT + "\n");
            text.setSpan(new AztecHorizontalRuleSpan(), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        });
        setSelection(Math.min(start + 2, text.length()));
        notifyHistory();
    }

    /** Asks for a link's address and text, and links the selection (or inserts the text). */
    public void showLinkDialog() {
        final int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        final int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        URLSpan[] links = getText().getSpans(start, end, URLSpan.class);
        final EditText url = new EditText(getContext());
        url.setHint(R.string.aztec_link_dialog_url_hint);
        url.setText(links.length > 0 ? links[0].getURL() : "");
        final EditText anchor = new EditText(getContext());
        anchor.setHint(R.string.aztec_link_dialog_text_hint);
        anchor.setText(getText().subSequence(start, end));
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(url);
        layout.addView(anchor);
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.aztec_link_dialog_title)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        link(url.getText().toString().trim(), anchor.getText().toString(), start, end))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Links [start, end) to url, its text replaced by anchor (the url when anchor is empty). */
    public void link(String url, String anchor, int start, int end) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        recordChange();
        String shown = TextUtils.isEmpty(anchor) ? url : anchor;
        Editable text = getText();
        runProgrammatic(() -> {
            removeInline(AztecTextFormat.FORMAT_LINK, start, end);
            if (!shown.contentEquals(text.subSequence(start, end))) {
                text.replace(start, end, shown);
            }
            text.setSpan(new URLSpan(url), start, start + shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        });
        setSelection(start + shown.length());
        notifyHistory();
    }

    // endregion

    // region history

    public void undo() {
        restore(history.undo(snapshot()));
    }

    public void redo() {
        restore(history.redo(snapshot()));
    }

    private void restore(CharSequence state) {
        if (state == null) {
            return;
        }
        runProgrammatic(() -> setText(state));
        setSelection(getText().length());
        notifyHistory();
    }

    private void recordChange() {
        history.beforeChange(snapshot());
    }

    private void notifyHistory() {
        if (historyListener != null) {
            historyListener.onUndoEnabled();
            historyListener.onRedoEnabled();
        }
    }

    /** A copy of the text with its format and media spans (not the view's own watchers). */
    private SpannableStringBuilder snapshot() {
        Editable text = getText();
        SpannableStringBuilder copy = new SpannableStringBuilder(text.toString());
        for (Object span : text.getSpans(0, text.length(), Object.class)) {
            if (span instanceof NoCopySpan || span instanceof SpanWatcher || span instanceof TextWatcher
                    || !(span instanceof CharacterStyle || span instanceof ParagraphStyle)
                    || (text.getSpanFlags(span) & Spanned.SPAN_COMPOSING) != 0) {
                continue;
            }
            copy.setSpan(span, text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
        }
        return copy;
    }

    private void runProgrammatic(Runnable change) {
        boolean was = programmatic;
        programmatic = true;
        try {
            change.run();
        } finally {
            programmatic = was;
        }
    }

    // endregion

    // region TextWatcher

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!watching || programmatic) {
            return;
        }
        recordChange();
        deleting.clear();
        if (count > 0) {
            Editable text = getText();
            for (AztecMediaSpan span : text.getSpans(start, start + count, AztecMediaSpan.class)) {
                if (text.getSpanStart(span) >= start && text.getSpanEnd(span) <= start + count) {
                    deleting.add(span);
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!watching || programmatic || count == 0) {
            return;
        }
        newLineAt = count == 1 && s.charAt(start) == '\n' ? start : -1;
        if (selectedStyles != null) {
            Editable text = getText();
            for (AztecTextFormat format : AztecTextFormat.values()) {
                if (!format.isInline() || format == AztecTextFormat.FORMAT_LINK) {
                    continue;
                }
                boolean wanted = selectedStyles.contains(format);
                boolean covered = coversInline(format, start, start + count) && start + count > start;
                if (wanted && !covered) {
                    text.setSpan(AztecHtml.newInlineSpan(format, ""), start, start + count, FORMAT_SPAN_FLAGS);
                } else if (!wanted && coversAny(format, start, start + count)) {
                    removeInline(format, start, start + count);
                }
            }
        }
    }

    private boolean coversAny(AztecTextFormat format, int start, int end) {
        for (Object span : getText().getSpans(start, end, Object.class)) {
            if (AztecHtml.isInlineSpanOf(span, format)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!watching || programmatic) {
            return;
        }
        if (newLineAt >= 0) {
            // a new line ends the heading or preformatted paragraph that it was typed in
            for (Object span : s.getSpans(newLineAt, newLineAt + 1, IAztecBlockSpan.class)) {
                if (span instanceof org.wordpress.aztec.spans.AztecHeadingSpan
                        || span instanceof org.wordpress.aztec.spans.AztecPreformatSpan) {
                    int spanStart = s.getSpanStart(span);
                    int spanEnd = s.getSpanEnd(span);
                    if (spanStart <= newLineAt && spanEnd > newLineAt) {
                        s.setSpan(span, spanStart, newLineAt, s.getSpanFlags(span));
                    }
                }
            }
            newLineAt = -1;
        }
        for (AztecMediaSpan span : new ArrayList<>(deleting)) {
            if (s.getSpanStart(span) < 0) {
                span.onMediaDeleted();
            }
        }
        deleting.clear();
        notifyHistory();
    }

    // endregion
}
