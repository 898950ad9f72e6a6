/*
 * Builds the edit step of a template flow: a scrollable column of one-line text rows, an end-date
 * row, a platform-recommend toggle and a person-card row, all inflated once in the constructor.
 * layoutEditElementsView must run first, since it creates one row per bind id and records each in
 * itemViewHolderMap, which bindEditElementsData and scrollToNext then look up by bind id. Taps are
 * not handled here but passed to listeners set by the host, and the date and text callbacks write
 * the chosen value back into the row. Finishing a row edit updates lastFocusPosition, which
 * scrollToNext uses to bring the following row into view.
 */
package com.quavivik.ralnotor.module.tgroup.fission.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.fission.template.model.TemplateBindModel;
import com.quavivik.ralnotor.fission.template.model.TemplateTextModel;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateEditStepView extends RelativeLayout {
    private OnSelectDateListener selectDateListener;
    /**
     * Bind ids in display order; a row's index in this list is the position given to addItemView
     * and compared against lastFocusPosition.
     */
    private List<Integer> sortTextBindIdList;
    private OnItemEditTextListener itemEditTextListener;
    private LinearLayout elementsParentView;
    private View endDateParentView;
    private TextView endDateTextView, endDateTip1TextView, endDateTip2TextView;
    private OnPlatformRecommendListener platformRecommendListener;                //平台推荐变化监听器
    private View platformRecommendLayout, setPersonCardLayout;
    private View platformRecommendImageViewLayout;
    private ImageView platformRecommendImageView;
    private TextView setPersonCardTextView;
    private OnSetPersonCardClickListener setPersonCardClickListener;

    /**
     * Keyed by model.getBindId(), so if two rows share a bind id only the later holder can be
     * reached here.
     */
    private Map<Integer, ItemViewHolder> itemViewHolderMap = new HashMap<>();   //所有item维护
    /**
     * Index into sortTextBindIdList of the last edited row, or -1 before any edit; once an edit
     * callback has run it is clamped to at least 0, so it never returns to -1.
     */
    private int lastFocusPosition = -1;     //上次操作的位置，下次滚动的时候需要使用
    private ScrollView fissionEditScrollView;

    public interface OnSelectDateListener {
        void onSelectDate(Context context, OnSelectDateCallBack callBack);
    }

    public interface OnSelectDateCallBack {
        void onSelectFinish(String endDate);
    }

    public interface OnItemEditTextListener {
        void onItemEditText(TemplateTextModel templateVo, OnItemEditCallBack onItemEditListener);
    }

    public interface OnItemEditCallBack {
        void onItemEditTextChanged(String text);
    }

    public interface OnPlatformRecommendListener {                    //change是当前改变前的值
        void onPlatformRecommendChanged(boolean change);
    }

    public interface OnSetPersonCardClickListener {
        void onSetPersonCardClick();
    }

    public void setSelectDateListener(OnSelectDateListener selectDateListener) {
        this.selectDateListener = selectDateListener;
    }

    public void setItemEditTextListener(OnItemEditTextListener itemEditTextListener) {
        this.itemEditTextListener = itemEditTextListener;
    }

    public void setPlatformRecommendListener(OnPlatformRecommendListener platformRecommendListener) {
        this.platformRecommendListener = platformRecommendListener;
    }

    public void setSetPersonCardClickListener(OnSetPersonCardClickListener setPersonCardClickListener) {
        this.setPersonCardClickListener = setPersonCardClickListener;
    }

    public TemplateEditStepView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Rebuilds the rows from scratch in sortTextBindIdList order. A bind id found in
     * bindTextModelMap gives a row with the required marker shown; otherwise the model comes from
     * defaultTextModelMap and the marker is hidden. Null ids are skipped but still use up an
     * index, so with ids [3, null, 5] the rows get positions 0 and 2.
     */
    public void layoutEditElementsView(Map<Integer, TemplateTextModel> bindTextModelMap, Map<Integer, TemplateTextModel> defaultTextModelMap, List<Integer> sortTextBindIdList) {
        this.sortTextBindIdList = sortTextBindIdList;
        elementsParentView.removeAllViews();                    //清空
        if (sortTextBindIdList != null) {
            for (int i = 0; i < sortTextBindIdList.size(); i++) {
                Integer bindId = sortTextBindIdList.get(i);
                if (bindId != null) {
                    TemplateTextModel templateTextModel = bindTextModelMap.get(bindId);
                    boolean viewStatus = true;
                    if (templateTextModel == null) {
                        viewStatus = false;                   //非必需
                        templateTextModel = defaultTextModelMap.get(bindId);
                    }
                    addItemView(templateTextModel, viewStatus, i);
                }
            }
        }
    }

    /**
     * Fills in text only for rows already built by layoutEditElementsView; models whose bind id
     * has no row are ignored, and a null list does nothing.
     */
    public void bindEditElementsData(List<TemplateBindModel> bindModelList) {                    //绑定
        if (bindModelList != null) {
            for (TemplateBindModel bindModel : bindModelList) {
                ItemViewHolder viewHolder = itemViewHolderMap.get(bindModel.getBindId());
                if (viewHolder != null) {
                    viewHolder.descriptionTextView.setText(bindModel.getText());
                }
            }
        }
    }

    public void setCurrentEndDate(String endDate) {
        if (endDateTextView != null) {
            endDateTextView.setText(endDate);
        }
    }

    /**
     * true greys the three texts and disables clicks on the end-date row, so the date picker
     * cannot be opened; false restores the dark text colour and enables the row again.
     */
    public void showOrHideEndDateView(boolean isShowOrHide) {
        if (isShowOrHide) {
            endDateTip1TextView.setTextColor(getResources().getColor(R.color.cc_grey_color4));
            endDateTip2TextView.setTextColor(getResources().getColor(R.color.cc_grey_color4));
            endDateTextView.setTextColor(getResources().getColor(R.color.cc_grey_color4));
            endDateParentView.setEnabled(false);
        } else {
            endDateTip1TextView.setTextColor(Color.parseColor("#2F3742"));
            endDateTip2TextView.setTextColor(Color.parseColor("#2F3742"));
            endDateTextView.setTextColor(Color.parseColor("#2F3742"));
            endDateParentView.setEnabled(true);
        }
    }

    public void showOrHideEndDateViewVisibility(boolean gone) {
        endDateParentView.setVisibility(gone ? GONE : VISIBLE);
    }

    public void showOrHidePlatformRecommendViewVisibility(boolean gone) {
        platformRecommendLayout.setVisibility(gone ? GONE : VISIBLE);
    }

    public void showOrHideSetPersonCardViewVisibility(boolean gone) {
        setPersonCardLayout.setVisibility(gone ? GONE : VISIBLE);
    }

    /**
     * Selected state and label text are switched together, so the row's look and its wording
     * always match.
     */
    public void setSetPersonCardViewStatus(boolean already) {
        setPersonCardTextView.setSelected(already);
        setPersonCardTextView.setText(already ? R.string.fission_set_person_card_already : R.string.fission_set_person_card_not);
    }

    /**
     * The click listener sits on platformRecommendImageViewLayout, not on this image, so enable
     * only changes the image's own state.
     */
    public void setPlatformRecommendViewStatus(boolean selected, boolean enable) {
        platformRecommendImageView.setSelected(selected);
        platformRecommendImageView.setEnabled(enable);
    }

    /**
     * Scrolls so the row after lastFocusPosition sits one row height below the top of the scroll
     * view. Nothing happens before any edit, when the last row was edited, or when the next id is
     * null. Example: a next row with top 430 px and height 86 px scrolls to 344; a top not greater
     * than the height leaves the scroll where it is.
     */
    public void scrollToNext() {                            //只需要往下滚动
        if (lastFocusPosition >= 0 && sortTextBindIdList != null) {
            if (lastFocusPosition < sortTextBindIdList.size() - 1) {
                Integer bindId = sortTextBindIdList.get(lastFocusPosition + 1);
                if (bindId == null) {
                    return;
                }

                ItemViewHolder viewHolder = itemViewHolderMap.get(bindId);
                final View view = viewHolder.itemView;
                // Posted to the scroll view's queue so the row's top and height are read on a
                // later pass instead of during the current call.
                fissionEditScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            int top = view.getTop();
                            int viewHeight = view.getMeasuredHeight();
                            if (top > viewHeight) {
                                fissionEditScrollView.scrollTo(0, top - viewHeight);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Looks up every child once and wires the three clickable rows to the host listeners; the
     * listeners are read at click time, so their setters may be called after construction.
     */
    private void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.fission_step_edit, null);
        fissionEditScrollView = view.findViewById(R.id.fissionEditScrollView);
        elementsParentView = view.findViewById(R.id.elementsParentView);
        endDateParentView = view.findViewById(R.id.endDateParentView);
        endDateTip1TextView = view.findViewById(R.id.endDateTip1TextView);
        endDateTip2TextView = view.findViewById(R.id.endDateTip2TextView);
        endDateTextView = view.findViewById(R.id.endDateTextView);
        endDateParentView.setOnClickListener(new OnClickListener() {       //点击日历
            @Override
            public void onClick(View v) {
                if (selectDateListener != null) {
                    // The callback writes the picked date straight into the row, so the host does
                    // not need to call setCurrentEndDate as well.
                    selectDateListener.onSelectDate(context, new OnSelectDateCallBack() {
                        @Override
                        public void onSelectFinish(String endDate) {
                            endDateTextView.setText(endDate);
                        }
                    });
                }
            }
        });

        platformRecommendLayout = view.findViewById(R.id.platformRecommendLayout);
        platformRecommendImageViewLayout = view.findViewById(R.id.platformRecommendImageViewLayout);
        platformRecommendImageView = view.findViewById(R.id.platformRecommendImageView);
        setPersonCardLayout = view.findViewById(R.id.setPersonCardLayout);
        setPersonCardTextView = view.findViewById(R.id.setPersonCardTextView);

        platformRecommendImageViewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (platformRecommendListener != null) {
                    // This view never toggles the image itself; the host must call
                    // setPlatformRecommendViewStatus to show the new state.
                    platformRecommendListener.onPlatformRecommendChanged(platformRecommendImageView.isSelected());
                }
            }
        });
        setPersonCardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (setPersonCardClickListener != null) {
                    setPersonCardClickListener.onSetPersonCardClick();
                }
            }
        });

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);
    }

    /**
     * Appends one 43 dp row to elementsParentView. position is the row's index in
     * sortTextBindIdList and is captured for the edit callback; model must be non-null, since its
     * description and bind id are read here.
     */
    private void addItemView(final TemplateTextModel model, boolean isRequired, final int position) {      //只支持文本添加
        ItemViewHolder itemViewHolder = new ItemViewHolder(getContext());
        itemViewHolder.isRequiredView.setVisibility(isRequired ? VISIBLE : INVISIBLE);
        itemViewHolder.descriptionTextView.setHint(model.getDescription());
        itemViewHolder.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemEditTextListener != null) {
                    itemEditTextListener.onItemEditText(model, new OnItemEditCallBack() {
                        @Override
                        public void onItemEditTextChanged(String text) {
                            itemViewHolder.descriptionTextView.setText(text);              //设置文本内容
                            // Text that is empty or only newlines counts as cleared, so focus
                            // falls back to the previous row: clearing row 3 sets
                            // lastFocusPosition to 2, so scrollToNext targets row 3 again, while
                            // clearing row 0 gives -1, which is clamped to 0.
                            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.replace("\n", ""))) {
                                lastFocusPosition = position;
                            } else {
                                lastFocusPosition = position - 1;
                            }
                            if (lastFocusPosition < 0) {
                                lastFocusPosition = 0;
                            }
                        }
                    });
                }
            }
        });

        // 43 dp converted to pixels for the screen density gives every row the same fixed height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 43));
        elementsParentView.addView(itemViewHolder.itemView, layoutParams);
        itemViewHolderMap.put(model.getBindId(), itemViewHolder);
    }

    /**
     * Holds one inflated row; every part starts visible, and addItemView then makes the required
     * marker INVISIBLE for optional rows, which keeps its space so the texts stay aligned.
     */
    private static class ItemViewHolder {
        public View itemView, isRequiredView, bottomLineView;
        public TextView descriptionTextView;

        public ItemViewHolder(Context context) {
            itemView = LayoutInflater.from(context).inflate(R.layout.layout_fission_edit_item_text, null);
            isRequiredView = itemView.findViewById(R.id.isRequiredView);
            descriptionTextView = itemView.findViewById(R.id.descriptionTextView);
            bottomLineView = itemView.findViewById(R.id.bottomLineView);

            isRequiredView.setVisibility(VISIBLE);
            descriptionTextView.setVisibility(VISIBLE);
            bottomLineView.setVisibility(VISIBLE);
        }
    }
}
