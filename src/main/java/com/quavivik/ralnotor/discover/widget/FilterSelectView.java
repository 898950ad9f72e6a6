/*
 * A two-level category filter panel. The left list holds top-level categories and the right list
 * holds the children of whichever category is shown. There is also an "all" button and a shadow
 * overlay that dismisses the panel. setSelectData must come before setData: setData runs initData,
 * which reads the stored ids to pick the first selection and inserts an "all" child at the head of
 * every child list, and then binds both lists. Selection lives in index fields and in
 * CategoryVo.isSelect flags, and highlight changes reach the lists as Boolean payloads, so rows
 * are only recolored. show and hide slide the content and the "all" row vertically.
 */
package com.quavivik.ralnotor.discover.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.discover.R;
import com.quavivik.ralnotor.discover.core.weike.data.model.CategoryVo;
import com.quavivik.ralnotor.widget.recyclerview.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程分类模块筛选面板
 *
 */
public class FilterSelectView extends RelativeLayout implements View.OnClickListener {
    //界面控件
    private View mContentView;
    /**
     * Clickable container of the "all" button; its clicks reach this view's onClick.
     */
    private View mAllRoot;
    private TextView mAllBtn;//全部
    private View mShadowView;//阴影
    private RecyclerView mCategoryRecyclerView;//分类list
    private RecyclerView mEntryRecyclerView;//二级分类list

    private Context mContext;
    private List<CategoryVo> mData;
    private List<CategoryVo> mEntryData;
    private LinearLayoutManager mLinearLayoutManager;
    private LinearLayoutManager mEntryLinearLayoutManager;
    private CategorySelectAdapter mCategorySelectAdapter;
    private CategorySelectAdapter mEntrySelectAdapter;

    //当前选择index
    private int mCurrentCategorySelectIndex = -1;
    /**
     * Index of the selected child within the children of category mCategorySelectIndex, which is
     * not always the category being shown. -1 means the "all" button holds the selection.
     */
    private int mCurrentEntrySelectIndex = -1;
    /**
     * Index of the top-level category that owns the selected child. It differs from
     * mCurrentCategorySelectIndex when the user browses another category without picking a child,
     * and it is -1 after the "all" button is clicked.
     */
    private int mCategorySelectIndex = -1;

    //当前选择categoryId
    private long mCategoryId = 0;
    /**
     * Preset ids read once by initData. A negative entry id (the default -1) means no child is
     * preselected, so the "all" button is highlighted instead.
     */
    private long mEntryCategoryId = -1;

    //item选择listener
    private OnItemSelectListener mOnItemSelectListener;
    //view logic dismiss call back
    private OnDismissListener mOnDismissListener;

    /**
     * A repeat click on the category already shown is ignored. Otherwise the old highlight is
     * cleared, the new one is set, and the right list is reloaded with the new category's
     * children. The child selection indices are left alone, so the chosen child stays remembered
     * under its own category.
     */
    private OnItemClickListener mCateGoryItemClkListener = position -> {
        if (position == mCurrentCategorySelectIndex) {
            return;
        }
        if (mCurrentCategorySelectIndex != -1) {
            mData.get(mCurrentCategorySelectIndex).isSelect = false;
            mCategorySelectAdapter.notifyItemChanged(mCurrentCategorySelectIndex, false);
        }
        mData.get(position).isSelect = true;
        mCategorySelectAdapter.notifyItemChanged(position, true);
        mCurrentCategorySelectIndex = position;
        loadEntryRecyclerView();
    };

    private OnItemClickListener mEntryItemClkListener = new OnItemClickListener() {
        @Override
        public void onClick(int position) {
            // The listener is notified on every child click, repeats included, before any early
            // return.
            if (mOnItemSelectListener != null) {
                String categoryName = mEntryData.get(position).getCategoryName();
                // The inserted "all" child carries its parent's id, and the parent's name is
                // reported in its place. For example, tapping "all" under category id 2 named
                // "Math" reports (2, "Math").
                if (TextUtils.equals(categoryName, getResources().getString(R.string.discover_all_text))) {
                    categoryName = mData.get(mCurrentCategorySelectIndex).getCategoryName();
                }
                mOnItemSelectListener.onSlect(mEntryData.get(position).getCategoryId(), categoryName);
            }
            // The same child in the same category is already highlighted, so there is nothing to
            // recolor.
            if (position == mCurrentEntrySelectIndex && mCategorySelectIndex == mCurrentCategorySelectIndex) {
                return;
            }
            if (mCurrentEntrySelectIndex != -1) {
                //取消之前的选中项
                mData.get(mCategorySelectIndex).getChildren().get(mCurrentEntrySelectIndex).isSelect = false;
                // The previous child may belong to a category that is not shown. Its flag is still
                // cleared in the data, but the adapter is notified only when its index refers to
                // the list on screen.
                if (mCategorySelectIndex == mCurrentCategorySelectIndex) {
                    mEntrySelectAdapter.notifyItemChanged(mCurrentEntrySelectIndex, false);
                }
            } else {
                //取消all的选中
                mAllBtn.setTextColor(getResources().getColor(R.color.discover_home_indicator_select_color));
                mAllBtn.setBackgroundResource(R.drawable.discover_filter_btn_nomal_bg);
            }
            // Setting the flag through mEntryData also changes mData, because mEntryData is the
            // shown category's own children list.
            mEntryData.get(position).isSelect = true;
            mEntrySelectAdapter.notifyItemChanged(position, true);
            // Records which category owns the new child so that a later clear hits the right list.
            mCategorySelectIndex = mCurrentCategorySelectIndex;
            mCurrentEntrySelectIndex = position;
        }
    };


    public FilterSelectView(Context context) {
        super(context);

        onCreate(context);
    }

    public FilterSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        onCreate(context);
    }

    public FilterSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        onCreate(context);
    }

    /**
     * Inflates the layout with this view as its root, which lets initView find the child views.
     * The listeners are attached after that because they need those views.
     */
    private void onCreate(Context mContext) {
        this.mContext = mContext;
        LayoutInflater.from(mContext).inflate(R.layout.discover_filter_select_view, this);
        initView();
        setOnListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mContentView = findViewById(R.id.content);
        mAllRoot = findViewById(R.id.content_all);
        mAllBtn = (TextView) findViewById(R.id.tv_all);

        mCategoryRecyclerView = (RecyclerView) findViewById(R.id.weike_category_recyclerview);
        mEntryRecyclerView = (RecyclerView) findViewById(R.id.weike_entry_recyclerview);

        // The lists' own sizes do not depend on adapter contents, so data changes need not trigger
        // a full relayout.
        mCategoryRecyclerView.setHasFixedSize(true);
        mEntryRecyclerView.setHasFixedSize(true);
        mShadowView = findViewById(R.id.shadow_view);

    }

    /**
     * 设置view监听事件
     */
    private void setOnListener() {
        //dismiss事件
        mShadowView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the shadow dismisses the panel once, on its down event, and every
                // event is consumed, so nothing beneath it receives the touch.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    hide();
                }
                return true;
            }
        });
        // Clicks on the "all" row are handled by this class's onClick.
        mAllRoot.setOnClickListener(this);
    }

    /**
     * 设置数据
     */
    public void setData(List<CategoryVo> datas) {
        // A null or empty list is ignored, and the previous data and selection are kept.
        if (datas == null || datas.size() == 0) {
            return;
        }
        mData = datas;

        // initData runs first because the bind steps read the indices it sets.
        initData();
        bindView();
    }

    /**
     * 设置点击位置
     */
    public void setSelectData(long categoryId, long entryCategoryId) {
        // Only stores the ids, which take effect on the next setData.
        mCategoryId = categoryId;
        mEntryCategoryId = entryCategoryId;
    }

    /**
     * 加载ui
     */
    private void bindView() {
        loadCategoryRecyclerView();
        loadEntryRecyclerView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        long categoryId = mCategoryId;
        long entryCategoryId = mEntryCategoryId;
        // Finds the preset category and gives each category's children a leading "all" entry with
        // the parent's id, creating the list if it is null. For example, children [A(5), B(6)] of
        // category 2 become [all(2), A, B]. The search has no break, so a duplicate id resolves to
        // the last match.
        if (categoryId >= 0) {
            for (int i = 0; i < mData.size(); i++) {
                CategoryVo categoryVo = mData.get(i);
                if (categoryVo.getCategoryId() == categoryId) {
                    mCurrentCategorySelectIndex = i;
                }
                if (categoryVo.getChildren() == null) {
                    categoryVo.setChildren(new ArrayList<CategoryVo>());
                }
                CategoryVo all = new CategoryVo();
                all.setCategoryId(categoryVo.getCategoryId());
                all.setCategoryName(getResources().getString(R.string.discover_all_text));
                categoryVo.getChildren().add(0, all);
            }
            //若无选中，默认第一个选中
            mCurrentCategorySelectIndex = mCurrentCategorySelectIndex == -1 ? 0 : mCurrentCategorySelectIndex;
            mCategorySelectIndex = mCurrentCategorySelectIndex;
            mData.get(mCurrentCategorySelectIndex).isSelect = true;
        }
        if (entryCategoryId >= 0) {
            // The search runs over children that now start with "all". If entryCategoryId equals
            // the parent's id, index 0 matches first and the "all" child is highlighted.
            List<CategoryVo> entryList = mData.get(mCurrentCategorySelectIndex).getChildren();
            for (int i = 0; i < entryList.size(); i++) {
                CategoryVo categoryVo = entryList.get(i);
                if (categoryVo.getCategoryId() == entryCategoryId) {
                    mCurrentEntrySelectIndex = i;
                    break;
                }
            }
            if (mCurrentEntrySelectIndex != -1) {
                mData.get(mCurrentCategorySelectIndex).getChildren().get(mCurrentEntrySelectIndex).isSelect = true;
            }
        } else {
            // With no preset child, the "all" button gets the selected style.
            mAllBtn.setTextColor(getResources().getColor(R.color.cc_app_color));
            mAllBtn.setBackgroundResource(R.drawable.discover_filter_btn_bg);
        }
    }

    /**
     * 一级分类数据
     */
    private void loadCategoryRecyclerView() {
        // The layout manager and adapter are created on the first call. Later calls swap in the
        // list and refresh it fully.
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            mCategoryRecyclerView.setLayoutManager(mLinearLayoutManager);
        }

        if (mCategorySelectAdapter == null) {
            mCategorySelectAdapter = new CategorySelectAdapter(mData, true);
            mCategorySelectAdapter.setOnItemClickListener(mCateGoryItemClkListener);
            mCategoryRecyclerView.setAdapter(mCategorySelectAdapter);
        } else {
            mCategorySelectAdapter.setDataList(mData);
            mCategorySelectAdapter.notifyDataSetChanged();
        }

        if (mCategoryRecyclerView.getVisibility() != View.VISIBLE) {
            mCategoryRecyclerView.setVisibility(View.VISIBLE);
        }
        //若有选中 移动到选中
        if (mCurrentCategorySelectIndex != -1) {
            // Brings the highlighted category into view.
            mLinearLayoutManager.scrollToPosition(mCurrentCategorySelectIndex);
        }
    }

    /**
     * 加载二级分类
     */
    private void loadEntryRecyclerView() {
        // Aliases the shown category's children list, so changes to flags through mEntryData also
        // land in mData.
        mEntryData = mData.get(mCurrentCategorySelectIndex).getChildren();

        if (mEntryLinearLayoutManager == null) {
            mEntryLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            mEntryRecyclerView.setLayoutManager(mEntryLinearLayoutManager);
        }

        if (mEntrySelectAdapter == null) {
            mEntrySelectAdapter = new CategorySelectAdapter(mEntryData, false);
            mEntrySelectAdapter.setOnItemClickListener(mEntryItemClkListener);
            mEntryRecyclerView.setAdapter(mEntrySelectAdapter);
        } else {
            mEntrySelectAdapter.setDataList(mEntryData);
            mEntrySelectAdapter.notifyDataSetChanged();
        }

        if (mEntryRecyclerView.getVisibility() != View.VISIBLE) {
            mEntryRecyclerView.setVisibility(View.VISIBLE);
        }
        //若有选中 移动到选中
        if (mCurrentEntrySelectIndex != -1) {
            // Scrolls the right list to the remembered child index.
            mEntryLinearLayoutManager.scrollToPosition(mCurrentEntrySelectIndex);
        }
    }

    //item选中事件
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mOnItemSelectListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /**
     * hide sets INVISIBLE only when its animation ends, so this still returns true while the panel
     * slides out.
     */
    public boolean isShow() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * 展示view动画显示
     */
    public void show() {
        // Both views slide back to translationY 0, and the panel is made visible when the
        // animation starts.
        animationDownUpView(mAllRoot, true, true);
        animationDownUpView(mContentView, true, true);
    }

    /**
     * 给view动画隐藏
     */
    public void hide() {
        // Both views slide up by their own height. The dismiss callback fires at once, before the
        // animation ends.
        animationDownUpView(mAllRoot, false, true);
        animationDownUpView(mContentView, false, true);
        if (mOnDismissListener != null)
            mOnDismissListener.onDismiss();
    }

    @Override
    public void onClick(View view) {
        // Highlights "all", clears the old child's flag (notifying only if its list is on screen),
        // resets both indices to -1, and reports id 0 with the button's text.
        if (view.getId() == R.id.content_all) {
            mAllBtn.setTextColor(getResources().getColor(R.color.cc_app_color));
            mAllBtn.setBackgroundResource(R.drawable.discover_filter_btn_bg);
            if (mCurrentEntrySelectIndex != -1) {
                mData.get(mCategorySelectIndex).getChildren().get(mCurrentEntrySelectIndex).isSelect = false;
                if (mCategorySelectIndex == mCurrentCategorySelectIndex) {
                    mEntrySelectAdapter.notifyItemChanged(mCurrentEntrySelectIndex, false);
                }
            }
            mCategorySelectIndex = -1;
            mCurrentEntrySelectIndex = -1;
            if (mOnItemSelectListener != null) {
                mOnItemSelectListener.onSlect(0, mAllBtn.getText().toString());
            }
        }
    }

    /**
     * One adapter class serves both lists. In category mode a selected row gets a white
     * background, and in child mode a selected row gets its text recolored.
     */
    private class CategorySelectAdapter extends BaseRecyclerViewAdapter<CategoryVo> {
        private OnItemClickListener mOnItemClickListener;
        private boolean mIsCategory;

        public CategorySelectAdapter(List<CategoryVo> dataList, boolean isCategory) {
            super(dataList);
            mIsCategory = isCategory;
        }

        /**
         * Replaces the backing list only; the caller must notify the adapter afterward.
         */
        public void setDataList(List<CategoryVo> list) {
            mDataList = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_category_select_item, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
            // With no payload the row falls back to the base class's full bind. A Boolean payload
            // only recolors the row, without rebinding its text.
            if (payloads.isEmpty() || payloads.size() == 0) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                int color;
                for (Object object : payloads) {
                    if (object instanceof Boolean) {
                        boolean isSelected = (Boolean) object;
                        if (mIsCategory) {
                            // An unselected category row gets a fully transparent background.
                            color = isSelected ? holder.itemView.getContext().getResources().getColor(R.color.discover_white) : 0x00000000;
                            holder.itemView.setBackgroundColor(color);
                        } else {
                            color = isSelected ? holder.itemView.getContext().getResources().getColor(R.color.discover_app_color) :
                                    holder.itemView.getContext().getResources().getColor(R.color.discover_list_item_title);
                            ((ViewHolder) holder).mName.setTextColor(color);
                        }
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The listener captures the position at bind time and passes it to this adapter's
            // click listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(position);
                    }
                }
            });

            if (holder instanceof ViewHolder) {
                CategoryVo data = mDataList.get(position);
                int color;
                ViewHolder vh = (ViewHolder) holder;
                // Holders are recycled, so defaults are restored before this row's values are
                // applied.
                vh.reset();

                vh.mName.setText(data.getCategoryName());
                // Stores the category id on the text view as a tag.
                vh.mName.setTag(data.getCategoryId());
                if (mIsCategory) {
                    color = data.isSelect ? holder.itemView.getContext().getResources().getColor(R.color.discover_white) : 0x00000000;
                    holder.itemView.setBackgroundColor(color);
                } else {
                    color = data.isSelect ? holder.itemView.getContext().getResources().getColor(R.color.discover_app_color) :
                            holder.itemView.getContext().getResources().getColor(R.color.discover_list_item_title);
                    vh.mName.setTextColor(color);
                }
            }
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            mOnItemClickListener = listener;
        }
    }

    private interface OnItemClickListener {
        public void onClick(int position);
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mName;

        public ViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.textview);
        }
        /**
         * Default look: transparent background, no text, and the unselected text color.
         */
        public void reset() {
            itemView.setBackgroundColor(0x00000000);
            mName.setText("");
            mName.setTextColor(itemView.getContext().getResources().getColor(R.color.discover_list_item_title));
        }
    }
    /**
     * Receives the chosen category id and display title. The "all" button reports id 0.
     */
    public interface OnItemSelectListener {
        /**
         * 点击事件回调
         *
         * @param categoyrId 分类id
         * @param title      标题
         */
        void onSlect(long categoyrId, String title);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
    /**
     * view动画显示和隐藏
     *
     * @param targetView 执行动画的view
     * @param isShow     true为显示，false为隐藏
     * @param isTopShow  隐藏时是否向上移出
     */
    private void animationDownUpView(final View targetView, final boolean isShow, boolean isTopShow) {
        // A null view is skipped without animating.
        if (targetView == null) {
            return;
        }
        // Showing targets 0, and hiding targets minus the view's height (up) or plus its height
        // (down). For example, with a height of 400 px, hiding upward slides the view to -400.
        float translateY = 0;
        if (!isShow) {
            if (isTopShow) {
                translateY = -targetView.getHeight();
            } else {
                translateY = targetView.getHeight();
            }
        }

        // Starting from the current translation lets a reversal mid-slide continue from where the
        // view is. The slide lasts 150 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "translationY", new float[]{targetView.getTranslationY(), translateY}).setDuration(150);

        if (animator.getListeners() == null || animator.getListeners().size() == 0) {
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // The shadow is hidden during either slide and reappears only after a show
                    // completes; after a hide completes, the whole panel becomes invisible. These
                    // callbacks run once per animated view.
                    mShadowView.setVisibility(View.INVISIBLE);
                    if (isShow) {
                        setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isShow) {
                        mShadowView.setVisibility(View.VISIBLE);
                    } else {
                        setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
        }
        animator.start();
    }
}
