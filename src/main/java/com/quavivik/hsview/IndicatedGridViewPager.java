/*
 * Shows a list of items as swipeable pages of grids, with a row of dots marking the current page.
 * setAdapter splits the data into chunks of columns × rows items, builds one GridView per chunk,
 * and hands the grids to a ViewPager through ViewListPagerAdapter. Each grid cell is created and
 * filled by the caller's GridItemBinder, and a click reports the item's position in the whole
 * list. Swiping calls onPageSelected, which records currentPage and moves the selected dot. Layout
 * settings and the indicator drawable are read only while setAdapter runs, so set them before
 * calling it.
 */
package com.quavivik.hsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavivik.framework.adapter.BaseGridAdapter;

import java.util.ArrayList;
import java.util.List;

import util.DisplayUtils;
import util.ListUtils;

public class IndicatedGridViewPager extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int DEFAULT_INDICATOR_MARGIN = 2;

    /**
     * One dot per page, filled by buildIndicators. It stays empty when there is only one page, and
     * selectIndicator then does nothing.
     */
    private List<ImageView> indicatorViews = new ArrayList<ImageView>();

    private LinearLayout indicatorGroup;
    private ViewPager contentPager;

    private Drawable indicator;
    private int indicatorMargin;

    private int columns = 1;
    private int rows = 1;

    private int columnSpace = 0;
    private int rowSpace = 0;

    /**
     * One GridView per page, rebuilt on every setAdapter call. The pager adapter holds this same
     * list object, not a copy.
     */
    private List<View> pageViews = new ArrayList<View>();

    private int reservedIndex;

    /**
     * The last page reported by onPageSelected. It is kept across setAdapter calls and used to
     * restore the pager position and the selected dot.
     */
    private int currentPage;

    /**
     * Read when a click happens, not when the grid is built, so it can be set before or after
     * setAdapter.
     */
    private OnGridItemClickListener itemClickListener;

    public IndicatedGridViewPager(Context context) {
        this(context, null);
    }

    public IndicatedGridViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatedGridViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With attachToRoot true the layout's children are added to this view, so the findViewById
        // lookups below search this view's own hierarchy.
        View view = LayoutInflater.from(context).inflate(R.layout.indicated_view_pager, this, true);
        indicatorGroup = (LinearLayout) view.findViewById(R.id.indicator_group);
        contentPager = (ViewPager) view.findViewById(R.id.content_pager);
        // Defaults are set before the attributes are read, so any attribute that is absent keeps
        // the 2dp margin and the default drawable.
        indicatorMargin = DisplayUtils.dpToPx(context, DEFAULT_INDICATOR_MARGIN);
        indicator = context.getResources().getDrawable(R.drawable.indicator_default);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatedGridViewPager, defStyle, 0);
        // On this early return the columns and rows stay at 1 and the spacing stays at 0.
        if (a == null) {
            return;
        }

        int indexCount = a.getIndexCount();
        // getIndex lists only the attributes that are actually set, so each branch overrides a
        // field only when the XML gives a value for it.
        for (int index = 0; index < indexCount; index++) {
            int attr = a.getIndex(index);
            if (attr == R.styleable.IndicatedGridViewPager_indicator) {
                indicator = a.getDrawable(attr);
            } else if (attr == R.styleable.IndicatedGridViewPager_indicatorMargin) {
                indicatorMargin = a.getDimensionPixelSize(attr, DEFAULT_INDICATOR_MARGIN);
            } else if (attr == R.styleable.IndicatedGridViewPager_columns) {
                columns = a.getInteger(attr, 1);
            } else if (attr == R.styleable.IndicatedGridViewPager_rows) {
                rows = a.getInteger(attr, 1);
            } else if (attr == R.styleable.IndicatedGridViewPager_columnSpace) {
                columnSpace = a.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.IndicatedGridViewPager_rowSpace) {
                rowSpace = a.getDimensionPixelSize(attr, 0);
            }
        }
        a.recycle();
    }

    /**
     * Changing the indicator drawable affects only the dots built by the next setAdapter call.
     */
    public void setIndicator(int resId) {
        indicator = getContext().getResources().getDrawable(resId);
    }

    public void setIndicator(Drawable hoside) {
        indicator = hoside;
    }

    /**
     * This and the three setters below only store values. Grids that already exist keep their old
     * layout until setAdapter runs again.
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setColumnSpace(int space) {
        this.columnSpace = space;
    }

    public void setRowSpace(int rowSpace) {
        this.rowSpace = rowSpace;
    }

    /**
     * Replaces all pages, the pager adapter and the dots in one pass. After the grids are rebuilt,
     * the pager is sent back to currentPage.
     */
    @SuppressWarnings({
            "unchecked", "rawtypes"
    })
    public <D> void setAdapter(List<D> datas, final GridItemBinder<D> binder) {
        pageViews.clear();
        // Page capacity. With 4 columns and 2 rows, each page holds up to 8 items.
        final int itemsPerPage = this.columns * this.rows;
        int pageNo = 0;
        for (List pageItems : ListUtils.partition(itemsPerPage, datas)) {
            GridView gridview = new GridView(getContext());
            gridview.setNumColumns(columns);
            gridview.setBackgroundColor(Color.TRANSPARENT);
            gridview.setHorizontalSpacing(columnSpace);
            gridview.setVerticalSpacing(rowSpace);
            gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridview.setCacheColorHint(0);
            gridview.setPadding(0, 0, 0, 0);
            gridview.setSelector(R.drawable.transparent);
            gridview.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            gridview.setGravity(Gravity.CENTER);
            gridview.setVerticalFadingEdgeEnabled(false);

            // A final copy of the page number, so each anonymous adapter keeps the index of its
            // own page.
            final int pageIndex = pageNo;
            BaseGridAdapter adapter = new BaseGridAdapter<D>(getContext()) {

                @Override
                protected View createItemView(LayoutInflater inflater, ViewGroup parent) {
                    // Without a binder no cell view is created.
                    if (binder != null) {
                        return binder.createView(inflater);
                    }
                    return null;
                }

                @Override
                protected void bindItemView(View itemView, final D data, int position, ViewGroup parent) {
                    // Turns a position inside the page into a position in the whole list. For
                    // example, the fourth cell (position 3) on the second page (pageIndex 1) with
                    // 8 items per page gives 8 × 1 + 3 = 11.
                    final int itemPosition = itemsPerPage * pageIndex + position;
                    if (binder != null) {
                        binder.bindView(itemView, itemPosition, data);
                    }

                    // Setting the listener again on every bind replaces the earlier one, so a
                    // reused cell view always reports the item it shows now.
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(itemPosition, data);
                            }
                        }
                    });
                }
            };
            gridview.setAdapter(adapter);
            adapter.setData(pageItems);
            pageViews.add(gridview);
            pageNo++;
        }

        // A new adapter over the rebuilt pageViews list.
        contentPager.setAdapter(new ViewListPagerAdapter(pageViews));
        contentPager.setCurrentItem(currentPage);
        // Keeps every page's grid attached instead of destroying and recreating pages as the user
        // swipes.
        contentPager.setOffscreenPageLimit(pageViews.size());
        contentPager.setOnPageChangeListener(this);

        buildIndicators(pageViews.size());
        // Marks the dot for the restored page directly, without waiting for a page-change
        // callback.
        selectIndicator(currentPage);
    }

    public void setOnGridItemClickedListener(OnGridItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 根据pageViews的数量构造相应的indicator
     */
    private void buildIndicators(int pageViewSize) {
        // Clears the old dots first, so calling setAdapter again never leaves extra dots behind.
        indicatorGroup.removeAllViews();
        indicatorViews.clear();
        // A single page or no pages at all hides the dot row.
        if (pageViewSize > 1) {
            indicatorGroup.setVisibility(View.VISIBLE);
            for (int i = 0; i < pageViewSize; i++) {
                ImageView view = new ImageView(getContext());
                // Each dot gets its own Drawable made from the constant state, so setting one
                // dot's selected state does not change the others. If there is no constant state,
                // the same drawable object is used for every dot.
                Drawable.ConstantState state = indicator.getConstantState();
                view.setImageDrawable(state != null ? state.newDrawable() : indicator);
                view.setScaleType(ImageView.ScaleType.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(indicatorMargin, indicatorMargin, indicatorMargin, indicatorMargin);
                indicatorGroup.addView(view, params);
                indicatorViews.add(view);
            }
        } else {
            indicatorGroup.setVisibility(View.GONE);
        }
    }

    /**
     * 选中某项Indicator
     */
    private void selectIndicator(int selectedIndex) {
        // An index outside the range leaves every dot unselected. How a selected dot looks comes
        // from the indicator drawable's state handling.
        if (!indicatorViews.isEmpty()) {
            int size = indicatorViews.size();
            for (int i = 0; i < size; i++) {
                indicatorViews.get(i).setSelected(i == selectedIndex);
            }
        }
    }

    /**
     * Serves pages straight from the list it is given and rejects null at construction.
     */
    class ViewListPagerAdapter extends PagerAdapter {
        private List<View> views;

        public ViewListPagerAdapter(List<View> views) {
            if (views != null) {
                this.views = views;
            } else {
                throw new NullPointerException("views is null");
            }
        }

        @Override
        public int getCount() {
            return this.views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so comparing identity is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // The default keeps existing pages where they are when notifyDataSetChanged is called.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Positions beyond the current list size are skipped, so no lookup goes past the end
            // of the list.
            if (position < views.size()) {
                container.removeView(views.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are prebuilt, so instantiating a page only attaches its existing grid.
            container.addView(views.get(position));
            return views.get(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float posiOffset, int posiOffsetPx) {

    }

    @Override
    public void onPageSelected(int position) {
        // Records the page so a later setAdapter call restores it, then moves the selected dot.
        currentPage = position;
        selectIndicator(currentPage);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Supplied by the caller: createView builds one empty cell, and bindView fills it with the
     * item and its position in the whole list.
     */
    public static abstract class GridItemBinder<Type> {

        public abstract View createView(LayoutInflater inflater);

        public abstract void bindView(View view, int postion, Type data);
    }

    public interface OnGridItemClickListener<Type> {
        void onItemClick(int position, Type data);
    }
}
