/*
 * Turns a list of CardVo into RecyclerView rows: every row inflates the shared cc_weike_card_item
 * frame, then inflates a body layout into its weike_item_ll container, picked from the card's
 * template type. A full bind resets the recycled holder, fills in text, image and audio state,
 * then attaches fresh text watchers that write edits back into the adapter's list and report them
 * through OnItemListener. A payload bind touches only the audio controls (CardVo payload) or
 * editability (Boolean payload). Every click goes through the adapter's single onClick, which
 * drops fast repeats and dispatches by view id, reading a position, holder or courseware id from
 * the view's tag.
 */
package com.quavivik.ralnotor.weike.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.core.uitls.TextLengthFilter;
import com.quavivik.ralnotor.course.common.remote.model.vo.CardVo;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.imageloader.RequestOptionsConfig;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.weike.ui.widget.AudioPlayView;

import java.util.List;

import static com.quavivik.ralnotor.weike.ui.widget.AudioPlayView.AudioStatus.AUDIO_DISABLE_RECORD;
import static com.quavivik.ralnotor.weike.ui.widget.AudioPlayView.AudioStatus.AUDIO_DOWNLOAD;
import static com.quavivik.ralnotor.weike.ui.widget.AudioPlayView.AudioStatus.AUDIO_PLAY;
import static com.quavivik.ralnotor.weike.ui.widget.AudioPlayView.AudioStatus.AUDIO_PLAY_READY;
import static com.quavivik.ralnotor.weike.ui.widget.AudioPlayView.AudioStatus.AUDIO_RECORD;

/**
 * 卡片适配器
 */
public class WeiKeCardAdapter extends RecyclerView.Adapter<WeiKeCardAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Values returned by getCardTempletType are compared against these in onCreateViewHolder; a
     * value outside 0 to 5 falls back to the horizontal layout.
     */
    public static final int VIEW_TYPE_HORIZONTAL = 0;
    public static final int VIEW_TYPE_VERTICAL = 1;
    public static final int VIEW_TYPE_TEXT = 2;
    public static final int VIEW_TYPE_INSERT = 3;
    public static final int VIEW_TYPE_DATA_FULL = 4;
    public static final int VIEW_TYPE_LESSONS_ASSESS = 5;

    private Context mContext;
    private List<CardVo> mData;
    private LayoutInflater mLayoutInflater;
    /**
     * May stay null; every callback site checks it before calling.
     */
    private OnItemListener mItemClickListener = null;
    /**
     * Read only while binding, so a change through setHideAudioBtn shows up on the next bind or
     * notify.
     */
    private boolean mIsHideAudioBtn = false;
    /**
     * Fixed at construction and passed into each holder when it is created, so focusability and
     * hints depend on it from creation on.
     */
    private boolean mIsEdit;
    /**
     * These filter arrays are shared by every bound EditText; title input is capped at 80 and
     * content at 800, as TextLengthFilter measures length.
     */
    private InputFilter[] mTitleFilters = new InputFilter[]{new TextLengthFilter(80)};
    private InputFilter[] mContentFilters = new InputFilter[]{new TextLengthFilter(800)};
    /**
     * Hides the soft keyboard when the IME sends Done or when an Enter key event arrives, and
     * returns true to mark the action handled; any other action returns false and gets default
     * handling.
     */
    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
            return false;
        }
    };
    /**
     * Switches hint colour on focus: focused fields use the focus hint colour, unfocused ones the
     * title colour. It is attached only to title fields during binding.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v instanceof EditText) {
                EditText etxt = (EditText) v;
                etxt.setHintTextColor(hasFocus
                        ? mContext.getResources().getColor(R.color.cc_weike_hint_focus_text_color)
                        : mContext.getResources().getColor(R.color.cc_weike_title_color));
            }
        }
    };

    /**
     * Keeps the list reference it is given, so MyTextWatcher writes and convertData changes land
     * in the caller's own list.
     */
    public WeiKeCardAdapter(Context context, OnItemListener onItemClickListener, List<CardVo> ls, boolean isEdit) {
        mIsEdit = isEdit;
        mContext = context;
        mData = ls;
        mLayoutInflater = LayoutInflater.from(context);
        mItemClickListener = onItemClickListener;
    }

    /**
     * 返回适配器的条目数
     */
    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The template type becomes the viewType handed to onCreateViewHolder; position must lie
        // inside mData.
        return mData.get(position).getCardTempletType();
    }

    /**
     * 创建新View，被LayoutManager所调用
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The frame is inflated with attachToRoot false so RecyclerView can attach it. The body is
        // then inflated into weike_item_ll and attached there. That happens before the holder is
        // built so the holder constructors can find body views with findViewById.
        View view = mLayoutInflater.inflate(R.layout.cc_weike_card_item, parent, false);
        ViewHolder viewHolder;
        LinearLayout layout = view.findViewById(R.id.weike_item_ll);

        if (viewType == VIEW_TYPE_HORIZONTAL) {
            mLayoutInflater.inflate(R.layout.cc_weike_card_item_horizontal, layout);
            viewHolder = new HorizontalViewHolder(view, mIsEdit);
        } else if (viewType == VIEW_TYPE_LESSONS_ASSESS) {
            mLayoutInflater.inflate(R.layout.cc_weike_card_item_lessons_assess, layout);
            viewHolder = new LessonsAssessViewHolder(view);
        } else if (viewType == VIEW_TYPE_VERTICAL) {
            mLayoutInflater.inflate(R.layout.cc_weike_card_item_vertical, layout);
            viewHolder = new VerticalViewHolder(view, mIsEdit);
        } else if (viewType == VIEW_TYPE_TEXT) {
            mLayoutInflater.inflate(R.layout.cc_weike_card_item_text, layout);
            viewHolder = new TextViewHolder(view, mIsEdit);
        } else if (viewType == VIEW_TYPE_INSERT) {
            mLayoutInflater.inflate(R.layout.cc_weike_card_item_insert, layout);
            viewHolder = new InsertViewHolder(view);
        } else if (viewType == VIEW_TYPE_DATA_FULL) {
            mLayoutInflater.inflate(R.layout.cc_weike_card_item_data_full, layout);
            viewHolder = new DataFullViewHolder(view);
        } else {//默认横向
            mLayoutInflater.inflate(R.layout.cc_weike_card_item_horizontal, layout);
            viewHolder = new HorizontalViewHolder(view, mIsEdit);
        }
        return viewHolder;
    }

    /**
     * 设置控件内容，被LayoutManager所调用
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position, List<Object> payloads) {
        // With no payloads, the base implementation runs the two-argument onBindViewHolder, which
        // is a full rebind.
        if (payloads.isEmpty() || payloads.size() == 0) {
            super.onBindViewHolder(viewHolder, position, payloads);
        } else {
            // Hiding wins over every payload: the audio view is hidden, and only Boolean payloads
            // are applied below.
            if (mIsHideAudioBtn) {
                viewHolder.audioPlayView.setVisibility(View.GONE);
            }
            for (Object object : payloads) {
                // While the audio button is hidden, only the Boolean edit payload is applied.
                if (mIsHideAudioBtn && !(object instanceof Boolean)) {
                    continue;
                }
                // Applies the same audio rules as a full bind. For example, in edit mode with an
                // empty audioUrl and audioIsUpload true, the status is AUDIO_DISABLE_RECORD.
                // Outside edit mode, with audioIsDownload false and audioIsPlay true, the status
                // is AUDIO_PLAY.
                if (object instanceof CardVo) {
                    CardVo cardVo = (CardVo) object;
                    if (mIsEdit) {
                        viewHolder.audioPlayView.setVisibility(View.VISIBLE);
                    }
                    if (mIsEdit && TextUtils.isEmpty(cardVo.audioUrl)) {
                        viewHolder.audioPlayView.setAudioStatus(cardVo.audioIsUpload ? AUDIO_DISABLE_RECORD : AUDIO_RECORD);
                    } else {
                        viewHolder.audioPlayView.setAudioStatus(cardVo.audioIsDownload ? AUDIO_DOWNLOAD : (cardVo.audioIsPlay ? AUDIO_PLAY : AUDIO_PLAY_READY));
                    }

                    // The delete control appears only in edit mode while audioIsPlay is set.
                    if (mIsEdit && cardVo.audioIsPlay) {
                        viewHolder.audioDelteView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.audioDelteView.setVisibility(View.GONE);
                    }

                    // The float duration is rounded to the nearest int: 12.5 becomes 13 and 12.4
                    // becomes 12.
                    viewHolder.audioPlayView.setDuration(Math.round(cardVo.audioDuration));
                    viewHolder.audioPlayView.setProgress(cardVo.audioCurrentPlayDuration);
                } else if (object instanceof Boolean) {
                    boolean editable = (Boolean) object;
                    viewHolder.audioPlayView.setEnabled(editable);
                    // Only text, vertical and horizontal holders assign titleEd and contentEd; the
                    // other holders leave them null.
                    if (viewHolder.titleEd != null && viewHolder.contentEd != null) {
                        viewHolder.titleEd.setFocusable(editable);
                        viewHolder.titleEd.setFocusableInTouchMode(editable);
                        viewHolder.contentEd.setFocusable(editable);
                        viewHolder.contentEd.setFocusableInTouchMode(editable);
                    }

                    // Only the vertical and horizontal holders have the image picker frame.
                    if ((viewHolder instanceof VerticalViewHolder) || (viewHolder instanceof HorizontalViewHolder)) {
                        viewHolder.selectFm.setEnabled(editable);
                    }

                } else {
                    // Any other payload object triggers a full rebind through the base
                    // implementation, once for each such object in the list.
                    super.onBindViewHolder(viewHolder, position, payloads);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Reset runs first. It removes the previous watchers so that clearing and refilling text
        // cannot write into the position this holder showed before.
        viewHolder.reset();
        CardVo cardVo = mData.get(position);
        // Cards are converted only while isConvert is false.
        if (!cardVo.isConvert) {
            CardVo.convertData(cardVo);
        }
        String cardName = cardVo.getCardName();
        cardVo.getCardId();
        cardVo.getCardTempletType();
        cardVo.getCoursewareId();
        String imageUrl = cardVo.imageUrl;
        String audioUrl = cardVo.audioUrl;
        float duration = cardVo.audioDuration;
        String content = cardVo.content;
        if (viewHolder instanceof HorizontalViewHolder || viewHolder instanceof VerticalViewHolder) {
            // In view mode, fields with no value are hidden via ifViewIsEmpty; edit mode leaves
            // them visible so the user can fill them in.
            if (!mIsEdit) {
                ifViewIsEmpty(viewHolder.titleEd, cardName);
                ifViewIsEmpty(viewHolder.contentEd, content);
                ifViewIsEmpty(viewHolder.selectFm, imageUrl);
                ifViewIsEmpty(viewHolder.audioPlayView, audioUrl);
            }
            // The Integer position tag is what onClick casts and passes to
            // onItemPictureSelectClick.
            viewHolder.selectFm.setTag(position);
            viewHolder.selectFm.setOnClickListener(this);
            viewHolder.titleEd.setText(cardName);
            viewHolder.contentEd.setText(content);

            if (!TextUtils.isEmpty(imageUrl)) {
                // Horizontal cards round only the top corners of the image; vertical cards use the
                // default rounding.
                if (viewHolder instanceof HorizontalViewHolder) {
                    CCImageViewDisplayExtKt.displayRoundImage(viewHolder.showImageView, imageUrl, RequestOptionsConfig.CCCornerType.TOP);
                } else {
                    CCImageViewDisplayExtKt.displayRoundImage(viewHolder.showImageView, imageUrl);
                }
            }
            // An empty imageUrl gives the add style and a present one the loaded style.
            viewHolder.setPhotoStyle(TextUtils.isEmpty(imageUrl));
            // Type 0 writes the title and type 1 the content. The watchers are added only after
            // setText above, so filling the fields does not fire onTextChange. They are stored in
            // the view tags so reset can find and remove them.
            MyTextWatcher titleWatcher = new MyTextWatcher(0, position);
            MyTextWatcher contentWatcher = new MyTextWatcher(1, position);
            viewHolder.titleEd.setTag(titleWatcher);
            viewHolder.titleEd.addTextChangedListener(titleWatcher);
            viewHolder.titleEd.setOnEditorActionListener(mOnEditorActionListener);
            viewHolder.titleEd.setOnFocusChangeListener(onFocusChangeListener);
            viewHolder.titleEd.setFilters(mTitleFilters);
            viewHolder.contentEd.setTag(contentWatcher);
            viewHolder.contentEd.addTextChangedListener(contentWatcher);
            viewHolder.contentEd.setFilters(mContentFilters);

            // Hiding wins over edit mode; otherwise the audio status follows the same rules as the
            // CardVo payload branch.
            if (mIsHideAudioBtn) {
                viewHolder.audioPlayView.setVisibility(View.GONE);
            } else {
                if (mIsEdit) {
                    viewHolder.audioPlayView.setVisibility(View.VISIBLE);
                }
                if (mIsEdit && TextUtils.isEmpty(audioUrl)) {
                    viewHolder.audioPlayView.setAudioStatus(cardVo.audioIsUpload ? AUDIO_DISABLE_RECORD : AUDIO_RECORD);
                } else {
                    viewHolder.audioPlayView.setAudioStatus(cardVo.audioIsDownload ? AUDIO_DOWNLOAD : (cardVo.audioIsPlay ? AUDIO_PLAY : AUDIO_PLAY_READY));
                }

                if (mIsEdit && cardVo.audioIsPlay) {
                    viewHolder.audioDelteView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.audioDelteView.setVisibility(View.GONE);
                }

                // The delete and play views carry the position tag and fall through to onClick's
                // last branch, so both reach onItemClick with the same position and the listener
                // must tell them apart by the view.
                viewHolder.audioDelteView.setOnClickListener(this);
                viewHolder.audioDelteView.setTag(position);

                viewHolder.audioPlayView.setDuration(Math.round(duration));
                viewHolder.audioPlayView.setProgress(cardVo.audioCurrentPlayDuration);
                viewHolder.audioPlayView.setOnClickListener(this);
                viewHolder.audioPlayView.setTag(position);

            }

        } else if (viewHolder instanceof TextViewHolder) {
            // The text card has no image, so only the title, content and audio are bound.
            TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
            textViewHolder.titleEd.setText(cardName);
            textViewHolder.contentEd.setText(content);
            if (!mIsEdit) {
                ifViewIsEmpty(textViewHolder.titleEd, cardName);
                ifViewIsEmpty(textViewHolder.contentEd, content);
                ifViewIsEmpty(viewHolder.audioPlayView, audioUrl);
                // In view mode the rectangle icon shows only when both title and content are
                // non-empty.
                if (!TextUtils.isEmpty(cardName) && !TextUtils.isEmpty(content)) {
                    textViewHolder.rectangleIcon.setVisibility(View.VISIBLE);
                } else {
                    textViewHolder.rectangleIcon.setVisibility(View.GONE);
                }
            }

            MyTextWatcher titleWatcher = new MyTextWatcher(0, position);
            MyTextWatcher contentWatcher = new MyTextWatcher(1, position);
            textViewHolder.titleEd.setTag(titleWatcher);
            textViewHolder.titleEd.addTextChangedListener(titleWatcher);
            textViewHolder.titleEd.setOnEditorActionListener(mOnEditorActionListener);
            textViewHolder.titleEd.setOnFocusChangeListener(onFocusChangeListener);
            textViewHolder.titleEd.setFilters(mTitleFilters);
            textViewHolder.contentEd.setTag(contentWatcher);
            textViewHolder.contentEd.addTextChangedListener(contentWatcher);
            textViewHolder.contentEd.setFilters(mContentFilters);

            if (mIsHideAudioBtn) {
                viewHolder.audioPlayView.setVisibility(View.GONE);
            } else {
                if (mIsEdit) {
                    viewHolder.audioPlayView.setVisibility(View.VISIBLE);
                }
                if (mIsEdit && TextUtils.isEmpty(audioUrl)) {
                    viewHolder.audioPlayView.setAudioStatus(cardVo.audioIsUpload ? AUDIO_DISABLE_RECORD : AUDIO_RECORD);
                } else {
                    viewHolder.audioPlayView.setAudioStatus(cardVo.audioIsDownload ? AUDIO_DOWNLOAD : (cardVo.audioIsPlay ? AUDIO_PLAY : AUDIO_PLAY_READY));
                }

                if (mIsEdit && cardVo.audioIsPlay) {
                    viewHolder.audioDelteView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.audioDelteView.setVisibility(View.GONE);
                }

                viewHolder.audioDelteView.setOnClickListener(this);
                viewHolder.audioDelteView.setTag(position);

                viewHolder.audioPlayView.setDuration(Math.round(duration));
                viewHolder.audioPlayView.setProgress(cardVo.audioCurrentPlayDuration);
                viewHolder.audioPlayView.setOnClickListener(this);
                viewHolder.audioPlayView.setTag(position);

            }

        } else if (viewHolder instanceof LessonsAssessViewHolder) {
            // The two assessment buttons carry the holder itself as their tag, because onClick
            // needs to restyle and disable both buttons together.
            LessonsAssessViewHolder lessonsAssessViewHolder = (LessonsAssessViewHolder) viewHolder;
            lessonsAssessViewHolder.lessonsNotReached.setOnClickListener(this);
            lessonsAssessViewHolder.lessonsNotReached.setTag(lessonsAssessViewHolder);
            lessonsAssessViewHolder.lessonsReached.setOnClickListener(this);
            lessonsAssessViewHolder.lessonsReached.setTag(lessonsAssessViewHolder);
            // The card name is shown wrapped in double quotes.
            lessonsAssessViewHolder.lessonsText.setText("\"" + cardName + "\"");
            // On this card type the audioUrl and imageUrl fields supply the attachment label and
            // thumbnail.
            lessonsAssessViewHolder.itemAttachTv.setText(cardVo.audioUrl);
            CCImageViewDisplayExtKt.displayRoundImage(lessonsAssessViewHolder.itemAttachIv, cardVo.imageUrl);
            // Tagged with a Long so onClick can cast it and pass it to onAttachClick.
            lessonsAssessViewHolder.itemAttachView.setTag(Long.valueOf(cardVo.getCoursewareId()));
            lessonsAssessViewHolder.itemAttachView.setOnClickListener(this);

            // A content of exactly "0" shows the target panel with the assess text; any other
            // value, including null, hides the panel and shows the alternative text.
            if (TextUtils.equals(cardVo.content, "0")) {
                lessonsAssessViewHolder.lessonTarget.setVisibility(View.VISIBLE);
                lessonsAssessViewHolder.lessonsTitleTarget.setText(mContext.getResources().getString(R.string.cc_weike_card_item_lessons_assess_text));
            } else {
                lessonsAssessViewHolder.lessonTarget.setVisibility(View.GONE);
                lessonsAssessViewHolder.lessonsTitleTarget.setText(mContext.getResources().getString(R.string.cc_weike_card_item_lessons_assess_no_text));
            }
        } else if (viewHolder instanceof InsertViewHolder) {
            InsertViewHolder insertViewHolder = (InsertViewHolder) viewHolder;
            // The insert card's root is tagged with its position and reaches onItemClick through
            // onClick's last branch.
            insertViewHolder.rootView.setOnClickListener(this);
            insertViewHolder.rootView.setTag(position);
        }
    }

    @Override
    public void onClick(View v) {
        // A click inside the throttle window is dropped entirely.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        int viewID = v.getId();
        if(viewID == R.id.weike_item_select_fm){
            if (mItemClickListener != null) {
                mItemClickListener.onItemPictureSelectClick(v, (Integer) v.getTag());
            }
        }else if(viewID == R.id.weike_item_lessons_not_reached_tv || viewID == R.id.weike_item_lessons_reached_tv){
            // Both buttons are disabled so the assessment is recorded once; neither reset nor bind
            // shown here re-enables them.
            LessonsAssessViewHolder lessonsAssessViewHolder = (LessonsAssessViewHolder) v.getTag();
            lessonsAssessViewHolder.lessonsReached.setEnabled(false);
            lessonsAssessViewHolder.lessonsNotReached.setEnabled(false);
            boolean isReached;
            if (viewID == R.id.weike_item_lessons_reached_tv) {//达成学习目标
                isReached = true;
            } else {//未达成学习目标
                isReached = false;
            }
            lessonsAssessViewHolder.isReached(isReached);
            // The animation view matching the choice plays the happy or sad animation.
            LottieAnimationView anView = isReached ? lessonsAssessViewHolder.reachedAnimView : lessonsAssessViewHolder.notReachedAnimView;
            lessonsAssess(anView, isReached);
        }else if(viewID == R.id.weike_item_attach_ll){
            if (mItemClickListener != null) {
                mItemClickListener.onAttachClick((Long) v.getTag());
            }
        }else{
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, (Integer) v.getTag());
            }
        }
    }

    /**
     * This only sets the flag; rows already on screen keep their audio state until rebound.
     */
    public void setHideAudioBtn(boolean isHideAudioBtn) {
        mIsHideAudioBtn = isHideAudioBtn;
    }

    /**
     * 记录评价
     *
     * @param anView 动画对象
     * @param isGood 是否达成学习目标
     */
    private void lessonsAssess(final LottieAnimationView anView, boolean isGood) {
        // The asset loads asynchronously, and the view is shown and played only in the callback.
        // The listener call below runs right away, without waiting for the load.
        String anName = isGood ? "cc_weike_lottie_anim_happy.json" : "cc_weike_lottie_anim_sad.json";
        LottieComposition.Factory.fromAssetFileName(mContext, anName, new OnCompositionLoadedListener() {

            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                anView.setVisibility(View.VISIBLE);
                anView.setComposition(composition);
                anView.playAnimation();
            }
        });
        // Position -1 tells the listener that this click is an assessment rather than a row click;
        // the view passed is the animation view.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(anView, -1);
        }
    }

    /**
     * A text-only card: title and content fields plus a rectangle icon, and no image.
     */
    class TextViewHolder extends ViewHolder {

        View rectangleIcon;

        public TextViewHolder(View view, boolean isEdit) {
            super(view);
            this.isEdit = isEdit;
            titleEd = view.findViewById(R.id.weike_item_title_tv);
            contentEd = view.findViewById(R.id.weike_item_content_tv);
            rectangleIcon = view.findViewById(R.id.weike_rectangle_icon);
            // Focus and hints are set once per holder from the edit flag given at creation.
            initViewStatus();
        }

        @Override
        public void reset() {
            super.reset();
            // Watchers are removed before the text is cleared, so the clearing does not write
            // empty strings back into the list.
            titleEd.removeTextChangedListener((TextWatcher) titleEd.getTag());
            contentEd.removeTextChangedListener((TextWatcher) contentEd.getTag());
            titleEd.setText("");
            contentEd.setText("");
        }

        /**
         * Edit mode makes both fields focusable and shows input hints. View mode turns focus off
         * and blanks the hints so empty fields show nothing.
         */
        private void initViewStatus() {
            if (isEdit) {
                titleEd.setFocusable(true);
                titleEd.setFocusableInTouchMode(true);
                contentEd.setFocusable(true);
                contentEd.setFocusableInTouchMode(true);
                titleEd.setHint(mContext.getResources().getString(R.string.cc_weike_card_item_input_title_hint_text));
                contentEd.setHint(mContext.getResources().getString(R.string.cc_weike_card_item_input_content_hint_text));
            } else {
                titleEd.setFocusable(false);
                titleEd.setFocusableInTouchMode(false);
                contentEd.setFocusable(false);
                contentEd.setFocusableInTouchMode(false);
                titleEd.setHint("");
                contentEd.setHint("");
            }
        }
    }

    /**
     * The insert card is clickable through its root view and binds no card data.
     */
    class InsertViewHolder extends ViewHolder {

        View rootView;

        public InsertViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.weike_item_insert_root);
        }
    }

    /**
     * Binds nothing beyond the base audio views, which reset hides.
     */
    class DataFullViewHolder extends ViewHolder {

        public DataFullViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Same fields and reset as the horizontal holder; it differs only in the rounded backgrounds
     * used by setPhotoStyle.
     */
    class VerticalViewHolder extends ViewHolder {

        public VerticalViewHolder(View view, boolean isEdit) {
            super(view);
            this.isEdit = isEdit;
            titleEd = view.findViewById(R.id.weike_item_title_tv);
            contentEd = view.findViewById(R.id.weike_item_content_tv);
            showImageView = view.findViewById(R.id.weike_item_iv);
            selectImageView = view.findViewById(R.id.weike_item_select_iv);
            selectFm = view.findViewById(R.id.weike_item_select_fm);
            initViewStatus();
        }

        @Override
        public void reset() {
            super.reset();
            titleEd.removeTextChangedListener((TextWatcher) titleEd.getTag());
            contentEd.removeTextChangedListener((TextWatcher) contentEd.getTag());
            titleEd.setText("");
            contentEd.setText("");
            // Clears the previous image so a recycled row does not show a stale picture while a
            // new one loads or when the card has none.
            showImageView.setImageDrawable(null);
        }

        @Override
        public void setPhotoStyle(boolean isAdd) {
            int bg_id;
            int resId;
            if (isAdd) {
                bg_id = R.drawable.cc_weike_add_image_round_bg;
                resId = R.drawable.cc_weike_iamge_add_icon;
            } else {
                bg_id = R.drawable.cc_weike_load_image_round_bg;
                resId = R.drawable.cc_weike_load_icon;
            }
            selectFm.setBackgroundResource(bg_id);
            selectImageView.setImageDrawable(mContext.getResources().getDrawable(resId));
        }

        private void initViewStatus() {
            if (isEdit) {
                titleEd.setFocusable(true);
                titleEd.setFocusableInTouchMode(true);
                contentEd.setFocusable(true);
                contentEd.setFocusableInTouchMode(true);
                titleEd.setHint(mContext.getResources().getString(R.string.cc_weike_card_item_input_title_hint_text));
                contentEd.setHint(mContext.getResources().getString(R.string.cc_weike_card_item_input_content_hint_text));
            } else {
                titleEd.setFocusable(false);
                titleEd.setFocusableInTouchMode(false);
                contentEd.setFocusable(false);
                contentEd.setFocusableInTouchMode(false);
                titleEd.setHint("");
                contentEd.setHint("");
            }
        }
    }

    class HorizontalViewHolder extends ViewHolder {

        public HorizontalViewHolder(View view, boolean isEdit) {
            super(view);
            this.isEdit = isEdit;
            titleEd = view.findViewById(R.id.weike_item_title_tv);
            contentEd = view.findViewById(R.id.weike_item_content_tv);
            showImageView = view.findViewById(R.id.weike_item_iv);
            selectImageView = view.findViewById(R.id.weike_item_select_iv);
            selectFm = view.findViewById(R.id.weike_item_select_fm);
            initViewStatus();
        }

        @Override
        public void reset() {
            super.reset();
            titleEd.removeTextChangedListener((TextWatcher) titleEd.getTag());
            contentEd.removeTextChangedListener((TextWatcher) contentEd.getTag());
            titleEd.setText("");
            contentEd.setText("");
            showImageView.setImageDrawable(null);
        }

        /**
         * Like the vertical version, but it uses the non-rounded backgrounds that match the
         * top-corner image rounding.
         */
        @Override
        public void setPhotoStyle(boolean isAdd) {
            int bg_id;
            int resId;
            if (isAdd) {
                bg_id = R.drawable.cc_weike_add_image_bg;
                resId = R.drawable.cc_weike_iamge_add_icon;
            } else {
                bg_id = R.drawable.cc_weike_load_image_bg;
                resId = R.drawable.cc_weike_load_icon;
            }
            selectFm.setBackgroundResource(bg_id);
            selectImageView.setImageDrawable(mContext.getResources().getDrawable(resId));
        }

        private void initViewStatus() {
            if (isEdit) {
                titleEd.setFocusable(true);
                titleEd.setFocusableInTouchMode(true);
                contentEd.setFocusable(true);
                contentEd.setFocusableInTouchMode(true);
                titleEd.setHint(mContext.getResources().getString(R.string.cc_weike_card_item_input_title_hint_text));
                contentEd.setHint(mContext.getResources().getString(R.string.cc_weike_card_item_input_content_hint_text));
            } else {
                titleEd.setFocusable(false);
                titleEd.setFocusableInTouchMode(false);
                contentEd.setFocusable(false);
                contentEd.setFocusableInTouchMode(false);
                titleEd.setHint("");
                contentEd.setHint("");
            }
        }
    }

    /**
     * Holds the reached and not-reached buttons, their Lottie views, the target panel and the
     * courseware attachment row.
     */
    class LessonsAssessViewHolder extends ViewHolder {

        TextView lessonsNotReached;//未达成学习目标
        TextView lessonsReached;//达成学习目标
        TextView lessonsText;//课程词

        ImageView itemAttachIv;
        TextView itemAttachTv;
        TextView lessonsTitleTarget;
        View itemAttachView;
        View lessonTarget;
        LottieAnimationView reachedAnimView;
        LottieAnimationView notReachedAnimView;

        public LessonsAssessViewHolder(View view) {
            super(view);
            lessonsNotReached = view.findViewById(R.id.weike_item_lessons_not_reached_tv);
            lessonsReached = view.findViewById(R.id.weike_item_lessons_reached_tv);
            lessonsText = view.findViewById(R.id.weike_item_lessons_tv);
            lessonTarget = view.findViewById(R.id.item_lesson_target_rl);
            reachedAnimView = view.findViewById(R.id.weike_item_lessons_reached_anim_view);
            notReachedAnimView = view.findViewById(R.id.weike_item_lessons_not_reached_anim_view);
            itemAttachTv = view.findViewById(R.id.weike_item_attach_tv);
            itemAttachIv = view.findViewById(R.id.weike_item_attach_iv);
            itemAttachView = view.findViewById(R.id.weike_item_attach_ll);
            lessonsTitleTarget = view.findViewById(R.id.weike_item_lessons_target);
        }

        /**
         * Restyles both buttons for the choice: the chosen one gets its checked icon above the
         * text in blue, the other its unchecked icon in the title colour. Icon padding is 8dp,
         * converted to pixels.
         */
        public void isReached(boolean isReached) {
            if (isReached) {
                Drawable reached_drawable = mContext.getResources().getDrawable(R.drawable.cc_weike_reached_check);
                reached_drawable.setBounds(0, 0, reached_drawable.getMinimumWidth(), reached_drawable.getMinimumHeight());//这一步必须要做,否则不会显示.
                Drawable not_reached_drawable = mContext.getResources().getDrawable(R.drawable.cc_weike_not_reached_not_check);
                not_reached_drawable.setBounds(0, 0, not_reached_drawable.getMinimumWidth(), not_reached_drawable.getMinimumHeight());//这一步必须要做,否则不会显示.
                int padding = DensityUtil.dip2px(mContext, 8.0F);
                lessonsReached.setCompoundDrawablePadding(padding);
                lessonsReached.setCompoundDrawables(null, reached_drawable, null, null);
                lessonsReached.setTextColor(mContext.getResources().getColor(R.color.cc_weike_blue_color));
                lessonsNotReached.setCompoundDrawablePadding(padding);
                lessonsNotReached.setCompoundDrawables(null, not_reached_drawable, null, null);
                lessonsNotReached.setTextColor(mContext.getResources().getColor(R.color.cc_weike_title_color));
            } else {
                Drawable reached_drawable = mContext.getResources().getDrawable(R.drawable.cc_weike_reached_not_check);
                reached_drawable.setBounds(0, 0, reached_drawable.getMinimumWidth(), reached_drawable.getMinimumHeight());//这一步必须要做,否则不会显示.
                Drawable not_reached_drawable = mContext.getResources().getDrawable(R.drawable.cc_weike_not_reached_check);
                not_reached_drawable.setBounds(0, 0, not_reached_drawable.getMinimumWidth(), not_reached_drawable.getMinimumHeight());//这一步必须要做,否则不会显示.
                int padding = DensityUtil.dip2px(mContext, 8.0F);
                lessonsReached.setCompoundDrawablePadding(padding);
                lessonsReached.setCompoundDrawables(null, reached_drawable, null, null);
                lessonsReached.setTextColor(mContext.getResources().getColor(R.color.cc_weike_title_color));
                lessonsNotReached.setCompoundDrawablePadding(padding);
                lessonsNotReached.setCompoundDrawables(null, not_reached_drawable, null, null);
                lessonsNotReached.setTextColor(mContext.getResources().getColor(R.color.cc_weike_blue_color));
            }
        }

        /**
         * Clears the quoted name and the attachment label and thumbnail; button enabled state and
         * styling are not reset here.
         */
        @Override
        public void reset() {
            super.reset();
            lessonsText.setText("");
            itemAttachTv.setText("");
            itemAttachIv.setImageDrawable(null);
        }
    }

    /**
     * 实现文本监听，当数据改变时保存新的数据并调用回调接口
     */
    class MyTextWatcher implements TextWatcher {

        /**
         * 0 means the card name and 1 means the content; any other value skips the write but still
         * notifies.
         */
        private int mType;
        private int mPosition;

        public MyTextWatcher(int type, int position) {
            mType = type;
            mPosition = position;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Negative positions collapse to -1 and are ignored. For example, -5 becomes -1 and
            // nothing is written, while 3 writes into mData.get(3).
            mPosition = mPosition < 0 ? -1 : mPosition;
            if (mPosition != -1) {
                String content = s.toString();
                if (mType == 0) {
                    mData.get(mPosition).setCardName(content);
                } else if (mType == 1) {
                    mData.get(mPosition).content = content;
                }
                // Called after every accepted edit, so the listener sees each keystroke's result.
                if (mItemClickListener != null) {
                    mItemClickListener.onTextChange(mPosition);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Base holder: every row looks up the audio views. The edit and image fields stay null unless
     * a subclass assigns them, which is why payload binding null-checks them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        EditText titleEd;
        EditText contentEd;
        ImageView selectImageView;
        ImageView showImageView;
        AudioPlayView audioPlayView;
        View selectFm;
        View audioDelteView;
        boolean isEdit;

        public ViewHolder(View view) {
            super(view);
            audioPlayView = view.findViewById(R.id.weike_item_audio_play_view);
            audioDelteView = view.findViewById(R.id.weike_item_audio_delete_view);
        }

        /**
         * Hides the audio and delete views on every rebind; binding shows them again only in edit
         * mode or for a status that needs them.
         */
        public void reset() {
            audioPlayView.setVisibility(View.GONE);
            audioDelteView.setVisibility(View.GONE);
        }

        /**
         * A no-op by default; only the horizontal and vertical holders override it, and binding
         * calls it only for them.
         */
        public void setPhotoStyle(boolean isAdd) {
        }
    }

    /**
     * 判断是否是空，不是空就显示，反之隐藏
     */
    private void ifViewIsEmpty(View view, String msg) {
        // Null or empty text hides the view with GONE, so it takes no space; otherwise the view is
        // made VISIBLE.
        view.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    /**
     * Callbacks for the host screen. onItemClick gets a row position, or -1 for an assessment;
     * onTextChange fires after an edit has been written into the list; onAttachClick gets the
     * card's courseware id.
     */
    public interface OnItemListener {

        void onItemClick(View view, int position);

        void onTextChange(int position);

        void onItemPictureSelectClick(View view, int position);

        void onAttachClick(long coursewareId);

    }

}
